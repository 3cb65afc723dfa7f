/*
 * Holds typed references to the views of the fragment_growth layout so callers can reach them
 * without repeated id lookups. A caller either inflates the layout through one of the two inflate
 * overloads, both of which end in bind, or passes an already inflated root straight to bind. bind
 * looks up every required child id and wraps the two included sections in their own binding
 * objects. It then hands all results to the private constructor, so an instance exists only when
 * every view was found. After construction the references are final, and getRoot returns the
 * FrameLayout that contains them all.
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

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.gallevia.babyschedule.R;
import com.gallevia.babyschedule.ui.widget.SectionHeaderView;
import com.gallevia.babyschedule.ui.widget.SegmentedControlView;

/**
 * 成长档案 Tab 的视图绑定（fragment_growth 布局）。
 */
@SuppressWarnings("checkstyle:LineLength")
public final class FragmentGrowthBinding implements ViewBinding {
    /**
     * The inflated layout root. bind casts the passed view to FrameLayout after all lookups
     * succeed, so a layout whose root is some other type fails with ClassCastException instead of
     * producing an instance.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Binding for an included sub-layout rather than a plain view: bind finds the include's root
     * by id and passes it to ViewTabPageBgBinding.bind, so the include's own children are reached
     * through this object.
     */
    @NonNull
    public final ViewTabPageBgBinding tabPageBg;

    /**
     * Second included sub-layout, bound the same way through ViewTabBannerBinding.bind on the view
     * found under the tab_promo_card id.
     */
    @NonNull
    public final ViewTabBannerBinding tabPromoCard;

    @NonNull
    public final LinearLayout cardGrowthSummary;

    @NonNull
    public final TextView tvGrowthCardTitle;

    @NonNull
    public final TextView tvGrowthCardAge;

    @NonNull
    public final TextView tvLatestBodyStats;

    /**
     * Declared as TextView even though the id names a button, so any click listener is attached to
     * a TextView.
     */
    @NonNull
    public final TextView btnRegisterBody;

    @NonNull
    public final TextView btnOpenAbility;

    @NonNull
    public final TextView btnShareGrowth;

    @NonNull
    public final LinearLayout cardHealthTop;

    /**
     * Charting views from the MPAndroidChart library. chartTemp and chartFeed are line charts
     * while chartSleep is a BarChart, so code that fills them must supply LineData and BarData
     * respectively.
     */
    @NonNull
    public final LineChart chartTemp;

    @NonNull
    public final LineChart chartFeed;

    @NonNull
    public final BarChart chartSleep;

    @NonNull
    public final TextView tvVaccineProgress;

    /**
     * A Material LinearProgressIndicator. This class sets no progress or range on it, so those
     * values come from whoever uses the binding.
     */
    @NonNull
    public final LinearProgressIndicator progressVaccine;

    /**
     * Custom widget from the app's ui.widget package. The binding only stores the reference after
     * a successful lookup.
     */
    @NonNull
    public final SegmentedControlView segmentPeriod;

    @NonNull
    public final TextView tvPeriodRange;

    @NonNull
    public final TextView tvSleepHours;

    @NonNull
    public final TextView tvFeedCount;

    @NonNull
    public final TextView tvMilestoneCount;

    @NonNull
    public final TextView tvHealthDesc;

    @NonNull
    public final SectionHeaderView headerTimeline;

    @NonNull
    public final LinearLayout llTimeline;

    @NonNull
    public final SectionHeaderView headerPeriod;

    @NonNull
    public final SectionHeaderView headerSuggestion;

    @NonNull
    public final LinearLayout llSuggestion;

    @NonNull
    public final TextView tvSuggestionDemoHint;

    @NonNull
    public final SectionHeaderView headerHw;

    @NonNull
    public final TextView tvHwDesc;

    /**
     * chartGrowth, llHwChartEmpty and ivHwChartEmpty are all required lookups, so the layout must
     * contain all three views or bind throws.
     */
    @NonNull
    public final LineChart chartGrowth;

    @NonNull
    public final LinearLayout llHwChartEmpty;

    @NonNull
    public final ImageView ivHwChartEmpty;

    @NonNull
    public final TextView tvSleepDesc;

    @NonNull
    public final TextView tvFeedDesc;

