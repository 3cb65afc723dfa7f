/*
 * Gives typed access to the views of the view_tab_banner layout: a FrameLayout root with a promo
 * image, a scrim view and a text container holding a title and a subtitle. Both inflate overloads
 * create the layout and hand its root to bind, which finds each child by id and builds the holder.
 * Code that already has an inflated root can call bind directly. Every field is set once in the
 * private constructor and is never null, because bind refuses to build the object when any view is
 * missing.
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

/** View binding for {@code view_tab_banner}. */
public final class ViewTabBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivPromoImage;

  @NonNull
  public final LinearLayout promoTextContainer;

  @NonNull
  public final TextView tvPromoSubtitle;

  @NonNull
  public final TextView tvPromoTitle;

  @NonNull
  public final View vPromoScrim;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private ViewTabBannerBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivPromoImage, @NonNull LinearLayout promoTextContainer, @NonNull TextView tvPromoSubtitle, @NonNull TextView tvPromoTitle, @NonNull View vPromoScrim) {
    this.rootView = rootView;
    this.ivPromoImage = ivPromoImage;
    this.promoTextContainer = promoTextContainer;
    this.tvPromoSubtitle = tvPromoSubtitle;
    this.tvPromoTitle = tvPromoTitle;
    this.vPromoScrim = vPromoScrim;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTabBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTabBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets parent supply layout params while
    // still returning the inflated FrameLayout itself. Passing true would return parent instead,
    // and the cast in bind would then fail. attachToParent true needs a non-null parent for the
    // addView below.
    View root = inflater.inflate(R.layout.view_tab_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks up each view by id and throws a NullPointerException naming the first one missing. */
  @NonNull
  public static ViewTabBannerBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when a lookup breaks out of the labelled block it
    // still holds the id that failed.
    int id;
    missingId: {
      id = R.id.iv_promo_image;
      ImageView ivPromoImage = ViewBindings.findChildViewById(rootView, id);
      if (ivPromoImage == null) {
        break missingId;
      }

      id = R.id.promo_text_container;
      LinearLayout promoTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (promoTextContainer == null) {
        break missingId;
      }

      id = R.id.tv_promo_subtitle;
      TextView tvPromoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_promo_title;
      TextView tvPromoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoTitle == null) {
        break missingId;
      }

      id = R.id.v_promo_scrim;
      View vPromoScrim = ViewBindings.findChildViewById(rootView, id);
      if (vPromoScrim == null) {
        break missingId;
      }
      // Reached only when all five lookups found a view; the cast requires the root to be a
      // FrameLayout.
      return new ViewTabBannerBinding((FrameLayout) rootView, ivPromoImage, promoTextContainer, tvPromoSubtitle, tvPromoTitle, vPromoScrim);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
