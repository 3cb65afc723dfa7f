/*
 * Wraps the view_care_rooms layout, giving typed access to thirteen required children: three
 * LinearLayouts and ten TextViews under a LinearLayout root. Either inflate method builds the tree
 * and then calls bind. bind looks each child up by resource ID in a fixed order and calls the
 * private constructor only when all thirteen were found. A missing view stops bind at that point
 * with a NullPointerException naming its resource ID, so callers never receive an instance with
 * unset fields.
 */
package com.gallevia.babyschedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallevia.babyschedule.R;

public final class ViewCareRoomsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnQuickFeed;

  @NonNull
  public final TextView btnQuickMedicine;

  @NonNull
  public final TextView btnQuickSleep;

  /**
   * The binding records no link between a room container and the badge or progress TextViews named
   * after it; each view is looked up on its own from the root.
   */
  @NonNull
  public final LinearLayout roomFeed;

  @NonNull
  public final LinearLayout roomMedicine;

  @NonNull
  public final LinearLayout roomSleep;

  @NonNull
  public final TextView tvRoomFeedBadge;

  @NonNull
  public final TextView tvRoomFeedProgress;

  @NonNull
  public final TextView tvRoomMedicineBadge;

  @NonNull
  public final TextView tvRoomMedicineProgress;

  @NonNull
  public final TextView tvRoomSleepBadge;

  @NonNull
  public final TextView tvRoomSleepProgress;

  @NonNull
  public final TextView tvSleepDraftHint;

  /**
   * Parameter order must line up with the call in bind; ten of the parameters are TextViews, so
   * reordering them would still compile yet wire fields to the wrong views.
   */
  private ViewCareRoomsBinding(@NonNull LinearLayout rootView, @NonNull TextView btnQuickFeed,
      @NonNull TextView btnQuickMedicine, @NonNull TextView btnQuickSleep,
      @NonNull LinearLayout roomFeed, @NonNull LinearLayout roomMedicine,
      @NonNull LinearLayout roomSleep, @NonNull TextView tvRoomFeedBadge,
      @NonNull TextView tvRoomFeedProgress, @NonNull TextView tvRoomMedicineBadge,
      @NonNull TextView tvRoomMedicineProgress, @NonNull TextView tvRoomSleepBadge,
      @NonNull TextView tvRoomSleepProgress, @NonNull TextView tvSleepDraftHint) {
    this.rootView = rootView;
    this.btnQuickFeed = btnQuickFeed;
    this.btnQuickMedicine = btnQuickMedicine;
    this.btnQuickSleep = btnQuickSleep;
    this.roomFeed = roomFeed;
    this.roomMedicine = roomMedicine;
    this.roomSleep = roomSleep;
    this.tvRoomFeedBadge = tvRoomFeedBadge;
    this.tvRoomFeedProgress = tvRoomFeedProgress;
    this.tvRoomMedicineBadge = tvRoomMedicineBadge;
    this.tvRoomMedicineProgress = tvRoomMedicineProgress;
    this.tvRoomSleepBadge = tvRoomSleepBadge;
    this.tvRoomSleepProgress = tvRoomSleepProgress;
    this.tvSleepDraftHint = tvSleepDraftHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCareRoomsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is inflated with no container layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCareRoomsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true; attaching happens through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_care_rooms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCareRoomsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so after a break it still identifies the missing view;
    // views after it are not searched.
    missingId: {
      id = R.id.btn_quick_feed;
      TextView btnQuickFeed = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickFeed == null) {
        break missingId;
      }

      id = R.id.btn_quick_medicine;
      TextView btnQuickMedicine = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickMedicine == null) {
        break missingId;
      }

      id = R.id.btn_quick_sleep;
      TextView btnQuickSleep = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickSleep == null) {
        break missingId;
      }

      id = R.id.room_feed;
      LinearLayout roomFeed = ViewBindings.findChildViewById(rootView, id);
      if (roomFeed == null) {
        break missingId;
      }

      id = R.id.room_medicine;
      LinearLayout roomMedicine = ViewBindings.findChildViewById(rootView, id);
      if (roomMedicine == null) {
        break missingId;
      }

      id = R.id.room_sleep;
      LinearLayout roomSleep = ViewBindings.findChildViewById(rootView, id);
      if (roomSleep == null) {
        break missingId;
      }

      id = R.id.tv_room_feed_badge;
      TextView tvRoomFeedBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomFeedBadge == null) {
        break missingId;
      }

      id = R.id.tv_room_feed_progress;
      TextView tvRoomFeedProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomFeedProgress == null) {
        break missingId;
      }

      id = R.id.tv_room_medicine_badge;
      TextView tvRoomMedicineBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomMedicineBadge == null) {
        break missingId;
      }

      id = R.id.tv_room_medicine_progress;
      TextView tvRoomMedicineProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomMedicineProgress == null) {
        break missingId;
      }

      id = R.id.tv_room_sleep_badge;
      TextView tvRoomSleepBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomSleepBadge == null) {
        break missingId;
      }

      id = R.id.tv_room_sleep_progress;
      TextView tvRoomSleepProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomSleepProgress == null) {
        break missingId;
      }

      // Last of the thirteen lookups; passing it means every field can be filled.
      id = R.id.tv_sleep_draft_hint;
      TextView tvSleepDraftHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepDraftHint == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout, even though
      // every child was found.
      return new ViewCareRoomsBinding((LinearLayout) rootView, btnQuickFeed, btnQuickMedicine,
          btnQuickSleep, roomFeed, roomMedicine, roomSleep, tvRoomFeedBadge, tvRoomFeedProgress,
          tvRoomMedicineBadge, tvRoomMedicineProgress, tvRoomSleepBadge, tvRoomSleepProgress,
          tvSleepDraftHint);
    }
    // For example, if room_medicine is absent, id equals R.id.room_medicine and the message ends
    // with a name of the form package:id/room_medicine; room_sleep and the IDs after it are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
