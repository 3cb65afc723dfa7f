/*
 * Collects the sixteen required child views of the sheet_record_preview layout (TextViews,
 * ImageViews and LinearLayouts) into final fields of one object rooted at a LinearLayout. Both
 * inflate methods create the view tree and delegate to bind. bind looks up each child by resource
 * ID, one after another, and calls the private constructor only when all sixteen lookups returned
 * a view. If any is absent, bind stops at that one and throws a NullPointerException carrying its
 * resource name, so it never returns a partly bound object.
 */
package com.gallevia.babyschedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallevia.babyschedule.R;

public final class SheetRecordPreviewBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object that was passed to bind, cast
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnPreviewDelete;

  @NonNull
  public final TextView btnPreviewEdit;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPreviewIcon;

  /**
   * The three LinearLayout fields are held only as references; this class adds no children to
   * these containers and removes none.
   */
  @NonNull
  public final LinearLayout llPreviewMeta;

  @NonNull
  public final LinearLayout llPreviewPhotoStrip;

  @NonNull
  public final LinearLayout llPreviewPhotos;

  @NonNull
  public final TextView tvPreviewCaregiver;

  @NonNull
  public final TextView tvPreviewContent;

  @NonNull
  public final TextView tvPreviewLocation;

  @NonNull
  public final TextView tvPreviewMetrics;

  @NonNull
  public final TextView tvPreviewMood;

  @NonNull
  public final TextView tvPreviewPhotosTitle;

  @NonNull
  public final TextView tvPreviewTags;

  @NonNull
  public final TextView tvPreviewTime;

  @NonNull
  public final TextView tvPreviewTitle;

  /**
   * Argument order must match the call in bind exactly, since many parameters share the type
   * TextView and a swap would still compile but bind fields to the wrong views.
   */
  private SheetRecordPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnPreviewDelete, @NonNull TextView btnPreviewEdit,
      @NonNull ImageView ivClose, @NonNull ImageView ivPreviewIcon,
      @NonNull LinearLayout llPreviewMeta, @NonNull LinearLayout llPreviewPhotoStrip,
      @NonNull LinearLayout llPreviewPhotos, @NonNull TextView tvPreviewCaregiver,
      @NonNull TextView tvPreviewContent, @NonNull TextView tvPreviewLocation,
      @NonNull TextView tvPreviewMetrics, @NonNull TextView tvPreviewMood,
      @NonNull TextView tvPreviewPhotosTitle, @NonNull TextView tvPreviewTags,
      @NonNull TextView tvPreviewTime, @NonNull TextView tvPreviewTitle) {
    this.rootView = rootView;
    this.btnPreviewDelete = btnPreviewDelete;
    this.btnPreviewEdit = btnPreviewEdit;
    this.ivClose = ivClose;
    this.ivPreviewIcon = ivPreviewIcon;
    this.llPreviewMeta = llPreviewMeta;
    this.llPreviewPhotoStrip = llPreviewPhotoStrip;
    this.llPreviewPhotos = llPreviewPhotos;
    this.tvPreviewCaregiver = tvPreviewCaregiver;
    this.tvPreviewContent = tvPreviewContent;
    this.tvPreviewLocation = tvPreviewLocation;
    this.tvPreviewMetrics = tvPreviewMetrics;
    this.tvPreviewMood = tvPreviewMood;
    this.tvPreviewPhotosTitle = tvPreviewPhotosTitle;
    this.tvPreviewTags = tvPreviewTags;
    this.tvPreviewTime = tvPreviewTime;
    this.tvPreviewTitle = tvPreviewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetRecordPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment, so the returned root is not yet in
    // any view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetRecordPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; the optional addView below does that after
    // inflation finishes and before bind runs.
    View root = inflater.inflate(R.layout.sheet_record_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetRecordPreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // IDs are tried in the listed order, and id is updated before each lookup so that a break
    // leaves it pointing at the missing view.
    missingId: {
      id = R.id.btn_preview_delete;
      TextView btnPreviewDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnPreviewDelete == null) {
        break missingId;
      }

      id = R.id.btn_preview_edit;
      TextView btnPreviewEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnPreviewEdit == null) {
        break missingId;
      }

      // iv_close is also looked up by the other sheet bindings; each search is limited to its own
      // rootView, so the shared ID does not pick up a view from another layout.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_preview_icon;
      ImageView ivPreviewIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewIcon == null) {
        break missingId;
      }

      id = R.id.ll_preview_meta;
      LinearLayout llPreviewMeta = ViewBindings.findChildViewById(rootView, id);
      if (llPreviewMeta == null) {
        break missingId;
      }

      id = R.id.ll_preview_photo_strip;
      LinearLayout llPreviewPhotoStrip = ViewBindings.findChildViewById(rootView, id);
      if (llPreviewPhotoStrip == null) {
        break missingId;
      }

      id = R.id.ll_preview_photos;
      LinearLayout llPreviewPhotos = ViewBindings.findChildViewById(rootView, id);
      if (llPreviewPhotos == null) {
        break missingId;
      }

      id = R.id.tv_preview_caregiver;
      TextView tvPreviewCaregiver = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewCaregiver == null) {
        break missingId;
      }

      id = R.id.tv_preview_content;
      TextView tvPreviewContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewContent == null) {
        break missingId;
      }

      id = R.id.tv_preview_location;
      TextView tvPreviewLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewLocation == null) {
        break missingId;
      }

      id = R.id.tv_preview_metrics;
      TextView tvPreviewMetrics = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewMetrics == null) {
        break missingId;
      }

      id = R.id.tv_preview_mood;
      TextView tvPreviewMood = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewMood == null) {
        break missingId;
      }

      id = R.id.tv_preview_photos_title;
      TextView tvPreviewPhotosTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewPhotosTitle == null) {
        break missingId;
      }

      id = R.id.tv_preview_tags;
      TextView tvPreviewTags = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewTags == null) {
        break missingId;
      }

      id = R.id.tv_preview_time;
      TextView tvPreviewTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewTime == null) {
        break missingId;
      }

      id = R.id.tv_preview_title;
      TextView tvPreviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewTitle == null) {
        break missingId;
      }

      // All sixteen lookups succeeded by this point; the cast to LinearLayout throws
      // ClassCastException if the layout's root is another type.
      return new SheetRecordPreviewBinding((LinearLayout) rootView, btnPreviewDelete,
          btnPreviewEdit, ivClose, ivPreviewIcon, llPreviewMeta, llPreviewPhotoStrip, llPreviewPhotos,
          tvPreviewCaregiver, tvPreviewContent, tvPreviewLocation, tvPreviewMetrics, tvPreviewMood,
          tvPreviewPhotosTitle, tvPreviewTags, tvPreviewTime, tvPreviewTitle);
    }
    // Example: if tv_preview_tags is absent but every earlier ID is present, id equals
    // R.id.tv_preview_tags and the message ends with its full name, of the form
    // package:id/tv_preview_tags.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
