/*
 * Binds the activity_record_edit layout, whose root is a LinearLayout, to twenty-nine typed child
 * references. Control flows from inflate, which builds the tree and can attach it to a parent,
 * into bind. bind searches the root's descendants for each required id in declaration order and
 * stops at the first miss with a NullPointerException naming that id. A binding exists only once
 * all twenty-nine views were found, and its fields then stay fixed, all pointing into the tree
 * returned by getRoot. bind can also wrap a tree built elsewhere from this layout.
 */
package com.gallevia.babyschedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.gallevia.babyschedule.R;
import com.gallevia.babyschedule.ui.widget.FieldInputView;
import com.gallevia.babyschedule.ui.widget.MoodSelectorView;

/**
 * Holds references only. It reads and writes nothing in the views, so text, listeners and
 * visibility are left to whoever holds the binding.
 */
public final class ActivityRecordEditBinding implements ViewBinding {
  /**
   * Typed as LinearLayout to match the cast in bind; getRoot is the only way out of the class.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is final and non-null after construction; bottomBar holds the LinearLayout
   * found under bottom_bar.
   */
  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final TextView btnAddMedia;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final TextView btnSleepJustStarted;

  @NonNull
  public final TextView btnSleepJustWoke;

  @NonNull
  public final LinearLayout cardExtraDrawer;

  @NonNull
  public final LinearLayout cardMetrics;

  @NonNull
  public final LinearLayout cardMoodTags;

  @NonNull
  public final LinearLayout cardTimeCaregiver;

  @NonNull
  public final ChipGroup chipGroupCaregiver;

  @NonNull
  public final ChipGroup chipGroupTags;

  /**
   * Four fields share the app's FieldInputView class (content, location, time and title). bind
   * tells them apart only by their ids, so swapping two of those ids in the layout would swap
   * these references without any error.
   */
  @NonNull
  public final FieldInputView fieldContent;

  @NonNull
  public final FieldInputView fieldLocation;

  @NonNull
  public final FieldInputView fieldTime;

  @NonNull
  public final FieldInputView fieldTitle;

  @NonNull
  public final LinearLayout headerExtraDrawer;

  /**
   * ImageView references such as ivBack are found by id like the rest; the binding attaches no
   * click handling to them.
   */
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivExtraChevron;

  @NonNull
  public final LinearLayout llExtraContent;

  @NonNull
  public final LinearLayout llSleepQuickBar;

  @NonNull
  public final LinearLayout llTypeFields;

  /**
   * MoodSelectorView comes from the app's ui.widget package and is bound exactly like the platform
   * views.
   */
  @NonNull
  public final MoodSelectorView moodSelector;

  /**
   * Only the RecyclerView reference is stored; the binding assigns no adapter to it.
   */
  @NonNull
  public final RecyclerView rvMedia;

  /**
   * Lookups search the whole subtree below the root, so a view nested inside containers at any
   * depth is still found, not only direct children.
   */
  @NonNull
  public final ScrollView scrollContent;

  /**
   * Typed as FrameLayout. If the layout declared a different class under top_bar, the typed local
   * in bind would throw ClassCastException rather than report a missing view.
   */
  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final TextView tvExtraDrawerTitle;

