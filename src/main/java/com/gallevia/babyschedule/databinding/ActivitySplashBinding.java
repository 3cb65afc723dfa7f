/*
 * Binds the activity_splash layout, whose root is a FrameLayout, to five child views. inflate
 * builds the tree, optionally adds it to a parent, then calls bind. bind looks up the five ids in
 * order and throws a NullPointerException naming the first one missing; otherwise the private
 * constructor stores all five with the root.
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

/**
 * Instances come only from bind. The binding keeps references and sets no text, images or
 * listeners itself.
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivSplashWelcome;

  @NonNull
  public final LinearLayout splashSloganContainer;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final TextView tvSplashSlogan;

  @NonNull
  public final TextView tvSplashTagline;

  /**
   * Receives the root and then the five views in lookup order, each already confirmed non-null.
   */
  private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivSplashWelcome,
      @NonNull LinearLayout splashSloganContainer, @NonNull TextView tvSkip,
      @NonNull TextView tvSplashSlogan, @NonNull TextView tvSplashTagline) {
    this.rootView = rootView;
    this.ivSplashWelcome = ivSplashWelcome;
    this.splashSloganContainer = splashSloganContainer;
    this.tvSkip = tvSkip;
    this.tvSplashSlogan = tvSplashSlogan;
    this.tvSplashTagline = tvSplashTagline;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens on the next line, so root stays
    // the splash layout's own top view.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Either returns a binding with all five views or throws. With tv_skip absent, the search stops
   * at the third lookup and reports tv_skip.
   */
  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.iv_splash_welcome;
      ImageView ivSplashWelcome = ViewBindings.findChildViewById(rootView, id);
      if (ivSplashWelcome == null) {
        break missingId;
      }

      id = R.id.splash_slogan_container;
      LinearLayout splashSloganContainer = ViewBindings.findChildViewById(rootView, id);
      if (splashSloganContainer == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.tv_splash_slogan;
      TextView tvSplashSlogan = ViewBindings.findChildViewById(rootView, id);
      if (tvSplashSlogan == null) {
        break missingId;
      }

      id = R.id.tv_splash_tagline;
      TextView tvSplashTagline = ViewBindings.findChildViewById(rootView, id);
      if (tvSplashTagline == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; another class throws ClassCastException after all
      // lookups succeed.
      return new ActivitySplashBinding((FrameLayout) rootView, ivSplashWelcome, splashSloganContainer,
          tvSkip, tvSplashSlogan, tvSplashTagline);
    }
    // id holds the failed lookup, which getResourceName turns into its package:id/name form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
