/*
 * Holds typed references to the album screen's views, whose root is a FrameLayout. These cover
 * buttons, headers, two RecyclerViews, status texts and three nested layouts that are exposed as
 * their own binding objects. Both inflate overloads end in bind. bind resolves the children one at
 * a time in a fixed order and stops at the first missing one, naming its id in the exception. Only
 * when all seventeen are present does it call the private constructor, so every public field of a
 * returned instance is non-null.
 */
package com.gallevia.babyschedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallevia.babyschedule.R;
import com.gallevia.babyschedule.ui.widget.LabeledFabView;
import com.gallevia.babyschedule.ui.widget.SectionHeaderView;

/**
 * Binding for {@code fragment_album} — auto-generated from the layout
 * XML, enabling null-safe view lookups replacing {@code findViewById}.
 */
public final class FragmentAlbumBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnAddAlbum;

  @NonNull
  public final ImageView btnAlbumManage;

  @NonNull
  public final ImageView btnNextMonth;

  @NonNull
  public final ImageView btnPrevMonth;

  @NonNull
  public final ImageView btnUpload;

  @NonNull
  public final ImageView btnViewToggle;

  @NonNull
  public final LabeledFabView fabWriteDiary;

  @NonNull
  public final SectionHeaderView headerCategories;

  @NonNull
  public final SectionHeaderView headerContent;

  @NonNull
  public final ViewContentEmptyBinding llEmpty;

  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final ViewTabPageBgBinding tabPageBg;

  @NonNull
  public final ViewTabBannerBinding tabPromoCard;

  @NonNull
  public final TextView tvBackupStatus;

  @NonNull
  public final TextView tvMonthStats;

  @NonNull
  public final TextView tvYearMonth;

  /**
   * Private, so instances come only from bind, which has already checked that each argument was
   * found.
   */
  private FragmentAlbumBinding(@NonNull FrameLayout rootView, @NonNull TextView btnAddAlbum,
      @NonNull ImageView btnAlbumManage, @NonNull ImageView btnNextMonth,
      @NonNull ImageView btnPrevMonth, @NonNull ImageView btnUpload,
      @NonNull ImageView btnViewToggle, @NonNull LabeledFabView fabWriteDiary,
      @NonNull SectionHeaderView headerCategories, @NonNull SectionHeaderView headerContent,
      @NonNull ViewContentEmptyBinding llEmpty, @NonNull RecyclerView rvCategories,
      @NonNull RecyclerView rvContent, @NonNull ViewTabPageBgBinding tabPageBg,
      @NonNull ViewTabBannerBinding tabPromoCard, @NonNull TextView tvBackupStatus,
      @NonNull TextView tvMonthStats, @NonNull TextView tvYearMonth) {
    this.rootView = rootView;
    this.btnAddAlbum = btnAddAlbum;
    this.btnAlbumManage = btnAlbumManage;
    this.btnNextMonth = btnNextMonth;
    this.btnPrevMonth = btnPrevMonth;
    this.btnUpload = btnUpload;
    this.btnViewToggle = btnViewToggle;
    this.fabWriteDiary = fabWriteDiary;
    this.headerCategories = headerCategories;
    this.headerContent = headerContent;
    this.llEmpty = llEmpty;
    this.rvCategories = rvCategories;
    this.rvContent = rvContent;
    this.tabPageBg = tabPageBg;
    this.tabPromoCard = tabPromoCard;
    this.tvBackupStatus = tvBackupStatus;
    this.tvMonthStats = tvMonthStats;
    this.tvYearMonth = tvYearMonth;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the caller must add the returned root to a hierarchy,
    // as a fragment does when it returns the root view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from attaching the root itself, and parent is used
    // only for layout params. The manual addView below then attaches it when asked. If
    // attachToParent is true, parent must be non-null, or addView fails.
    View root = inflater.inflate(R.layout.fragment_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlbumBinding bind(@NonNull View rootView) {
    // Tracks the id currently being resolved, so the code after the labeled block can report which
    // required view was missing.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with break, without
    // nested ifs. Lookups run in a fixed order, so with several views missing, the first one in
    // this order is the one reported.
    missingId: {
      id = R.id.btn_add_album;
      TextView btnAddAlbum = ViewBindings.findChildViewById(rootView, id);
      if (btnAddAlbum == null) {
        break missingId;
      }

      id = R.id.btn_album_manage;
      ImageView btnAlbumManage = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumManage == null) {
        break missingId;
      }

      id = R.id.btn_next_month;
      ImageView btnNextMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnNextMonth == null) {
        break missingId;
      }

      id = R.id.btn_prev_month;
      ImageView btnPrevMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevMonth == null) {
        break missingId;
      }

      id = R.id.btn_upload;
      ImageView btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.btn_view_toggle;
      ImageView btnViewToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnViewToggle == null) {
        break missingId;
      }

      id = R.id.fab_write_diary;
      LabeledFabView fabWriteDiary = ViewBindings.findChildViewById(rootView, id);
      if (fabWriteDiary == null) {
        break missingId;
      }

      id = R.id.header_categories;
      SectionHeaderView headerCategories = ViewBindings.findChildViewById(rootView, id);
      if (headerCategories == null) {
        break missingId;
      }

      id = R.id.header_content;
      SectionHeaderView headerContent = ViewBindings.findChildViewById(rootView, id);
      if (headerContent == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      // This child is looked up as a plain View because it is a nested layout. Its own binding
      // class is applied to it just below.
      View llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }
      // Wrapping runs only after the null check, so the nested binding always gets a found view.
      // Any checks it makes on its own children happen inside its bind.
      ViewContentEmptyBinding binding_llEmpty = ViewContentEmptyBinding.bind(llEmpty);

      id = R.id.rv_categories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tab_page_bg;
      // Like ll_empty, this is a nested layout: it is found as a plain View and then handed to its
      // own binding.
      View tabPageBg = ViewBindings.findChildViewById(rootView, id);
      if (tabPageBg == null) {
        break missingId;
      }
      ViewTabPageBgBinding binding_tabPageBg = ViewTabPageBgBinding.bind(tabPageBg);

      id = R.id.tab_promo_card;
      View tabPromoCard = ViewBindings.findChildViewById(rootView, id);
      if (tabPromoCard == null) {
        break missingId;
      }
      // The field is named tabPromoCard but holds a ViewTabBannerBinding, since the type comes
      // from the nested layout rather than from the id.
      ViewTabBannerBinding binding_tabPromoCard = ViewTabBannerBinding.bind(tabPromoCard);

      id = R.id.tv_backup_status;
      TextView tvBackupStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBackupStatus == null) {
        break missingId;
      }

      id = R.id.tv_month_stats;
      TextView tvMonthStats = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthStats == null) {
        break missingId;
      }

      id = R.id.tv_year_month;
      TextView tvYearMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvYearMonth == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException. The three nested
      // layouts are passed as their binding objects, not as raw views.
      return new FragmentAlbumBinding((FrameLayout) rootView, btnAddAlbum, btnAlbumManage,
          btnNextMonth, btnPrevMonth, btnUpload, btnViewToggle, fabWriteDiary, headerCategories,
          headerContent, binding_llEmpty, rvCategories, rvContent, binding_tabPageBg,
          binding_tabPromoCard, tvBackupStatus, tvMonthStats, tvYearMonth);
    }
    // Reached only by a break. For example, if tv_month_stats is absent, id still holds
    // R.id.tv_month_stats, and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
