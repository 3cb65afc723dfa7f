/*
 * Renders the growth tab: a period summary card, vaccine progress, temperature, height/weight,
 * feeding and sleep charts, suggestion cards and a milestone timeline. onViewCreated first looks
 * up views and wires listeners. It then starts collecting viewModel.state, and every emitted
 * GrowthState goes through render, which fans out to renderSummary, renderCharts,
 * renderSuggestions and renderTimeline. The lateinit chart and container fields are shared by
 * these methods, so they must be assigned before the first render. A period picked in the
 * segmented control goes to viewModel.selectPeriod, and a finished record edit re-renders from the
 * latest state value.
 */
package com.gallevia.babyschedule.ui.growth

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.data.model.GrowthSuggestion
import com.gallevia.babyschedule.data.model.Milestone
import com.gallevia.babyschedule.data.model.PeriodSummary
import com.gallevia.babyschedule.data.model.RecordType
import com.gallevia.babyschedule.data.repository.GrowthRepository
import com.gallevia.babyschedule.data.repository.RecordRepository
import com.gallevia.babyschedule.ui.base.SyncFragment
import com.gallevia.babyschedule.ui.base.SyncViewModel
import com.gallevia.babyschedule.ui.milestone.MilestoneLibraryActivity
import com.gallevia.babyschedule.ui.record.RecordEditActivity
import com.gallevia.babyschedule.ui.widget.SectionHeaderView
import com.gallevia.babyschedule.ui.widget.SegmentedControlView
import com.gallevia.babyschedule.ui.widget.TabPageBg
import com.gallevia.babyschedule.ui.widget.TabPromoCard
import com.gallevia.babyschedule.ui.widget.TimelineNodeView
import com.gallevia.babyschedule.util.DateUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.launch

/**
 * Extends SyncFragment and hands it this fragment's view model through syncViewModel, so the base
 * class and this screen work on one instance.
 */
class GrowthFragment : SyncFragment() {

    /**
     * viewModels() scopes the instance to this fragment, so it outlives view recreation and
     * configuration changes.
     */
    private val viewModel: GrowthViewModel by viewModels()

    override val syncViewModel: SyncViewModel
        get() = viewModel

