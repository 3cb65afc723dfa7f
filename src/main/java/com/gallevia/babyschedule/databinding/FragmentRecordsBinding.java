/*
 * Gives typed access to the views of the fragment_records layout. inflate creates the view tree
 * and passes its root to bind, while bind alone decides whether the tree is usable. bind checks
 * eleven ids in order, wraps the three included layouts in their own binding classes as it meets
 * them, and then hands everything to the private constructor. If any required view is missing, no
 * instance is returned.
 */
package com.gallevia.babyschedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallevia.babyschedule.R;
import com.gallevia.babyschedule.ui.widget.LabeledFabView;
import com.gallevia.babyschedule.ui.widget.SegmentedControlView;

/**
 * {@code fragment_records} 布局的 View Binding 类。
 */
public final class FragmentRecordsBinding implements ViewBinding {
    /**
     * Set only by bind's cast, and exposed through getRoot.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout btnFilter;

    /**
     * A LabeledFabView, so the view under fab_add must be of that type or a subclass, or bind
     * throws a ClassCastException at the assignment.
     */
    @NonNull
    public final LabeledFabView fabAdd;

    /**
     * Holds the binding of the included empty-state layout, not the view itself. The view under
     * ll_empty is that binding's root.
     */
    @NonNull
    public final ViewContentEmptyBinding llEmpty;

    @NonNull
    public final LinearLayout llFilterBar;

    @NonNull
    public final RecyclerView rvRecords;

    /**
     * Typed as SegmentedControlView, with the same cast rule as fabAdd.
     */
    @NonNull
    public final SegmentedControlView segmentCare;

    @NonNull
    public final ViewTabPageBgBinding tabPageBg;

    @NonNull
    public final ViewTabBannerBinding tabPromoCard;

    @NonNull
    public final TextView tvClearFilter;

    @NonNull
    public final TextView tvFilterBar;

    @NonNull
    public final TextView tvFilterBtnLabel;

    /**
     * Only bind calls this, with every argument already checked for null. Three of the arguments
     * are nested bindings rather than views.
     */
    private FragmentRecordsBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout btnFilter,
            @NonNull LabeledFabView fabAdd, @NonNull ViewContentEmptyBinding llEmpty,
            @NonNull LinearLayout llFilterBar, @NonNull RecyclerView rvRecords,
            @NonNull SegmentedControlView segmentCare, @NonNull ViewTabPageBgBinding tabPageBg,
            @NonNull ViewTabBannerBinding tabPromoCard, @NonNull TextView tvClearFilter,
            @NonNull TextView tvFilterBar, @NonNull TextView tvFilterBtnLabel) {
        this.rootView = rootView;
        this.btnFilter = btnFilter;
        this.fabAdd = fabAdd;
        this.llEmpty = llEmpty;
        this.llFilterBar = llFilterBar;
        this.rvRecords = rvRecords;
        this.segmentCare = segmentCare;
        this.tabPageBg = tabPageBg;
        this.tabPromoCard = tabPromoCard;
        this.tvClearFilter = tvClearFilter;
        this.tvFilterBar = tvFilterBar;
        this.tvFilterBtnLabel = tvFilterBtnLabel;
    }

    /**
     * Returns the FrameLayout that bind was given.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Uses a null parent, so the root gets no LayoutParams from its XML layout_* attributes.
     */
    @NonNull
    public static FragmentRecordsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is never asked to attach, so parent only provides LayoutParams. attachToParent
     * true with a null parent throws a NullPointerException at addView.
     */
    @NonNull
    public static FragmentRecordsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_records, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so a failed bind can leave the root already added
        // to the parent.
        return bind(root);
    }

    /**
     * Lookups search below rootView, and id always keeps the id of the step that failed, so the
     * message names the first missing view in this order. For example, a tree lacking both
     * btn_filter and rv_records reports btn_filter.
     */
    @NonNull
    public static FragmentRecordsBinding bind(@NonNull View rootView) {
        // 任一必需视图缺失时跳出代码块，按其资源名抛出异常
        int id;
        missingId: {
            id = R.id.btn_filter;
            LinearLayout btnFilter = ViewBindings.findChildViewById(rootView, id);
            if (btnFilter == null) {
                break missingId;
            }

            id = R.id.fab_add;
            LabeledFabView fabAdd = ViewBindings.findChildViewById(rootView, id);
            if (fabAdd == null) {
                break missingId;
            }

            id = R.id.ll_empty;
            View llEmpty = ViewBindings.findChildViewById(rootView, id);
            if (llEmpty == null) {
                break missingId;
            }
            // The empty-state layout is bound before ll_filter_bar is looked up. An exception from
            // its bind stops the remaining checks.
            ViewContentEmptyBinding binding_llEmpty = ViewContentEmptyBinding.bind(llEmpty);

            id = R.id.ll_filter_bar;
            LinearLayout llFilterBar = ViewBindings.findChildViewById(rootView, id);
            if (llFilterBar == null) {
                break missingId;
            }

            id = R.id.rv_records;
            RecyclerView rvRecords = ViewBindings.findChildViewById(rootView, id);
            if (rvRecords == null) {
                break missingId;
            }

            id = R.id.segment_care;
            SegmentedControlView segmentCare = ViewBindings.findChildViewById(rootView, id);
            if (segmentCare == null) {
                break missingId;
            }

            id = R.id.tab_page_bg;
            View tabPageBg = ViewBindings.findChildViewById(rootView, id);
            if (tabPageBg == null) {
                break missingId;
            }
            // Bound in the same place in the order as its lookup. A failure inside it ends bind
            // before tab_promo_card is checked.
            ViewTabPageBgBinding binding_tabPageBg = ViewTabPageBgBinding.bind(tabPageBg);

            id = R.id.tab_promo_card;
            View tabPromoCard = ViewBindings.findChildViewById(rootView, id);
            if (tabPromoCard == null) {
                break missingId;
            }
            ViewTabBannerBinding binding_tabPromoCard = ViewTabBannerBinding.bind(tabPromoCard);

            id = R.id.tv_clear_filter;
            TextView tvClearFilter = ViewBindings.findChildViewById(rootView, id);
            if (tvClearFilter == null) {
                break missingId;
            }

            id = R.id.tv_filter_bar;
            TextView tvFilterBar = ViewBindings.findChildViewById(rootView, id);
            if (tvFilterBar == null) {
                break missingId;
            }

            id = R.id.tv_filter_btn_label;
            TextView tvFilterBtnLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvFilterBtnLabel == null) {
                break missingId;
            }

            // Only reached when every lookup succeeded. The FrameLayout cast is checked last,
            // after all child views were found.
            return new FragmentRecordsBinding((FrameLayout) rootView, btnFilter, fabAdd,
                    binding_llEmpty, llFilterBar, rvRecords, segmentCare, binding_tabPageBg,
                    binding_tabPromoCard, tvClearFilter, tvFilterBar, tvFilterBtnLabel);
        }
        // The message names the resource of the first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
