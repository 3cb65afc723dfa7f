/*
 * Gives typed access to the view_tab_page_bg layout: a FrameLayout root holding a background image
 * and a scrim view. inflate creates the root and passes it to bind. bind looks up both children by
 * id and throws, naming the id, if either is absent.
 */
package com.gallevia.babyschedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.gallevia.babyschedule.R;

/** View binding for {@code view_tab_page_bg}. */
public final class ViewTabPageBgBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivTabBg;

  @NonNull
  public final View vTabBgScrim;

  private ViewTabPageBgBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivTabBg, @NonNull View vTabBgScrim) {
    this.rootView = rootView;
    this.ivTabBg = ivTabBg;
    this.vTabBgScrim = vTabBgScrim;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTabPageBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTabPageBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflated FrameLayout, not parent, reaches bind and its
    // cast. Attaching happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_tab_page_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks up each view by id and throws a NullPointerException naming the first one missing. */
  @NonNull
  public static ViewTabPageBgBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. If the image is found but the scrim is not, the
    // break leaves v_tab_bg_scrim here and the exception names it.
    int id;
    missingId: {
      id = R.id.iv_tab_bg;
      ImageView ivTabBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTabBg == null) {
        break missingId;
      }

      id = R.id.v_tab_bg_scrim;
      View vTabBgScrim = ViewBindings.findChildViewById(rootView, id);
      if (vTabBgScrim == null) {
        break missingId;
      }
      return new ViewTabPageBgBinding((FrameLayout) rootView, ivTabBg, vTabBgScrim);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