    /**
     * Assigned in bindCharts; reading any of these before onViewCreated reaches bindCharts throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var growthChart: LineChart
    private lateinit var feedChart: LineChart
    private lateinit var sleepChart: BarChart
    private lateinit var tempChart: LineChart
    /**
     * Assigned in bindHeaders together with the demo hint and the timeline container, and cleared
     * and refilled on every render.
     */
    private lateinit var suggestionContainer: LinearLayout
    private lateinit var suggestionDemoHint: TextView
    private lateinit var timelineContainer: LinearLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_growth, container, false)

    /**
     * Order matters: bindHeaders and bindCharts assign the lateinit fields, and observeState comes
     * last so that the first render finds them set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TabPageBg.bind(view, R.drawable.img_tab_bg_growth, R.drawable.bg_tab_page_scrim_mint)
        TabPromoCard.bind(
            view.findViewById(R.id.tab_promo_card),
            R.drawable.img_tab_promo_growth,
            R.string.tab_promo_growth_title,
            R.string.tab_promo_growth_subtitle
        )
        bindHeaders(view)
        bindPeriodSwitch(view)
        bindCharts(view)
        bindActions(view)
        observeState()
    }

    private fun bindHeaders(view: View) {
        view.findViewById<SectionHeaderView>(R.id.header_hw).setTitle(getString(R.string.growth_board_title))
        view.findViewById<SectionHeaderView>(R.id.header_timeline).setTitle(getString(R.string.growth_ability_section))
        view.findViewById<SectionHeaderView>(R.id.header_period).setTitle(getString(R.string.growth_period_section))
        view.findViewById<SectionHeaderView>(R.id.header_suggestion).setTitle(getString(R.string.growth_tips_section))
        suggestionContainer = view.findViewById(R.id.ll_suggestion)
        suggestionDemoHint = view.findViewById(R.id.tv_suggestion_demo_hint)
        timelineContainer = view.findViewById(R.id.ll_timeline)
    }

    /**
     * Segment labels come from Period.values() in declaration order, so a segment index maps
     * straight to an enum entry; getOrNull ignores any index outside that range.
     */
    private fun bindPeriodSwitch(view: View) {
        val segment = view.findViewById<SegmentedControlView>(R.id.segment_period)
        val periods = GrowthRepository.Period.values()
        segment.setup(periods.map { getString(it.labelRes) })
        segment.selectSegment(viewModel.state.value.period.ordinal)
        segment.setOnSegmentSelected { index ->
            periods.getOrNull(index)?.let { viewModel.selectPeriod(it) }
        }
    }

    private fun bindCharts(view: View) {
        growthChart = view.findViewById(R.id.chart_growth)
        feedChart = view.findViewById(R.id.chart_feed)
        sleepChart = view.findViewById(R.id.chart_sleep)
        tempChart = view.findViewById(R.id.chart_temp)
        // Only the growth chart shows a legend, as it is the one chart that carries two data sets.
        ChartStyler.applyAxes(growthChart, showLegend = true)
        ChartStyler.applyAxes(feedChart)
        ChartStyler.applyAxes(sleepChart)
        ChartStyler.applyAxes(tempChart)
        // isFitBars widens the x range by half a bar on each side so the first and last bars are
        // not cut off at the chart edges.
        sleepChart.isFitBars = true
    }

    /**
     * Body registration is wrapped in requireLogin, while opening the milestone library and
     * sharing are not.
     */
    private fun bindActions(view: View) {
        view.findViewById<View>(R.id.btn_register_body).setOnClickListener {
            requireLogin {
                launchRecordEdit(RecordEditActivity.createIntent(requireContext(), RecordType.GROWTH))
            }
        }
        view.findViewById<View>(R.id.btn_open_ability).setOnClickListener {
            startActivity(Intent(requireContext(), MilestoneLibraryActivity::class.java))
        }
        view.findViewById<View>(R.id.btn_share_growth).setOnClickListener {
            // Shares a snapshot of the current state value; if the returned result is a failure, a
            // short toast is shown instead.
            GrowthSummaryShare.share(requireContext(), viewModel.state.value).onFailure {
                Toast.makeText(requireContext(), R.string.growth_share_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Re-renders from the current state value without waiting for a new emission, so values read
     * straight from RecordRepository, such as the growth chart's x-axis length, are recomputed
     * after an edit.
     */
    override fun onRecordEdited() {
        super.onRecordEdited()
        render(viewModel.state.value)
    }

    private fun observeState() {
        // Tied to the view lifecycle: collection stops when the view drops below STARTED, restarts
        // when it is STARTED again, and ends for good when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { render(it) }
            }
        }
    }

    private fun render(state: GrowthViewModel.GrowthState) {
        // Returns without doing anything when the fragment has no view, for example after
        // onDestroyView.
        val root = view ?: return
        root.findViewById<TextView>(R.id.tv_period_range).text = state.periodRangeText
        renderSummary(root, state)
        renderCharts(root, state)
        renderSuggestions(state.suggestions, state.suggestionsAreDemo)
        renderTimeline(state.milestones)
    }

    /**
     * The when over Period is exhaustive, so adding a period requires a title string here as well.
     */
    private fun renderSummary(root: View, state: GrowthViewModel.GrowthState) {
        val summaryCard = root.findViewById<View>(R.id.card_growth_summary)
        val cardAge = root.findViewById<TextView>(R.id.tv_growth_card_age)
        root.findViewById<TextView>(R.id.tv_growth_card_title).setText(
            when (state.period) {
                GrowthRepository.Period.WEEK -> R.string.growth_card_week
                GrowthRepository.Period.MONTH -> R.string.growth_card_month
                GrowthRepository.Period.YEAR -> R.string.growth_card_year
            }
        )
        // Every render resets the card to non-clickable with secondary text colour, whatever an
        // earlier render or listener left on it.
        summaryCard.setOnClickListener(null)
        summaryCard.isClickable = false
        cardAge.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_secondary))

        cardAge.text = getString(R.string.growth_card_age, state.ageText, state.periodRangeText)
        val summary = state.summary
        root.findViewById<TextView>(R.id.tv_feed_count).text =
            getString(R.string.growth_card_feed_value, summary.feedCount)
        // Whole hours only: 450 sleep minutes divide to 7.5 and toInt shows 7.
        root.findViewById<TextView>(R.id.tv_sleep_hours).text =
            getString(R.string.growth_card_sleep_value, (summary.sleepMinutes / 60).toInt())
        root.findViewById<TextView>(R.id.tv_milestone_count).text =
            getString(R.string.growth_card_milestone_value, summary.newMilestones)
    }

    /** 图表语义：疫苗进度 / 最新身高体重流水 / 喂养睡眠每日统计 */
    private fun renderCharts(root: View, state: GrowthViewModel.GrowthState) {
        val charts = state.charts
        val monthAxisLabels = monthAxisLabels()
        val hasMeasure = summaryHasMeasure(state.summary)

        root.findViewById<TextView>(R.id.tv_vaccine_progress).text =
            getString(R.string.growth_vaccine_progress, charts.vaccineDone, charts.vaccineTotal)
        // Integer percentage: 3 of 8 doses gives 300 / 8 = 37. A total of zero shows 0 instead of
        // dividing by zero.
        root.findViewById<LinearProgressIndicator>(R.id.progress_vaccine).setProgressCompat(
            if (charts.vaccineTotal == 0) 0 else charts.vaccineDone * 100 / charts.vaccineTotal, true
        )

        // hasMeasure is true when either the latest height or the latest weight is above zero, so
        // one measurement alone is enough to show the stats line.
        root.findViewById<TextView>(R.id.tv_latest_body_stats).text =
            if (hasMeasure) {
                getString(
                    R.string.growth_latest_body_fmt,
                    state.summary.latestHeight,
                    state.summary.latestWeight
                )
            } else {
                getString(R.string.growth_latest_body_none)
            }

        // Seven "M/d" labels, oldest first, ending today; the feed and sleep charts reuse them as
        // well.
        val dayLabels = recentDayLabels(RECENT_DAYS)
        // 体温 ≤ 0 视为无效点，剔除
        val validTempPoints = charts.tempPoints.filter { it.second > 0f }
        // The description uses the last valid point in list order, formatted to one decimal: 37.26
        // shows as "37.3".
        root.findViewById<TextView>(R.id.tv_health_desc).text = if (validTempPoints.isEmpty()) {
            getString(R.string.growth_chart_temp_empty)
        } else {
            val last = validTempPoints.last().second
            getString(
                R.string.growth_chart_temp,
                String.format(Locale.CHINA, "%.1f", last)
            )
        }
        // The chart only receives the filtered points, so non-positive readings are neither drawn
        // nor described.
        ChartStyler.applyXLabels(tempChart, dayLabels)
        ChartStyler.applyLineData(
            tempChart,
            ChartStyler.lineData(
                listOf(
                    ChartStyler.lineDataSet(
                        context = requireContext(),
                        points = validTempPoints,
                        lineColorRes = R.color.record_temp,
                        fillColorRes = R.color.record_temp_tint,
                        valueFormatIndex = 0,
                        label = getString(R.string.growth_board_health)
                    )
                )
            )
        )

        root.findViewById<TextView>(R.id.tv_hw_desc).text = if (hasMeasure) {
            getString(
                R.string.growth_chart_height_weight,
                state.summary.latestHeight,
                state.summary.latestWeight
            )
        } else {
            getString(R.string.growth_chart_height_weight_empty)
        }
        // With no measurement the empty overlay is shown and the chart stays drawn underneath at
        // 15% opacity instead of being hidden.
        root.findViewById<View>(R.id.ll_hw_chart_empty).visibility =
            if (hasMeasure) View.GONE else View.VISIBLE
        growthChart.alpha = if (hasMeasure) 1f else 0.15f
        // X-axis labels are index strings whose count comes from the growth records in
        // RecordRepository, not from the selected period.
        ChartStyler.applyXLabels(growthChart, monthAxisLabels)
        // Height and weight points go into one chart as two data sets; both carry the same label
        // text.
        ChartStyler.applyLineData(
            growthChart,
            ChartStyler.lineData(
                listOf(
                    ChartStyler.lineDataSet(
                        context = requireContext(),
                        points = charts.heightPoints,
                        lineColorRes = R.color.chart_line_primary,
                        fillColorRes = R.color.chart_fill,
                        valueFormatIndex = 0,
                        label = getString(R.string.growth_board_height_weight)
                    ),
                    ChartStyler.lineDataSet(
                        context = requireContext(),
                        points = charts.weightPoints,
                        lineColorRes = R.color.chart_line_secondary,
                        fillColorRes = 0,
                        valueFormatIndex = 1,
                        label = getString(R.string.growth_board_height_weight)
                    )
                )
            )
        )

        // The millilitre total is truncated to a whole number before formatting.
        root.findViewById<TextView>(R.id.tv_feed_desc).text =
            getString(R.string.growth_chart_feed_total, state.summary.feedTotalMl.toInt())
        ChartStyler.applyXLabels(feedChart, dayLabels)
        ChartStyler.applyLineData(
            feedChart,
            ChartStyler.lineData(
                listOf(
                    ChartStyler.lineDataSet(
                        context = requireContext(),
                        points = charts.feedTrendPoints,
                        lineColorRes = R.color.chart_line_primary,
                        fillColorRes = R.color.chart_fill,
                        valueFormatIndex = 0,
                        label = getString(R.string.growth_board_feed)
                    )
                )
            )
        )

        // 每日睡眠：剔除 0 天（无记录），避免平均时长被无数据日拉低
        val sleepFilled = charts.sleepDailyPoints.map { it.second }.filter { it > 0f }
        // Kotlin's average() of an empty list is NaN, which is turned into 0. Example: daily
        // points 0, 480 and 540 keep 480 and 540, giving an average of 510 minutes, shown as
        // "8.5". The bar chart below still receives all points, zeros included.
        val avgSleepMinutes = sleepFilled.average().let { if (it.isNaN()) 0.0 else it }
        val sleepAvgHours = avgSleepMinutes / 60.0
        root.findViewById<TextView>(R.id.tv_sleep_desc).text =
            getString(R.string.growth_chart_sleep_avg, String.format(Locale.CHINA, "%.1f", sleepAvgHours)) +
                " · " + getString(R.string.growth_chart_sleep_night, charts.nightWakeCount)
        ChartStyler.applyXLabels(sleepChart, dayLabels)
        ChartStyler.applyBarData(
            sleepChart,
            ChartStyler.barData(
                listOf(
                    ChartStyler.barDataSet(
                        context = requireContext(),
                        points = charts.sleepDailyPoints,
                        fillColorRes = R.color.brand_primary_light,
                        valueFormatIndex = 0,
                        label = getString(R.string.growth_board_sleep)
                    )
                )
            )
        )
    }

    /**
     * Removes all existing cards and rebuilds them on each render, so repeated renders never stack
     * duplicates; the demo hint follows the isDemo flag.
     */
    private fun renderSuggestions(suggestions: List<GrowthSuggestion>, isDemo: Boolean) {
        suggestionDemoHint.visibility = if (isDemo) View.VISIBLE else View.GONE
        suggestionContainer.removeAllViews()
        suggestions.forEach { suggestionContainer.addView(buildSuggestionCard(it)) }
    }

    /**
     * Inflating with the container as parent but attachToRoot false gives the card the container's
     * layout params, and renderSuggestions adds it afterwards.
     */
    private fun buildSuggestionCard(item: GrowthSuggestion): View {
        val card = LayoutInflater.from(requireContext())
            .inflate(R.layout.item_growth_suggestion, suggestionContainer, false)
        val stageView = card.findViewById<TextView>(R.id.tv_stage_label)
        // A blank stage label hides the view entirely instead of showing an empty chip.
        if (item.stageLabel.isNotBlank()) {
            stageView.text = item.stageLabel
            stageView.visibility = View.VISIBLE
        } else {
            stageView.visibility = View.GONE
        }
        card.findViewById<TextView>(R.id.tv_dimension).text = item.dimension
        card.findViewById<TextView>(R.id.tv_summary).text = item.summary
        val detailView = card.findViewById<TextView>(R.id.tv_detail)
        val expandView = card.findViewById<TextView>(R.id.tv_expand)
        // The detail text is the method, followed by the caution on a new line only when the
        // caution is not blank.
        val detailText = buildString {
            append(item.method)
            if (item.caution.isNotBlank()) {
                appendLine()
                append(item.caution)
            }
        }
        detailView.text = detailText
        // The toggle reads the detail view's current visibility, so the first tap depends on the
        // visibility set in the item layout, and the button text switches between expand and
        // collapse.
        expandView.setOnClickListener {
            val expand = detailView.visibility != View.VISIBLE
            detailView.visibility = if (expand) View.VISIBLE else View.GONE
            expandView.setText(
                if (expand) R.string.home_suggestion_collapse else R.string.home_suggestion_expand
            )
        }
        return card
    }

    /** 能力点：竖向时间轴 */
    private fun renderTimeline(milestones: List<Milestone>) {
        // Cleared first so that each render shows either the empty card or exactly one node per
        // milestone.
        timelineContainer.removeAllViews()
        if (milestones.isEmpty()) {
            // The empty state is a plain caption-styled card; tapping it opens the milestone
            // library, as the ability button does.
            val emptyView = TextView(requireContext()).apply {
                setTextAppearance(R.style.TextAppearance_BabySchedule_Caption)
                setBackgroundResource(R.drawable.bg_card)
                val pad = resources.getDimensionPixelSize(R.dimen.spacing_lg)
                setPadding(pad, pad, pad, pad)
                setText(R.string.growth_ability_empty)
                setOnClickListener {
                    startActivity(Intent(requireContext(), MilestoneLibraryActivity::class.java))
                }
            }
            timelineContainer.addView(emptyView)
            return
        }
        // The third bind argument is true only for the last milestone in the list.
        val lastIndex = milestones.lastIndex
        milestones.forEachIndexed { index, milestone ->
            val nodeView = TimelineNodeView(requireContext()).apply {
                bind(
                    milestone.title,
                    getString(
                        R.string.growth_timeline_node_desc,
                        DateUtils.dateTimeText(milestone.timestamp),
                        milestone.ageText
                    ),
                    index == lastIndex
                )
            }
            timelineContainer.addView(nodeView)
        }
    }

    /**
     * Offsets run from days - 1 down to 0, so days = 7 yields six days ago through today. Each
     * label subtracts whole 24-hour spans from the current time; the multiplication is done in
     * Long.
     */
    private fun recentDayLabels(days: Int): List<String> {
        val formatter = SimpleDateFormat("M/d", Locale.CHINA)
        val now = System.currentTimeMillis()
        return (days - 1 downTo 0).map { offset ->
            formatter.format(Date(now - offset * 86_400_000L))
        }
    }

    /** 用体检记录条数对齐 X 轴长度 */
    private fun monthAxisLabels(): List<String> {
        // At least one label is always returned: 3 height records and 2 weight records give "0",
        // "1", "2", and no records gives just "0".
        val count = maxOf(measurementPointCount(), 1)
        return (0 until count).map { it.toString() }
    }

    private fun summaryHasMeasure(summary: PeriodSummary): Boolean =
        summary.latestHeight > 0f || summary.latestWeight > 0f

    /**
     * Counts across all GROWTH records from RecordRepository, regardless of the selected period,
     * and returns the larger of the height count and the weight count.
     */
    private fun measurementPointCount(): Int {
        val list = RecordRepository.byType(RecordType.GROWTH)
        val withHeight = list.count { it.metric("height") != null }
        val withWeight = list.count { it.metric("weight") != null }
        return maxOf(withHeight, withWeight)
    }

    private companion object {
        const val RECENT_DAYS = 7
    }
}
