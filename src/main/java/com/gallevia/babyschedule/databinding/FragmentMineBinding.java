/*
 * Gives typed access to the views of the fragment_mine layout, so callers don't have to look each
 * one up again. An instance comes either from inflate, which inflates the layout and then hands
 * the root to bind, or from bind on a view tree the caller already has. bind checks every required
 * id in one fixed order, and the private constructor only stores what bind found. Two fields are
 * bindings of included layouts, built from the child view found under their include id. Every
 * field is final, so one instance mirrors one view tree for its whole life.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallevia.babyschedule.R;
import com.gallevia.babyschedule.ui.widget.SectionHeaderView;

/**
 * {@code fragment_mine} 布局的 View Binding 类。
 */
public final class FragmentMineBinding implements ViewBinding {
    /**
     * The root of the tree stays private and is reached only through getRoot. bind fills it by
     * casting the view it was given, so it is always the exact view that was passed in.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout cardLedgerPiggy;

    @NonNull
    public final LinearLayout cardLedgerPrepaid;

    @NonNull
    public final LinearLayout cardLedgerScore;

    /**
     * findChildViewById returns whatever view carries the id, and its generic result is cast only
     * at the assignment in bind. If the layout puts one of these header ids on a view that is not
     * a SectionHeaderView, bind fails with a ClassCastException rather than the missing-view
     * error.
     */
    @NonNull
    public final SectionHeaderView headerBaby;

    @NonNull
    public final SectionHeaderView headerLedger;

    @NonNull
    public final SectionHeaderView headerOther;

    @NonNull
    public final SectionHeaderView headerRules;

    @NonNull
    public final SectionHeaderView headerTool;

    @NonNull
    public final ImageView ivUserAvatar;

    @NonNull
    public final LinearLayout llBabyGroup;

    @NonNull
    public final LinearLayout llHelpGroup;

    /**
     * Declared and looked up as a TextView, so the view under ll_logout must be a TextView or a
     * subclass for bind to succeed.
     */
    @NonNull
    public final TextView llLogout;

    @NonNull
    public final LinearLayout llOtherGroup;

    @NonNull
    public final LinearLayout llToolGroup;

    @NonNull
    public final LinearLayout llUserInfo;

    @NonNull
    public final NestedScrollView scrollMine;

    @NonNull
    public final LinearLayout sectionLedger;

    /**
     * Not a view but the binding of an included layout. Its root is the view found under
     * tab_page_bg, and that layout's own children are reached through its fields.
     */
    @NonNull
    public final ViewTabPageBgBinding tabPageBg;

    /**
     * Also a nested binding, built from the view found under tab_promo_card.
     */
    @NonNull
    public final ViewTabBannerBinding tabPromoCard;

    @NonNull
    public final TextView tvDaysWithBaby;

    @NonNull
    public final TextView tvIcp;

    @NonNull
    public final TextView tvLedgerPiggyStat;

    @NonNull
    public final TextView tvLedgerPrepaidStat;

    @NonNull
    public final TextView tvLedgerScoreStat;

    @NonNull
    public final TextView tvLoginHint;

    @NonNull
    public final TextView tvPhotoTotal;

    @NonNull
    public final TextView tvRecordTotal;

    @NonNull
    public final TextView tvUserInfo;

