/*
 * Binds the activity_care_room layout to typed view references. inflate builds the tree from that
 * layout, optionally adds it to a parent, and hands the root to bind. bind looks up fifteen
 * descendants by id in a fixed order and throws on the first one it cannot find. Only when every
 * lookup succeeds does the private constructor store the root and each view in final fields, so a
 * returned binding never holds a null view.
 */
package com.gallevia.babyschedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.ChipGroup;
import com.gallevia.babyschedule.R;
import com.gallevia.babyschedule.ui.widget.SectionHeaderView;
import com.gallevia.babyschedule.ui.widget.SegmentedControlView;

/**
 * Instances come only from bind, since the constructor is private. Implementing ViewBinding lets
 * code that knows only that interface reach the root through getRoot.
 */
public final class ActivityCareRoomBinding implements ViewBinding {
  /**
   * Kept private and typed as CoordinatorLayout because bind casts the passed root to that class
   * before storing it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field is assigned once in the constructor and holds the view bind found under the
   * id of the same name, here banner_sleep_draft.
   */
  @NonNull
  public final LinearLayout bannerSleepDraft;

  @NonNull
  public final TextView btnAddCommonMed;

  @NonNull
  public final TextView btnEditGoal;

  @NonNull
  public final TextView btnFinishSleep;

  @NonNull
  public final TextView btnHistory;

  @NonNull
  public final TextView btnRecordHere;

  @NonNull
  public final LinearLayout cardMedSafetyGuard;

  /**
   * Typed as Material ChipGroup. If the layout put another view class under chip_common_meds, the
   * typed assignment in bind would throw ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final ChipGroup chipCommonMeds;

  /**
   * A widget class from the app's own ui.widget package, looked up and stored the same way as the
   * platform views.
   */
  @NonNull
  public final SectionHeaderView headerToday;

  @NonNull
  public final LinearLayout llMedicineCommon;

  @NonNull
  public final LinearLayout llTodayRecords;

  @NonNull
  public final SegmentedControlView segmentMedInterval;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvMedGuardStatus;

  @NonNull
  public final TextView tvRoomGoal;

  /**
   * Performs no checks of its own; bind calls it only after confirming every argument is non-null.
   */
  private ActivityCareRoomBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bannerSleepDraft, @NonNull TextView btnAddCommonMed,
      @NonNull TextView btnEditGoal, @NonNull TextView btnFinishSleep,
      @NonNull TextView btnHistory, @NonNull TextView btnRecordHere,
      @NonNull LinearLayout cardMedSafetyGuard, @NonNull ChipGroup chipCommonMeds,
      @NonNull SectionHeaderView headerToday, @NonNull LinearLayout llMedicineCommon,
      @NonNull LinearLayout llTodayRecords, @NonNull SegmentedControlView segmentMedInterval,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvMedGuardStatus,
      @NonNull TextView tvRoomGoal) {
    this.rootView = rootView;
    this.bannerSleepDraft = bannerSleepDraft;
    this.btnAddCommonMed = btnAddCommonMed;
    this.btnEditGoal = btnEditGoal;
    this.btnFinishSleep = btnFinishSleep;
    this.btnHistory = btnHistory;
    this.btnRecordHere = btnRecordHere;
    this.cardMedSafetyGuard = cardMedSafetyGuard;
    this.chipCommonMeds = chipCommonMeds;
    this.headerToday = headerToday;
    this.llMedicineCommon = llMedicineCommon;
    this.llTodayRecords = llTodayRecords;
    this.segmentMedInterval = segmentMedInterval;
    this.toolbar = toolbar;
    this.tvMedGuardStatus = tvMedGuardStatus;
    this.tvRoomGoal = tvRoomGoal;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static ActivityCareRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityCareRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets LayoutInflater build layout params suited to
    // that parent while leaving the view unattached.
    View root = inflater.inflate(R.layout.activity_care_room, parent, false);
    // Adding here instead of passing true to the inflater keeps root pointing at the inflated
    // layout, since LayoutInflater returns the parent when it attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required view is missing, the exception comes with root
    // already inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityCareRoomBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Lookup order decides which id is reported. With both banner_sleep_draft and toolbar
      // absent, the message names only banner_sleep_draft.
      id = R.id.banner_sleep_draft;
      LinearLayout bannerSleepDraft = ViewBindings.findChildViewById(rootView, id);
      if (bannerSleepDraft == null) {
        break missingId;
      }

      id = R.id.btn_add_common_med;
      TextView btnAddCommonMed = ViewBindings.findChildViewById(rootView, id);
      if (btnAddCommonMed == null) {
        break missingId;
      }

      id = R.id.btn_edit_goal;
      TextView btnEditGoal = ViewBindings.findChildViewById(rootView, id);
      if (btnEditGoal == null) {
        break missingId;
      }

      id = R.id.btn_finish_sleep;
      TextView btnFinishSleep = ViewBindings.findChildViewById(rootView, id);
      if (btnFinishSleep == null) {
        break missingId;
      }

      id = R.id.btn_history;
      TextView btnHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnHistory == null) {
        break missingId;
      }

      id = R.id.btn_record_here;
      TextView btnRecordHere = ViewBindings.findChildViewById(rootView, id);
      if (btnRecordHere == null) {
        break missingId;
      }

      id = R.id.card_med_safety_guard;
      LinearLayout cardMedSafetyGuard = ViewBindings.findChildViewById(rootView, id);
      if (cardMedSafetyGuard == null) {
        break missingId;
      }

      id = R.id.chip_common_meds;
      ChipGroup chipCommonMeds = ViewBindings.findChildViewById(rootView, id);
      if (chipCommonMeds == null) {
        break missingId;
      }

      id = R.id.header_today;
      SectionHeaderView headerToday = ViewBindings.findChildViewById(rootView, id);
      if (headerToday == null) {
        break missingId;
      }

      id = R.id.ll_medicine_common;
      LinearLayout llMedicineCommon = ViewBindings.findChildViewById(rootView, id);
      if (llMedicineCommon == null) {
        break missingId;
      }

      id = R.id.ll_today_records;
      LinearLayout llTodayRecords = ViewBindings.findChildViewById(rootView, id);
      if (llTodayRecords == null) {
        break missingId;
      }

      id = R.id.segment_med_interval;
      SegmentedControlView segmentMedInterval = ViewBindings.findChildViewById(rootView, id);
      if (segmentMedInterval == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_med_guard_status;
      TextView tvMedGuardStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvMedGuardStatus == null) {
        break missingId;
      }

      id = R.id.tv_room_goal;
      TextView tvRoomGoal = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomGoal == null) {
        break missingId;
      }

      // The cast requires activity_care_room's top element to be a CoordinatorLayout. Any other
      // root type throws ClassCastException here, after all fifteen lookups passed.
      return new ActivityCareRoomBinding((CoordinatorLayout) rootView, bannerSleepDraft,
          btnAddCommonMed, btnEditGoal, btnFinishSleep, btnHistory, btnRecordHere,
          cardMedSafetyGuard, chipCommonMeds, headerToday, llMedicineCommon, llTodayRecords,
          segmentMedInterval, toolbar, tvMedGuardStatus, tvRoomGoal);
    }
    // Reached only by a break, with id set to the failed lookup. getResourceName yields the
    // package:type/entry form, so a missing btn_history reports a name ending in :id/btn_history.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException rather than an inflation error, so code
    // handling a layout mismatch must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
