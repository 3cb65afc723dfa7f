/*
 * Binds the empty-state layout's views to typed fields: a LinearLayout root that holds a login
 * button text, an illustration, and hint, message and title texts. inflate inflates the layout and
 * hands the root to bind. bind looks up each child by id and builds the binding only when all five
 * are found. The fields are final and set once in the private constructor, which only bind calls.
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

/** View binding for {@code view_content_empty}. */
public final class ViewContentEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnEmptyLogin;

  @NonNull
  public final ImageView ivEmptyIllust;

  @NonNull
  public final TextView tvEmptyHint;

  @NonNull
  public final TextView tvEmptyMessage;

  @NonNull
  public final TextView tvEmptyTitle;

  private ViewContentEmptyBinding(@NonNull LinearLayout rootView, @NonNull TextView btnEmptyLogin, @NonNull ImageView ivEmptyIllust, @NonNull TextView tvEmptyHint, @NonNull TextView tvEmptyMessage, @NonNull TextView tvEmptyTitle) {
    this.rootView = rootView;
    this.btnEmptyLogin = btnEmptyLogin;
    this.ivEmptyIllust = ivEmptyIllust;
    this.tvEmptyHint = tvEmptyHint;
    this.tvEmptyMessage = tvEmptyMessage;
    this.tvEmptyTitle = tvEmptyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContentEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContentEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind gets the layout's own root. When attachToParent is true,
    // the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_content_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks up each view by id and throws a NullPointerException naming the first one missing. */
  @NonNull
  public static ViewContentEmptyBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break out of this block leaves id naming the missing view.
    missingId: {
      id = R.id.btn_empty_login;
      TextView btnEmptyLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnEmptyLogin == null) {
        break missingId;
      }

      id = R.id.iv_empty_illust;
      ImageView ivEmptyIllust = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyIllust == null) {
        break missingId;
      }

      id = R.id.tv_empty_hint;
      TextView tvEmptyHint = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyHint == null) {
        break missingId;
      }

      id = R.id.tv_empty_message;
      TextView tvEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyMessage == null) {
        break missingId;
      }

      id = R.id.tv_empty_title;
      TextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }
      // The root is cast to LinearLayout; any other root type throws a ClassCastException.
      return new ViewContentEmptyBinding((LinearLayout) rootView, btnEmptyLogin, ivEmptyIllust, tvEmptyHint, tvEmptyMessage, tvEmptyTitle);
    }
    // The resource name of the missing id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
