/*
 * Holds typed references to the tag manager screen's views, whose root is a FrameLayout. Both
 * inflate overloads end in bind, and bind can also be called directly on a root that is already
 * inflated. bind looks up the seven child views by id and builds the binding only when every one
 * is found. All fields are final and set once, so an instance stays tied to the view tree it was
 * bound from.
 */
package com.gallevia.babyschedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallevia.babyschedule.R;
import com.gallevia.babyschedule.ui.widget.FieldInputView;

/**
 * Binding for {@code activity_tag_manager} — auto-generated from the layout
 * XML, enabling null-safe view lookups replacing {@code findViewById}.
 */
public final class ActivityTagManagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnAddTag;

  @NonNull
  public final FieldInputView fieldNewTag;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llTagList;

  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final TextView tvEmptyTags;

  @NonNull
  public final TextView tvTitle;

  private ActivityTagManagerBinding(@NonNull FrameLayout rootView, @NonNull TextView btnAddTag,
      @NonNull FieldInputView fieldNewTag, @NonNull ImageView ivBack,
      @NonNull LinearLayout llTagList, @NonNull FrameLayout topBar,
      @NonNull TextView tvEmptyTags, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAddTag = btnAddTag;
    this.fieldNewTag = fieldNewTag;
    this.ivBack = ivBack;
    this.llTagList = llTagList;
    this.topBar = topBar;
    this.tvEmptyTags = tvEmptyTags;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTagManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTagManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so it uses parent only to build layout params. Attaching happens
    // separately below, controlled by attachToParent. When attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_tag_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTagManagerBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the code after the labeled block can name exactly which
    // view was missing.
    int id;
    // Each lookup breaks out on the first null, and later ids are never searched. For example, if
    // iv_back is absent, the break happens with id equal to R.id.iv_back.
    missingId: {
      id = R.id.btn_add_tag;
      TextView btnAddTag = ViewBindings.findChildViewById(rootView, id);
      if (btnAddTag == null) {
        break missingId;
      }

      id = R.id.field_new_tag;
      FieldInputView fieldNewTag = ViewBindings.findChildViewById(rootView, id);
      if (fieldNewTag == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_tag_list;
      LinearLayout llTagList = ViewBindings.findChildViewById(rootView, id);
      if (llTagList == null) {
        break missingId;
      }

      id = R.id.top_bar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_empty_tags;
      TextView tvEmptyTags = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTags == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type fails at this cast with a
      // ClassCastException.
      return new ActivityTagManagerBinding((FrameLayout) rootView, btnAddTag, fieldNewTag, ivBack,
          llTagList, topBar, tvEmptyTags, tvTitle);
    }
    // Reached only through a break. The resource name of the failed id goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