    private FragmentGrowthBinding(
            @NonNull FrameLayout rootView,
            @NonNull ViewTabPageBgBinding tabPageBg,
            @NonNull ViewTabBannerBinding tabPromoCard,
            @NonNull LinearLayout cardGrowthSummary,
            @NonNull TextView tvGrowthCardTitle,
            @NonNull TextView tvGrowthCardAge,
            @NonNull TextView tvLatestBodyStats,
            @NonNull TextView btnRegisterBody,
            @NonNull TextView btnOpenAbility,
            @NonNull TextView btnShareGrowth,
            @NonNull LinearLayout cardHealthTop,
            @NonNull LineChart chartTemp,
            @NonNull LineChart chartFeed,
            @NonNull BarChart chartSleep,
            @NonNull TextView tvVaccineProgress,
            @NonNull LinearProgressIndicator progressVaccine,
            @NonNull SegmentedControlView segmentPeriod,
            @NonNull TextView tvPeriodRange,
            @NonNull TextView tvSleepHours,
            @NonNull TextView tvFeedCount,
            @NonNull TextView tvMilestoneCount,
            @NonNull TextView tvHealthDesc,
            @NonNull SectionHeaderView headerTimeline,
            @NonNull LinearLayout llTimeline,
            @NonNull SectionHeaderView headerPeriod,
            @NonNull SectionHeaderView headerSuggestion,
            @NonNull LinearLayout llSuggestion,
            @NonNull TextView tvSuggestionDemoHint,
            @NonNull SectionHeaderView headerHw,
            @NonNull TextView tvHwDesc,
            @NonNull LineChart chartGrowth,
            @NonNull LinearLayout llHwChartEmpty,
            @NonNull ImageView ivHwChartEmpty,
            @NonNull TextView tvSleepDesc,
            @NonNull TextView tvFeedDesc) {
        this.rootView = rootView;
        this.tabPageBg = tabPageBg;
        this.tabPromoCard = tabPromoCard;
        this.cardGrowthSummary = cardGrowthSummary;
        this.tvGrowthCardTitle = tvGrowthCardTitle;
        this.tvGrowthCardAge = tvGrowthCardAge;
        this.tvLatestBodyStats = tvLatestBodyStats;
        this.btnRegisterBody = btnRegisterBody;
        this.btnOpenAbility = btnOpenAbility;
        this.btnShareGrowth = btnShareGrowth;
        this.cardHealthTop = cardHealthTop;
        this.chartTemp = chartTemp;
        this.chartFeed = chartFeed;
        this.chartSleep = chartSleep;
        this.tvVaccineProgress = tvVaccineProgress;
        this.progressVaccine = progressVaccine;
        this.segmentPeriod = segmentPeriod;
        this.tvPeriodRange = tvPeriodRange;
        this.tvSleepHours = tvSleepHours;
        this.tvFeedCount = tvFeedCount;
        this.tvMilestoneCount = tvMilestoneCount;
        this.tvHealthDesc = tvHealthDesc;
        this.headerTimeline = headerTimeline;
        this.llTimeline = llTimeline;
        this.headerPeriod = headerPeriod;
        this.headerSuggestion = headerSuggestion;
        this.llSuggestion = llSuggestion;
        this.tvSuggestionDemoHint = tvSuggestionDemoHint;
        this.headerHw = headerHw;
        this.tvHwDesc = tvHwDesc;
        this.chartGrowth = chartGrowth;
        this.llHwChartEmpty = llHwChartEmpty;
        this.ivHwChartEmpty = ivHwChartEmpty;
        this.tvSleepDesc = tvSleepDesc;
        this.tvFeedDesc = tvFeedDesc;
    }

