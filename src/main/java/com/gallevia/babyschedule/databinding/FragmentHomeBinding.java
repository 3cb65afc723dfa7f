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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallevia.babyschedule.R;
import com.gallevia.babyschedule.ui.widget.SectionHeaderView;

/** View binding for {@code fragment_home}. */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Root of the layout, held as a FrameLayout because bind casts the view it is given to that
   * type; getRoot hands back this same instance.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnSwitchBaby;

  @NonNull
  public final LinearLayout cardCover;

  @NonNull
  public final LinearLayout cardHandoverStatus;

  @NonNull
  public final LinearLayout cardWakeRhythm;

  /**
   * Child binding built from the view with id care_rooms, so its own lookups run inside that
   * subtree rather than across the whole home layout.
   */
  @NonNull
  public final ViewCareRoomsBinding careRooms;

  @NonNull
  public final SectionHeaderView headerLatest;

  @NonNull
  public final SectionHeaderView headerVolumes;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout llLatest;

  @NonNull
  public final NestedScrollView scrollHome;

  /**
   * Child binding built from the view with id tab_page_bg; like careRooms, it is created only
   * after that view is found under the root.
   */
  @NonNull
  public final ViewTabPageBgBinding tabPageBg;

  /**
   * Child binding built from the view with id tab_promo_card, using the ViewTabBannerBinding type
   * even though the field name differs from the binding class.
   */
  @NonNull
  public final ViewTabBannerBinding tabPromoCard;

  @NonNull
  public final LinearLayout tileAlbum;

  @NonNull
  public final LinearLayout tileCare;

  @NonNull
  public final LinearLayout tileGrowth;

  @NonNull
  public final LinearLayout tileLedger;

  @NonNull
  public final TextView tvArchiveId;

  @NonNull
  public final TextView tvAwakeDuration;

  @NonNull
  public final TextView tvCoverMeta;

  @NonNull
  public final TextView tvHandoverStatus;

  @NonNull
  public final TextView tvHomeMedGuard;

  @NonNull
  public final TextView tvLatestEmpty;

  @NonNull
  public final TextView tvNextNapWindow;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvOvertiredBadge;

  @NonNull
  public final TextView tvRegularityScore;

  @NonNull
  public final TextView tvRhythmTip;

  @NonNull
  public final TextView tvTileAlbumCount;

  @NonNull
  public final TextView tvTileCareCount;

  @NonNull
  public final TextView tvTileGrowthCount;

  @NonNull
  public final TextView tvTileLedgerCount;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after every lookup
   * has returned a view. That is what makes every field here non-null.
   */
  private FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull TextView btnSwitchBaby,
      @NonNull LinearLayout cardCover, @NonNull LinearLayout cardHandoverStatus,
      @NonNull LinearLayout cardWakeRhythm, @NonNull ViewCareRoomsBinding careRooms,
      @NonNull SectionHeaderView headerLatest, @NonNull SectionHeaderView headerVolumes,
      @NonNull ImageView ivAvatar, @NonNull LinearLayout llLatest,
      @NonNull NestedScrollView scrollHome, @NonNull ViewTabPageBgBinding tabPageBg,
      @NonNull ViewTabBannerBinding tabPromoCard, @NonNull LinearLayout tileAlbum,
      @NonNull LinearLayout tileCare, @NonNull LinearLayout tileGrowth,
      @NonNull LinearLayout tileLedger, @NonNull TextView tvArchiveId,
      @NonNull TextView tvAwakeDuration, @NonNull TextView tvCoverMeta,
      @NonNull TextView tvHandoverStatus, @NonNull TextView tvHomeMedGuard,
      @NonNull TextView tvLatestEmpty, @NonNull TextView tvNextNapWindow,
      @NonNull TextView tvNickname, @NonNull TextView tvOvertiredBadge,
      @NonNull TextView tvRegularityScore, @NonNull TextView tvRhythmTip,
      @NonNull TextView tvTileAlbumCount, @NonNull TextView tvTileCareCount,
      @NonNull TextView tvTileGrowthCount, @NonNull TextView tvTileLedgerCount) {
    this.rootView = rootView;
    this.btnSwitchBaby = btnSwitchBaby;
    this.cardCover = cardCover;
    this.cardHandoverStatus = cardHandoverStatus;
    this.cardWakeRhythm = cardWakeRhythm;
    this.careRooms = careRooms;
    this.headerLatest = headerLatest;
    this.headerVolumes = headerVolumes;
    this.ivAvatar = ivAvatar;
    this.llLatest = llLatest;
    this.scrollHome = scrollHome;
    this.tabPageBg = tabPageBg;
    this.tabPromoCard = tabPromoCard;
    this.tileAlbum = tileAlbum;
    this.tileCare = tileCare;
    this.tileGrowth = tileGrowth;
    this.tileLedger = tileLedger;
    this.tvArchiveId = tvArchiveId;
    this.tvAwakeDuration = tvAwakeDuration;
    this.tvCoverMeta = tvCoverMeta;
    this.tvHandoverStatus = tvHandoverStatus;
    this.tvHomeMedGuard = tvHomeMedGuard;
    this.tvLatestEmpty = tvLatestEmpty;
    this.tvNextNapWindow = tvNextNapWindow;
    this.tvNickname = tvNickname;
    this.tvOvertiredBadge = tvOvertiredBadge;
    this.tvRegularityScore = tvRegularityScore;
    this.tvRhythmTip = tvRhythmTip;
    this.tvTileAlbumCount = tvTileAlbumCount;
    this.tvTileCareCount = tvTileCareCount;
    this.tvTileGrowthCount = tvTileGrowthCount;
    this.tvTileLedgerCount = tvTileLedgerCount;
  }

  /**
   * Returns the FrameLayout that bind received, so the caller gets back the view tree it inflated
   * or passed in, not a copy.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false. With no parent, LayoutInflater cannot
   * resolve the layout parameters declared on the layout's root element, and the returned tree is
   * attached to nothing.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates fragment_home and binds it in one step. When attachToParent is true, parent must be
   * non-null, because it is dereferenced to add the view.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater even when attaching. That way inflate returns the
    // layout's own root rather than the parent, and the parent is used only to build layout
    // parameters. Attaching is then done explicitly below.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so the lookups see the finished tree. A missing view
    // therefore throws only after the root has already been added to the parent.
    return bind(root);
  }

  /**
   * Looks up each required view by id in a fixed order and stops at the first one that is absent.
   * It returns a binding only when all of them are present and otherwise throws a
   * NullPointerException naming the missing id.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. Each step assigns it before searching, so after a
    // break it still names the view that was not found.
    int id;
    // Each null check breaks out of this labeled block, skipping the constructor call and falling
    // through to the throw at its end. For example, if btn_switch_baby is found but card_cover is
    // not, id equals R.id.card_cover at the break, and the exception names card_cover.
    missingId: {
      id = R.id.btn_switch_baby;
      // ViewBindings.findChildViewById searches the children of rootView rather than rootView
      // itself. The root can never match one of these ids; a root that is not a ViewGroup yields
      // null here, so the first lookup fails.
      TextView btnSwitchBaby = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchBaby == null) {
        break missingId;
      }

      id = R.id.card_cover;
      LinearLayout cardCover = ViewBindings.findChildViewById(rootView, id);
      if (cardCover == null) {
        break missingId;
      }

      id = R.id.card_handover_status;
      LinearLayout cardHandoverStatus = ViewBindings.findChildViewById(rootView, id);
      if (cardHandoverStatus == null) {
        break missingId;
      }

      id = R.id.card_wake_rhythm;
      LinearLayout cardWakeRhythm = ViewBindings.findChildViewById(rootView, id);
      if (cardWakeRhythm == null) {
        break missingId;
      }

      id = R.id.care_rooms;
      // Kept as a plain View because only the nested binding knows the concrete type of this root;
      // the wrapping happens right after the null check.
      View careRooms = ViewBindings.findChildViewById(rootView, id);
      if (careRooms == null) {
        break missingId;
      }
      // The child binding is created only once its root view is known to exist, so
      // ViewCareRoomsBinding.bind never receives null from this method.
      ViewCareRoomsBinding binding_careRooms = ViewCareRoomsBinding.bind(careRooms);

      id = R.id.header_latest;
      SectionHeaderView headerLatest = ViewBindings.findChildViewById(rootView, id);
      if (headerLatest == null) {
        break missingId;
      }

      id = R.id.header_volumes;
      SectionHeaderView headerVolumes = ViewBindings.findChildViewById(rootView, id);
      if (headerVolumes == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ll_latest;
      LinearLayout llLatest = ViewBindings.findChildViewById(rootView, id);
      if (llLatest == null) {
        break missingId;
      }

      id = R.id.scroll_home;
      NestedScrollView scrollHome = ViewBindings.findChildViewById(rootView, id);
      if (scrollHome == null) {
        break missingId;
      }

      id = R.id.tab_page_bg;
      View tabPageBg = ViewBindings.findChildViewById(rootView, id);
      if (tabPageBg == null) {
        break missingId;
      }
      // Same pattern as careRooms: find the root, check it for null, then build the child binding.
      ViewTabPageBgBinding binding_tabPageBg = ViewTabPageBgBinding.bind(tabPageBg);

      id = R.id.tab_promo_card;
      View tabPromoCard = ViewBindings.findChildViewById(rootView, id);
      if (tabPromoCard == null) {
        break missingId;
      }
      // The promo card's root is wrapped in a ViewTabBannerBinding, the same type declared for the
      // tabPromoCard field.
      ViewTabBannerBinding binding_tabPromoCard = ViewTabBannerBinding.bind(tabPromoCard);

      id = R.id.tile_album;
      LinearLayout tileAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tileAlbum == null) {
        break missingId;
      }

      id = R.id.tile_care;
      LinearLayout tileCare = ViewBindings.findChildViewById(rootView, id);
      if (tileCare == null) {
        break missingId;
      }

      id = R.id.tile_growth;
      LinearLayout tileGrowth = ViewBindings.findChildViewById(rootView, id);
      if (tileGrowth == null) {
        break missingId;
      }

      id = R.id.tile_ledger;
      LinearLayout tileLedger = ViewBindings.findChildViewById(rootView, id);
      if (tileLedger == null) {
        break missingId;
      }

      id = R.id.tv_archive_id;
      TextView tvArchiveId = ViewBindings.findChildViewById(rootView, id);
      if (tvArchiveId == null) {
        break missingId;
      }

      id = R.id.tv_awake_duration;
      TextView tvAwakeDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvAwakeDuration == null) {
        break missingId;
      }

      id = R.id.tv_cover_meta;
      TextView tvCoverMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvCoverMeta == null) {
        break missingId;
      }

      id = R.id.tv_handover_status;
      TextView tvHandoverStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvHandoverStatus == null) {
        break missingId;
      }

      id = R.id.tv_home_med_guard;
      TextView tvHomeMedGuard = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeMedGuard == null) {
        break missingId;
      }

      id = R.id.tv_latest_empty;
      TextView tvLatestEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvLatestEmpty == null) {
        break missingId;
      }

      id = R.id.tv_next_nap_window;
      TextView tvNextNapWindow = ViewBindings.findChildViewById(rootView, id);
      if (tvNextNapWindow == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_overtired_badge;
      TextView tvOvertiredBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvOvertiredBadge == null) {
        break missingId;
      }

      id = R.id.tv_regularity_score;
      TextView tvRegularityScore = ViewBindings.findChildViewById(rootView, id);
      if (tvRegularityScore == null) {
        break missingId;
      }

      id = R.id.tv_rhythm_tip;
      TextView tvRhythmTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRhythmTip == null) {
        break missingId;
      }

      id = R.id.tv_tile_album_count;
      TextView tvTileAlbumCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTileAlbumCount == null) {
        break missingId;
      }

      id = R.id.tv_tile_care_count;
      TextView tvTileCareCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTileCareCount == null) {
        break missingId;
      }

      id = R.id.tv_tile_growth_count;
      TextView tvTileGrowthCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTileGrowthCount == null) {
        break missingId;
      }

      // Last lookup in the chain. Reaching the code after its check means all lookups above it
      // succeeded.
      id = R.id.tv_tile_ledger_count;
      TextView tvTileLedgerCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTileLedgerCount == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here, after all the lookups have already succeeded.
      return new FragmentHomeBinding((FrameLayout) rootView, btnSwitchBaby, cardCover,
          cardHandoverStatus, cardWakeRhythm, binding_careRooms, headerLatest, headerVolumes,
          ivAvatar, llLatest, scrollHome, binding_tabPageBg, binding_tabPromoCard, tileAlbum,
          tileCare, tileGrowth, tileLedger, tvArchiveId, tvAwakeDuration, tvCoverMeta,
          tvHandoverStatus, tvHomeMedGuard, tvLatestEmpty, tvNextNapWindow, tvNickname,
          tvOvertiredBadge, tvRegularityScore, tvRhythmTip, tvTileAlbumCount, tvTileCareCount,
          tvTileGrowthCount, tvTileLedgerCount);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name so the message is readable, and it throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException so callers see the same exception type as a failed view
    // lookup would give, with the resource name added to the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
