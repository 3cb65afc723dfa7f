/*
 * Gives typed access to the child views of the item_record_table_row layout, so callers use fields
 * instead of repeated ID lookups. Either inflate method builds the layout and hands its root to
 * bind. bind looks up each required child by ID in a fixed order and calls the private constructor
 * only after every lookup has succeeded. If one child is missing, bind throws instead of returning
 * a partly filled object, so every field refers to a view inside the tree returned by getRoot.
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

public final class ItemRecordTableRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All ten child fields are final and set once by the constructor; bind passes them in only after
   * each lookup has returned non-null, so callers can use them without null checks.
   */
  @NonNull
  public final LinearLayout cardTableRow;

  @NonNull
  public final TextView tvCaregiverTag;

  @NonNull
  public final TextView tvMood;

  @NonNull
  public final TextView tvPhotoBadge;

  @NonNull
  public final TextView tvTableSummary;

  @NonNull
  public final TextView tvTableTime;

  @NonNull
  public final TextView tvTypeBadge;

  @NonNull
  public final View vLineBottom;

  @NonNull
  public final View vLineTop;

  @NonNull
  public final View vTimelineDot;

  /**
   * Private, so within this class the only path to an instance is bind, which has already found
   * every argument beneath rootView.
   */
  private ItemRecordTableRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardTableRow, @NonNull TextView tvCaregiverTag,
      @NonNull TextView tvMood, @NonNull TextView tvPhotoBadge, @NonNull TextView tvTableSummary,
      @NonNull TextView tvTableTime, @NonNull TextView tvTypeBadge, @NonNull View vLineBottom,
      @NonNull View vLineTop, @NonNull View vTimelineDot) {
    this.rootView = rootView;
    this.cardTableRow = cardTableRow;
    this.tvCaregiverTag = tvCaregiverTag;
    this.tvMood = tvMood;
    this.tvPhotoBadge = tvPhotoBadge;
    this.tvTableSummary = tvTableSummary;
    this.tvTableTime = tvTableTime;
    this.tvTypeBadge = tvTypeBadge;
    this.vLineBottom = vLineBottom;
    this.vLineTop = vLineTop;
    this.vTimelineDot = vTimelineDot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordTableRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout parameters from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordTableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters for the root, but
    // attachToRoot stays false and attaching happens below; attachToParent true needs a non-null
    // parent because addView is called on it.
    View root = inflater.inflate(R.layout.item_record_table_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordTableRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labelled block and skips the constructor; id holds the
    // ID last tried, so it names the view that was not found.
    missingId: {
      id = R.id.card_table_row;
      LinearLayout cardTableRow = ViewBindings.findChildViewById(rootView, id);
      if (cardTableRow == null) {
        break missingId;
      }

      id = R.id.tv_caregiver_tag;
      TextView tvCaregiverTag = ViewBindings.findChildViewById(rootView, id);
      if (tvCaregiverTag == null) {
        break missingId;
      }

      id = R.id.tv_mood;
      TextView tvMood = ViewBindings.findChildViewById(rootView, id);
      if (tvMood == null) {
        break missingId;
      }

      id = R.id.tv_photo_badge;
      TextView tvPhotoBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoBadge == null) {
        break missingId;
      }

      id = R.id.tv_table_summary;
      TextView tvTableSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvTableSummary == null) {
        break missingId;
      }

      id = R.id.tv_table_time;
      TextView tvTableTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTableTime == null) {
        break missingId;
      }

      id = R.id.tv_type_badge;
      TextView tvTypeBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeBadge == null) {
        break missingId;
      }

      id = R.id.v_line_bottom;
      View vLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (vLineBottom == null) {
        break missingId;
      }

      id = R.id.v_line_top;
      View vLineTop = ViewBindings.findChildViewById(rootView, id);
      if (vLineTop == null) {
        break missingId;
      }

      id = R.id.v_timeline_dot;
      View vTimelineDot = ViewBindings.findChildViewById(rootView, id);
      if (vTimelineDot == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root type makes this
      // line throw ClassCastException.
      return new ItemRecordTableRowBinding((LinearLayout) rootView, cardTableRow, tvCaregiverTag,
          tvMood, tvPhotoBadge, tvTableSummary, tvTableTime, tvTypeBadge, vLineBottom, vLineTop,
          vTimelineDot);
    }
    // Turns the numeric ID into its full resource name, of the form package:id/tv_mood when
    // tv_mood is absent; only the first missing view in the lookup order is reported, even if
    // later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