    /**
     * Returns the FrameLayout captured in bind, narrowing the View type declared by ViewBinding so
     * callers need no cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience overload that inflates with no parent and no attaching. Without a parent,
     * LayoutInflater cannot generate layout params for the root, so the root's layout_ attributes
     * are not applied until it is added to a container with its own params.
     */
    @NonNull
    public static FragmentGrowthBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGrowthBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated with attachToRoot set to false, even when attaching is requested.
        // Passing parent still lets the inflater build layout params from it, and the explicit
        // addView below keeps the inflate result as the layout root rather than the parent.
        View root = inflater.inflate(R.layout.fragment_growth, parent, false);
        // parent must be non-null whenever attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGrowthBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up so that, when a lookup fails, the throw after the
        // block can name exactly that id.
        int id;
        // Labeled block used as a structured jump: each failed lookup breaks out of it, which
        // skips the return and falls through to the throw. Reaching the return means all lookups
        // succeeded.
        missingId:
        {
            // Lookups run in alphabetical order of id names and stop at the first missing one. For
            // example, if btn_open_ability is found but btn_register_body is not, id still holds
            // R.id.btn_register_body at the break, and the exception message reports that name.
            id = R.id.btn_open_ability;
            // findChildViewById searches below rootView for the id and returns null when nothing
            // matches, which is what each null check tests.
            TextView btnOpenAbility = ViewBindings.findChildViewById(rootView, id);
            if (btnOpenAbility == null) {
                break missingId;
            }

            id = R.id.btn_register_body;
            TextView btnRegisterBody = ViewBindings.findChildViewById(rootView, id);
            if (btnRegisterBody == null) {
                break missingId;
            }

            id = R.id.btn_share_growth;
            TextView btnShareGrowth = ViewBindings.findChildViewById(rootView, id);
            if (btnShareGrowth == null) {
                break missingId;
            }

            id = R.id.card_growth_summary;
            LinearLayout cardGrowthSummary = ViewBindings.findChildViewById(rootView, id);
            if (cardGrowthSummary == null) {
                break missingId;
            }

            id = R.id.card_health_top;
            LinearLayout cardHealthTop = ViewBindings.findChildViewById(rootView, id);
            if (cardHealthTop == null) {
                break missingId;
            }

            id = R.id.chart_feed;
            LineChart chartFeed = ViewBindings.findChildViewById(rootView, id);
            if (chartFeed == null) {
                break missingId;
            }

            id = R.id.chart_growth;
            LineChart chartGrowth = ViewBindings.findChildViewById(rootView, id);
            if (chartGrowth == null) {
                break missingId;
            }

            id = R.id.chart_sleep;
            BarChart chartSleep = ViewBindings.findChildViewById(rootView, id);
            if (chartSleep == null) {
                break missingId;
            }

            id = R.id.chart_temp;
            LineChart chartTemp = ViewBindings.findChildViewById(rootView, id);
            if (chartTemp == null) {
                break missingId;
            }

            id = R.id.header_hw;
            SectionHeaderView headerHw = ViewBindings.findChildViewById(rootView, id);
            if (headerHw == null) {
                break missingId;
            }

            id = R.id.header_period;
            SectionHeaderView headerPeriod = ViewBindings.findChildViewById(rootView, id);
            if (headerPeriod == null) {
                break missingId;
            }

            id = R.id.header_suggestion;
            SectionHeaderView headerSuggestion = ViewBindings.findChildViewById(rootView, id);
            if (headerSuggestion == null) {
                break missingId;
            }

            id = R.id.header_timeline;
            SectionHeaderView headerTimeline = ViewBindings.findChildViewById(rootView, id);
            if (headerTimeline == null) {
                break missingId;
            }

            id = R.id.iv_hw_chart_empty;
            ImageView ivHwChartEmpty = ViewBindings.findChildViewById(rootView, id);
            if (ivHwChartEmpty == null) {
                break missingId;
            }

            id = R.id.ll_hw_chart_empty;
            LinearLayout llHwChartEmpty = ViewBindings.findChildViewById(rootView, id);
            if (llHwChartEmpty == null) {
                break missingId;
            }

            id = R.id.ll_suggestion;
            LinearLayout llSuggestion = ViewBindings.findChildViewById(rootView, id);
            if (llSuggestion == null) {
                break missingId;
            }

            id = R.id.ll_timeline;
            LinearLayout llTimeline = ViewBindings.findChildViewById(rootView, id);
            if (llTimeline == null) {
                break missingId;
            }

            id = R.id.progress_vaccine;
            LinearProgressIndicator progressVaccine = ViewBindings.findChildViewById(rootView, id);
            if (progressVaccine == null) {
                break missingId;
            }

            id = R.id.segment_period;
            SegmentedControlView segmentPeriod = ViewBindings.findChildViewById(rootView, id);
            if (segmentPeriod == null) {
                break missingId;
            }

            id = R.id.tab_page_bg;
            // Looked up as a plain View because the included layout is wrapped by its own binding
            // class on the next step. A missing include breaks out before that nested bind is
            // attempted.
            View tabPageBg = ViewBindings.findChildViewById(rootView, id);
            if (tabPageBg == null) {
                break missingId;
            }
            ViewTabPageBgBinding tabPageBgBinding = ViewTabPageBgBinding.bind(tabPageBg);

            id = R.id.tab_promo_card;
            View tabPromoCard = ViewBindings.findChildViewById(rootView, id);
            if (tabPromoCard == null) {
                break missingId;
            }
            ViewTabBannerBinding tabPromoCardBinding = ViewTabBannerBinding.bind(tabPromoCard);

            id = R.id.tv_feed_count;
            TextView tvFeedCount = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedCount == null) {
                break missingId;
            }