    private FragmentMineBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout cardLedgerPiggy,
            @NonNull LinearLayout cardLedgerPrepaid, @NonNull LinearLayout cardLedgerScore,
            @NonNull SectionHeaderView headerBaby, @NonNull SectionHeaderView headerLedger,
            @NonNull SectionHeaderView headerOther, @NonNull SectionHeaderView headerRules,
            @NonNull SectionHeaderView headerTool, @NonNull ImageView ivUserAvatar,
            @NonNull LinearLayout llBabyGroup, @NonNull LinearLayout llHelpGroup, @NonNull TextView llLogout,
            @NonNull LinearLayout llOtherGroup, @NonNull LinearLayout llToolGroup,
            @NonNull LinearLayout llUserInfo, @NonNull NestedScrollView scrollMine,
            @NonNull LinearLayout sectionLedger, @NonNull ViewTabPageBgBinding tabPageBg,
            @NonNull ViewTabBannerBinding tabPromoCard, @NonNull TextView tvDaysWithBaby, @NonNull TextView tvIcp,
            @NonNull TextView tvLedgerPiggyStat, @NonNull TextView tvLedgerPrepaidStat,
            @NonNull TextView tvLedgerScoreStat, @NonNull TextView tvLoginHint, @NonNull TextView tvPhotoTotal,
            @NonNull TextView tvRecordTotal, @NonNull TextView tvUserInfo) {
        this.rootView = rootView;
        this.cardLedgerPiggy = cardLedgerPiggy;
        this.cardLedgerPrepaid = cardLedgerPrepaid;
        this.cardLedgerScore = cardLedgerScore;
        this.headerBaby = headerBaby;
        this.headerLedger = headerLedger;
        this.headerOther = headerOther;
        this.headerRules = headerRules;
        this.headerTool = headerTool;
        this.ivUserAvatar = ivUserAvatar;
        this.llBabyGroup = llBabyGroup;
        this.llHelpGroup = llHelpGroup;
        this.llLogout = llLogout;
        this.llOtherGroup = llOtherGroup;
        this.llToolGroup = llToolGroup;
        this.llUserInfo = llUserInfo;
        this.scrollMine = scrollMine;
        this.sectionLedger = sectionLedger;
        this.tabPageBg = tabPageBg;
        this.tabPromoCard = tabPromoCard;
        this.tvDaysWithBaby = tvDaysWithBaby;
        this.tvIcp = tvIcp;
        this.tvLedgerPiggyStat = tvLedgerPiggyStat;
        this.tvLedgerPrepaidStat = tvLedgerPrepaidStat;
        this.tvLedgerScoreStat = tvLedgerScoreStat;
        this.tvLoginHint = tvLoginHint;
        this.tvPhotoTotal = tvPhotoTotal;
        this.tvRecordTotal = tvRecordTotal;
        this.tvUserInfo = tvUserInfo;
    }

    /**
     * Returns the same FrameLayout that bind received, not a copy and not a child.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent, so the root's layout_* attributes from XML produce no
     * LayoutParams. Use the three-argument form when the container is known.
     */
    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach, so parent only supplies LayoutParams for the
     * root. Attaching, when asked for, is done afterwards with addView.
     */
    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_mine, parent, false);
        // With attachToParent true and a null parent, addView is called on null and throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView. If a required view is missing, the root is already
        // in the parent when the exception leaves this method.
        return bind(root);
    }

    /**
     * Each lookup searches the children of rootView and their subtrees, not rootView itself, so an
     * id set on the root view is not found. The first id that yields null ends the checks.
     */
    @NonNull
    public static FragmentMineBinding bind(@NonNull View rootView) {
        // 任一必需视图缺失时跳出代码块，按其资源名抛出异常
        int id;
        // id is set just before each lookup and never after it, so on a break it still holds the
        // id that failed. For example, if card_ledger_piggy is found and card_ledger_prepaid is
        // not, the second break leaves id equal to R.id.card_ledger_prepaid, and the remaining
        // twenty-six ids are never looked up.
        missingId: {
            id = R.id.card_ledger_piggy;
            LinearLayout cardLedgerPiggy = ViewBindings.findChildViewById(rootView, id);
            if (cardLedgerPiggy == null) {
                break missingId;
            }

            id = R.id.card_ledger_prepaid;
            LinearLayout cardLedgerPrepaid = ViewBindings.findChildViewById(rootView, id);
            if (cardLedgerPrepaid == null) {
                break missingId;
            }

            id = R.id.card_ledger_score;
            LinearLayout cardLedgerScore = ViewBindings.findChildViewById(rootView, id);
            if (cardLedgerScore == null) {
                break missingId;
            }

            id = R.id.header_baby;
            SectionHeaderView headerBaby = ViewBindings.findChildViewById(rootView, id);
            if (headerBaby == null) {
                break missingId;
            }

            id = R.id.header_ledger;
            SectionHeaderView headerLedger = ViewBindings.findChildViewById(rootView, id);
            if (headerLedger == null) {
                break missingId;
            }

            id = R.id.header_other;
            SectionHeaderView headerOther = ViewBindings.findChildViewById(rootView, id);
            if (headerOther == null) {
                break missingId;
            }

            id = R.id.header_rules;
            SectionHeaderView headerRules = ViewBindings.findChildViewById(rootView, id);
            if (headerRules == null) {
                break missingId;
            }

            id = R.id.header_tool;
            SectionHeaderView headerTool = ViewBindings.findChildViewById(rootView, id);
            if (headerTool == null) {
                break missingId;
            }

            id = R.id.iv_user_avatar;
            ImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivUserAvatar == null) {
                break missingId;
            }

            id = R.id.ll_baby_group;
            LinearLayout llBabyGroup = ViewBindings.findChildViewById(rootView, id);
            if (llBabyGroup == null) {
                break missingId;
            }

            id = R.id.ll_help_group;
            LinearLayout llHelpGroup = ViewBindings.findChildViewById(rootView, id);
            if (llHelpGroup == null) {
                break missingId;
            }

            id = R.id.ll_logout;
            TextView llLogout = ViewBindings.findChildViewById(rootView, id);
            if (llLogout == null) {
                break missingId;
            }

            id = R.id.ll_other_group;
            LinearLayout llOtherGroup = ViewBindings.findChildViewById(rootView, id);
            if (llOtherGroup == null) {
                break missingId;
            }

            id = R.id.ll_tool_group;
            LinearLayout llToolGroup = ViewBindings.findChildViewById(rootView, id);
            if (llToolGroup == null) {
                break missingId;
            }

            id = R.id.ll_user_info;
            LinearLayout llUserInfo = ViewBindings.findChildViewById(rootView, id);
            if (llUserInfo == null) {
                break missingId;
            }

            id = R.id.scroll_mine;
            NestedScrollView scrollMine = ViewBindings.findChildViewById(rootView, id);
            if (scrollMine == null) {
                break missingId;
            }

            id = R.id.section_ledger;
            LinearLayout sectionLedger = ViewBindings.findChildViewById(rootView, id);
            if (sectionLedger == null) {
                break missingId;
            }

            id = R.id.tab_page_bg;
            View tabPageBg = ViewBindings.findChildViewById(rootView, id);
            if (tabPageBg == null) {
                break missingId;
            }
            // The included layout is bound at once, before any later id of this layout is checked.
            // If ViewTabPageBgBinding.bind throws, that exception ends this method and the views
            // after it are never checked.
            ViewTabPageBgBinding binding_tabPageBg = ViewTabPageBgBinding.bind(tabPageBg);

            id = R.id.tab_promo_card;
            View tabPromoCard = ViewBindings.findChildViewById(rootView, id);
            if (tabPromoCard == null) {
                break missingId;
            }
            // Same order rule as above: the banner's nested bind runs before tv_days_with_baby and
            // the later ids are checked.
            ViewTabBannerBinding binding_tabPromoCard = ViewTabBannerBinding.bind(tabPromoCard);

            id = R.id.tv_days_with_baby;
            TextView tvDaysWithBaby = ViewBindings.findChildViewById(rootView, id);
            if (tvDaysWithBaby == null) {
                break missingId;
            }

            id = R.id.tv_icp;
            TextView tvIcp = ViewBindings.findChildViewById(rootView, id);
            if (tvIcp == null) {
                break missingId;
            }

            id = R.id.tv_ledger_piggy_stat;
            TextView tvLedgerPiggyStat = ViewBindings.findChildViewById(rootView, id);
            if (tvLedgerPiggyStat == null) {
                break missingId;
            }

            id = R.id.tv_ledger_prepaid_stat;
            TextView tvLedgerPrepaidStat = ViewBindings.findChildViewById(rootView, id);
            if (tvLedgerPrepaidStat == null) {
                break missingId;
            }

            id = R.id.tv_ledger_score_stat;
            TextView tvLedgerScoreStat = ViewBindings.findChildViewById(rootView, id);
            if (tvLedgerScoreStat == null) {
                break missingId;
            }

            id = R.id.tv_login_hint;
            TextView tvLoginHint = ViewBindings.findChildViewById(rootView, id);
            if (tvLoginHint == null) {
                break missingId;
            }

            id = R.id.tv_photo_total;
            TextView tvPhotoTotal = ViewBindings.findChildViewById(rootView, id);
            if (tvPhotoTotal == null) {
                break missingId;
            }

            id = R.id.tv_record_total;
            TextView tvRecordTotal = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordTotal == null) {
                break missingId;
            }

            id = R.id.tv_user_info;
            TextView tvUserInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvUserInfo == null) {
                break missingId;
            }

            // Reached only when all lookups succeeded. The FrameLayout cast is the last check, so
            // a root of another type passes every child lookup and then fails here with a
            // ClassCastException.
            return new FragmentMineBinding((FrameLayout) rootView, cardLedgerPiggy, cardLedgerPrepaid,
                    cardLedgerScore, headerBaby, headerLedger, headerOther, headerRules, headerTool, ivUserAvatar,
                    llBabyGroup, llHelpGroup, llLogout, llOtherGroup, llToolGroup, llUserInfo, scrollMine,
                    sectionLedger, binding_tabPageBg, binding_tabPromoCard, tvDaysWithBaby, tvIcp,
                    tvLedgerPiggyStat, tvLedgerPrepaidStat, tvLedgerScoreStat, tvLoginHint, tvPhotoTotal,
                    tvRecordTotal, tvUserInfo);
        }
        // getResources().getResourceName turns the integer id into a readable name of the form
        // package:id/entry, so the message names the view. For an id those resources don't know,
        // it throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means no caller ever holds a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