  @NonNull
  public final TextView tvSleepQuickHint;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes thirty arguments: the root first, then the views in the same order as the lookups in
   * bind. All are non-null when bind calls it, and nothing here checks again.
   */
  private ActivityRecordEditBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomBar, @NonNull TextView btnAddMedia, @NonNull TextView btnSave,
      @NonNull TextView btnSleepJustStarted, @NonNull TextView btnSleepJustWoke,
      @NonNull LinearLayout cardExtraDrawer, @NonNull LinearLayout cardMetrics,
      @NonNull LinearLayout cardMoodTags, @NonNull LinearLayout cardTimeCaregiver,
      @NonNull ChipGroup chipGroupCaregiver, @NonNull ChipGroup chipGroupTags,
      @NonNull FieldInputView fieldContent, @NonNull FieldInputView fieldLocation,
      @NonNull FieldInputView fieldTime, @NonNull FieldInputView fieldTitle,
      @NonNull LinearLayout headerExtraDrawer, @NonNull ImageView ivBack,
      @NonNull ImageView ivDelete, @NonNull ImageView ivExtraChevron,
      @NonNull LinearLayout llExtraContent, @NonNull LinearLayout llSleepQuickBar,
      @NonNull LinearLayout llTypeFields, @NonNull MoodSelectorView moodSelector,
      @NonNull RecyclerView rvMedia, @NonNull ScrollView scrollContent, @NonNull FrameLayout topBar,
      @NonNull TextView tvExtraDrawerTitle, @NonNull TextView tvSleepQuickHint,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.btnAddMedia = btnAddMedia;
    this.btnSave = btnSave;
    this.btnSleepJustStarted = btnSleepJustStarted;
    this.btnSleepJustWoke = btnSleepJustWoke;
    this.cardExtraDrawer = cardExtraDrawer;
    this.cardMetrics = cardMetrics;
    this.cardMoodTags = cardMoodTags;
    this.cardTimeCaregiver = cardTimeCaregiver;
    this.chipGroupCaregiver = chipGroupCaregiver;
    this.chipGroupTags = chipGroupTags;
    this.fieldContent = fieldContent;
    this.fieldLocation = fieldLocation;
    this.fieldTime = fieldTime;
    this.fieldTitle = fieldTitle;
    this.headerExtraDrawer = headerExtraDrawer;
    this.ivBack = ivBack;
    this.ivDelete = ivDelete;
    this.ivExtraChevron = ivExtraChevron;
    this.llExtraContent = llExtraContent;
    this.llSleepQuickBar = llSleepQuickBar;
    this.llTypeFields = llTypeFields;
    this.moodSelector = moodSelector;
    this.rvMedia = rvMedia;
    this.scrollContent = scrollContent;
    this.topBar = topBar;
    this.tvExtraDrawerTitle = tvExtraDrawerTitle;
    this.tvSleepQuickHint = tvSleepQuickHint;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the LinearLayout root that was inflated or handed to bind, not a copy.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): no parent params and no attachment.
   */
  @NonNull
  public static ActivityRecordEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because parent.addView is called without a
   * check.
   */
  @NonNull
  public static ActivityRecordEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false still lets LayoutInflater create layout params suited to
    // parent, yet leaves the root detached, so root is the layout's own top view.
    View root = inflater.inflate(R.layout.activity_record_edit, parent, false);
    // Attaching by hand keeps root as the inflated view; letting the inflater attach would make it
    // return parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    // Because binding follows attachment, a layout missing a required id throws while its root is
    // already added to parent.
    return bind(root);
  }

  /**
   * Checks the twenty-nine ids one by one and either returns a complete binding or throws; it
   * never returns a partly filled one.
   */
  @NonNull
  public static ActivityRecordEditBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Ids are checked in this order, so the first absent one is reported. If bottom_bar is
      // present but both btn_save and tv_title are absent, the message names btn_save.
      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btn_add_media;
      TextView btnAddMedia = ViewBindings.findChildViewById(rootView, id);
      if (btnAddMedia == null) {
        break missingId;
      }

      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_sleep_just_started;
      TextView btnSleepJustStarted = ViewBindings.findChildViewById(rootView, id);
      if (btnSleepJustStarted == null) {
        break missingId;
      }

      id = R.id.btn_sleep_just_woke;
      TextView btnSleepJustWoke = ViewBindings.findChildViewById(rootView, id);
      if (btnSleepJustWoke == null) {
        break missingId;
      }

      id = R.id.card_extra_drawer;
      LinearLayout cardExtraDrawer = ViewBindings.findChildViewById(rootView, id);
      if (cardExtraDrawer == null) {
        break missingId;
      }

      id = R.id.card_metrics;
      LinearLayout cardMetrics = ViewBindings.findChildViewById(rootView, id);
      if (cardMetrics == null) {
        break missingId;
      }

      id = R.id.card_mood_tags;
      LinearLayout cardMoodTags = ViewBindings.findChildViewById(rootView, id);
      if (cardMoodTags == null) {
        break missingId;
      }

      id = R.id.card_time_caregiver;
      LinearLayout cardTimeCaregiver = ViewBindings.findChildViewById(rootView, id);
      if (cardTimeCaregiver == null) {
        break missingId;
      }

      id = R.id.chip_group_caregiver;
      ChipGroup chipGroupCaregiver = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupCaregiver == null) {
        break missingId;
      }

      id = R.id.chip_group_tags;
      ChipGroup chipGroupTags = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupTags == null) {
        break missingId;
      }

      id = R.id.field_content;
      FieldInputView fieldContent = ViewBindings.findChildViewById(rootView, id);
      if (fieldContent == null) {
        break missingId;
      }

      id = R.id.field_location;
      FieldInputView fieldLocation = ViewBindings.findChildViewById(rootView, id);
      if (fieldLocation == null) {
        break missingId;
      }

      id = R.id.field_time;
      FieldInputView fieldTime = ViewBindings.findChildViewById(rootView, id);
      if (fieldTime == null) {
        break missingId;
      }

      id = R.id.field_title;
      FieldInputView fieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (fieldTitle == null) {
        break missingId;
      }

      id = R.id.header_extra_drawer;
      LinearLayout headerExtraDrawer = ViewBindings.findChildViewById(rootView, id);
      if (headerExtraDrawer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_extra_chevron;
      ImageView ivExtraChevron = ViewBindings.findChildViewById(rootView, id);
      if (ivExtraChevron == null) {
        break missingId;
      }

      id = R.id.ll_extra_content;
      LinearLayout llExtraContent = ViewBindings.findChildViewById(rootView, id);
      if (llExtraContent == null) {
        break missingId;
      }

      id = R.id.ll_sleep_quick_bar;
      LinearLayout llSleepQuickBar = ViewBindings.findChildViewById(rootView, id);
      if (llSleepQuickBar == null) {
        break missingId;
      }

      id = R.id.ll_type_fields;
      LinearLayout llTypeFields = ViewBindings.findChildViewById(rootView, id);
      if (llTypeFields == null) {
        break missingId;
      }

      id = R.id.mood_selector;
      MoodSelectorView moodSelector = ViewBindings.findChildViewById(rootView, id);
      if (moodSelector == null) {
        break missingId;
      }

      id = R.id.rv_media;
      RecyclerView rvMedia = ViewBindings.findChildViewById(rootView, id);
      if (rvMedia == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.top_bar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_extra_drawer_title;
      TextView tvExtraDrawerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraDrawerTitle == null) {
        break missingId;
      }

      id = R.id.tv_sleep_quick_hint;
      TextView tvSleepQuickHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepQuickHint == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast needs activity_record_edit's top element to be a LinearLayout. Another root class
      // throws ClassCastException here even though every lookup passed.
      return new ActivityRecordEditBinding((LinearLayout) rootView, bottomBar, btnAddMedia,
          btnSave, btnSleepJustStarted, btnSleepJustWoke, cardExtraDrawer, cardMetrics,
          cardMoodTags, cardTimeCaregiver, chipGroupCaregiver, chipGroupTags, fieldContent,
          fieldLocation, fieldTime, fieldTitle, headerExtraDrawer, ivBack, ivDelete, ivExtraChevron,
          llExtraContent, llSleepQuickBar, llTypeFields, moodSelector, rvMedia, scrollContent, topBar,
          tvExtraDrawerTitle, tvSleepQuickHint, tvTitle);
    }
    // Only reachable through a break, so id is the failed lookup. getResourceName gives the
    // package:id/name form; for example, a missing iv_delete gives a name ending in :id/iv_delete.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