            id = R.id.tv_feed_desc;
            TextView tvFeedDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedDesc == null) {
                break missingId;
            }

            id = R.id.tv_growth_card_age;
            TextView tvGrowthCardAge = ViewBindings.findChildViewById(rootView, id);
            if (tvGrowthCardAge == null) {
                break missingId;
            }

            id = R.id.tv_growth_card_title;
            TextView tvGrowthCardTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvGrowthCardTitle == null) {
                break missingId;
            }

            id = R.id.tv_health_desc;
            TextView tvHealthDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvHealthDesc == null) {
                break missingId;
            }

            id = R.id.tv_hw_desc;
            TextView tvHwDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvHwDesc == null) {
                break missingId;
            }

            id = R.id.tv_latest_body_stats;
            TextView tvLatestBodyStats = ViewBindings.findChildViewById(rootView, id);
            if (tvLatestBodyStats == null) {
                break missingId;
            }

            id = R.id.tv_milestone_count;
            TextView tvMilestoneCount = ViewBindings.findChildViewById(rootView, id);
            if (tvMilestoneCount == null) {
                break missingId;
            }

            id = R.id.tv_period_range;
            TextView tvPeriodRange = ViewBindings.findChildViewById(rootView, id);
            if (tvPeriodRange == null) {
                break missingId;
            }

            id = R.id.tv_sleep_desc;
            TextView tvSleepDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvSleepDesc == null) {
                break missingId;
            }

            id = R.id.tv_sleep_hours;
            TextView tvSleepHours = ViewBindings.findChildViewById(rootView, id);
            if (tvSleepHours == null) {
                break missingId;
            }

            id = R.id.tv_suggestion_demo_hint;
            TextView tvSuggestionDemoHint = ViewBindings.findChildViewById(rootView, id);
            if (tvSuggestionDemoHint == null) {
                break missingId;
            }

            // Last lookup. Only after it succeeds does control reach the constructor call.
            id = R.id.tv_vaccine_progress;
            TextView tvVaccineProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvVaccineProgress == null) {
                break missingId;
            }

            // The constructor takes arguments in field declaration order, which differs from the
            // alphabetical lookup order above, so each argument is matched by position. Swapping
            // two arguments of the same type, such as two TextViews, would still compile but would
            // store the wrong views in the fields.
            return new FragmentGrowthBinding(
                    (FrameLayout) rootView,
                    tabPageBgBinding,
                    tabPromoCardBinding,
                    cardGrowthSummary,
                    tvGrowthCardTitle,
                    tvGrowthCardAge,
                    tvLatestBodyStats,
                    btnRegisterBody,
                    btnOpenAbility,
                    btnShareGrowth,
                    cardHealthTop,
                    chartTemp,
                    chartFeed,
                    chartSleep,
                    tvVaccineProgress,
                    progressVaccine,
                    segmentPeriod,
                    tvPeriodRange,
                    tvSleepHours,
                    tvFeedCount,
                    tvMilestoneCount,
                    tvHealthDesc,
                    headerTimeline,
                    llTimeline,
                    headerPeriod,
                    headerSuggestion,
                    llSuggestion,
                    tvSuggestionDemoHint,
                    headerHw,
                    tvHwDesc,
                    chartGrowth,
                    llHwChartEmpty,
                    ivHwChartEmpty,
                    tvSleepDesc,
                    tvFeedDesc);
        }
        // Reached only through a break, and each break follows the assignment of id for the failed
        // lookup, so id holds the view that returned null. getResourceName turns the numeric id
        // into its full name in the form package:id/entry, which gives a readable message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
