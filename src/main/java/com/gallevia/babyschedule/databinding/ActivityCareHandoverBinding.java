/*
 * Binds the care handover layout and exposes seventeen of its child views. These include two
 * Material ChipGroups, a FieldInputView, three SectionHeaderViews, two LinearLayout containers,
 * the top bar, the back button and seven TextViews. Both inflate methods end in bind, which
 * resolves each id in the same order as the fields and then builds the binding through the private
 * constructor. If any id is absent, bind throws and no binding is made. Ids such as iv_back,
 * top_bar and tv_title are shared R.id constants, and the lookup finds them only within the given
 * root.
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

import com.google.android.material.chip.ChipGroup;
import com.gallevia.babyschedule.R;
import com.gallevia.babyschedule.ui.widget.FieldInputView;
import com.gallevia.babyschedule.ui.widget.SectionHeaderView;

/**
 * 照护交接单页。
 */
public final class ActivityCareHandoverBinding implements ViewBinding {
	/**
	 * 提交交接单按钮。
	 */
	public final TextView btnSubmitHandover;

	/**
	 * 交接人角色分组。
	 */
	public final ChipGroup chipGroupFromRole;

	/**
	 * 接手人角色分组。
	 */
	public final ChipGroup chipGroupToRole;

	/**
	 * 交接备注输入框。
	 */
	public final FieldInputView fieldHandoverNote;

	/**
	 * 交接要点标题栏。
	 */
	public final SectionHeaderView headerChecklist;

	/**
	 * 历史交接单标题栏。
	 */
	public final SectionHeaderView headerHistory;

	/**
	 * 摘要标题栏。
	 */
	public final SectionHeaderView headerSummary;

	/**
	 * 返回按钮。
	 */
	public final ImageView ivBack;

	/**
	 * 交接要点容器。
	 */
	public final LinearLayout llChecklist;

	/**
	 * 历史交接单容器。
	 */
	public final LinearLayout llHandoverHistory;

	/**
	 * 顶部导航条。
	 */
	public final FrameLayout topBar;

	/**
	 * 页面说明。
	 */
	public final TextView tvDisclaimer;

	/**
	 * 暂无历史交接单提示。
	 */
	public final TextView tvHistoryEmpty;

	/**
	 * 喂养摘要文本。
	 */
	public final TextView tvSummaryFeed;

	/**
	 * 用药摘要文本。
	 */
	public final TextView tvSummaryMed;

	/**
	 * 睡眠摘要文本。
	 */
	public final TextView tvSummarySleep;

	/**
	 * 页面标题。
	 */
	public final TextView tvTitle;

	/**
	 * Kept apart from topBar even though both are FrameLayouts: topBar is a child found by id,
	 * while this is the root that bind was given.
	 */
	private final FrameLayout rootView;

	/**
	 * There are eighteen positional parameters, and many share a type, such as the seven
	 * TextViews. A mismatch between this order and the call in bind is not caught by the compiler
	 * and would, for example, put the sleep summary view into tvSummaryMed.
	 */
	private ActivityCareHandoverBinding(FrameLayout rootView, TextView btnSubmitHandover,
			ChipGroup chipGroupFromRole, ChipGroup chipGroupToRole,
			FieldInputView fieldHandoverNote, SectionHeaderView headerChecklist,
			SectionHeaderView headerHistory, SectionHeaderView headerSummary, ImageView ivBack,
			LinearLayout llChecklist, LinearLayout llHandoverHistory, FrameLayout topBar,
			TextView tvDisclaimer, TextView tvHistoryEmpty, TextView tvSummaryFeed,
			TextView tvSummaryMed, TextView tvSummarySleep, TextView tvTitle) {
		this.rootView = rootView;
		this.btnSubmitHandover = btnSubmitHandover;
		this.chipGroupFromRole = chipGroupFromRole;
		this.chipGroupToRole = chipGroupToRole;
		this.fieldHandoverNote = fieldHandoverNote;
		this.headerChecklist = headerChecklist;
		this.headerHistory = headerHistory;
		this.headerSummary = headerSummary;
		this.ivBack = ivBack;
		this.llChecklist = llChecklist;
		this.llHandoverHistory = llHandoverHistory;
		this.topBar = topBar;
		this.tvDisclaimer = tvDisclaimer;
		this.tvHistoryEmpty = tvHistoryEmpty;
		this.tvSummaryFeed = tvSummaryFeed;
		this.tvSummaryMed = tvSummaryMed;
		this.tvSummarySleep = tvSummarySleep;
		this.tvTitle = tvTitle;
	}

	@NonNull
	@Override
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ActivityCareHandoverBinding inflate(@NonNull LayoutInflater inflater) {
		// Inflates with no parent, so the layout_ attributes on the XML root are dropped; the
		// three-argument form resolves them against a container.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ActivityCareHandoverBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Passing false makes inflate return the layout's own root; with true it would return
		// parent, and bind would then search and cast that view instead. Because attaching is done
		// separately, parent must be non-null when attachToParent is true.
		View root = inflater.inflate(R.layout.activity_care_handover, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ActivityCareHandoverBinding bind(@NonNull View rootView) {
		// On the first missing view, break out with its id and report it.
		int id;
		// id is reassigned before every lookup, so at a break it holds the id of the first of the
		// seventeen views not found. Later views are not searched, so a layout missing several
		// views reports only one per run.
		missingId: {
			id = R.id.btn_submit_handover;
			TextView btnSubmitHandover = ViewBindings.findChildViewById(rootView, id);
			if (btnSubmitHandover == null) {
				break missingId;
			}

			id = R.id.chip_group_from_role;
			// The generic lookup casts to whatever type is declared here. A layout that places a
			// class other than ChipGroup under this id throws ClassCastException instead of the
			// missing-view error.
			ChipGroup chipGroupFromRole = ViewBindings.findChildViewById(rootView, id);
			if (chipGroupFromRole == null) {
				break missingId;
			}

			id = R.id.chip_group_to_role;
			ChipGroup chipGroupToRole = ViewBindings.findChildViewById(rootView, id);
			if (chipGroupToRole == null) {
				break missingId;
			}

			id = R.id.field_handover_note;
			FieldInputView fieldHandoverNote = ViewBindings.findChildViewById(rootView, id);
			if (fieldHandoverNote == null) {
				break missingId;
			}

			id = R.id.header_checklist;
			SectionHeaderView headerChecklist = ViewBindings.findChildViewById(rootView, id);
			if (headerChecklist == null) {
				break missingId;
			}

			id = R.id.header_history;
			SectionHeaderView headerHistory = ViewBindings.findChildViewById(rootView, id);
			if (headerHistory == null) {
				break missingId;
			}

			id = R.id.header_summary;
			SectionHeaderView headerSummary = ViewBindings.findChildViewById(rootView, id);
			if (headerSummary == null) {
				break missingId;
			}

			id = R.id.iv_back;
			ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
			if (ivBack == null) {
				break missingId;
			}

			id = R.id.ll_checklist;
			LinearLayout llChecklist = ViewBindings.findChildViewById(rootView, id);
			if (llChecklist == null) {
				break missingId;
			}

			id = R.id.ll_handover_history;
			LinearLayout llHandoverHistory = ViewBindings.findChildViewById(rootView, id);
			if (llHandoverHistory == null) {
				break missingId;
			}

			id = R.id.top_bar;
			FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
			if (topBar == null) {
				break missingId;
			}

			id = R.id.tv_disclaimer;
			TextView tvDisclaimer = ViewBindings.findChildViewById(rootView, id);
			if (tvDisclaimer == null) {
				break missingId;
			}

			id = R.id.tv_history_empty;
			TextView tvHistoryEmpty = ViewBindings.findChildViewById(rootView, id);
			if (tvHistoryEmpty == null) {
				break missingId;
			}

			id = R.id.tv_summary_feed;
			TextView tvSummaryFeed = ViewBindings.findChildViewById(rootView, id);
			if (tvSummaryFeed == null) {
				break missingId;
			}

			id = R.id.tv_summary_med;
			TextView tvSummaryMed = ViewBindings.findChildViewById(rootView, id);
			if (tvSummaryMed == null) {
				break missingId;
			}

			id = R.id.tv_summary_sleep;
			TextView tvSummarySleep = ViewBindings.findChildViewById(rootView, id);
			if (tvSummarySleep == null) {
				break missingId;
			}

			id = R.id.tv_title;
			TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
			if (tvTitle == null) {
				break missingId;
			}

			// Reached only after all seventeen checks pass. The root cast still throws
			// ClassCastException if the layout's root element is not a FrameLayout.
			return new ActivityCareHandoverBinding((FrameLayout) rootView, btnSubmitHandover,
					chipGroupFromRole, chipGroupToRole, fieldHandoverNote, headerChecklist,
					headerHistory, headerSummary, ivBack, llChecklist, llHandoverHistory, topBar,
					tvDisclaimer, tvHistoryEmpty, tvSummaryFeed, tvSummaryMed, tvSummarySleep,
					tvTitle);
		}
		// Example: with tv_summary_med absent, the checks for the first fourteen views pass. The
		// fifteenth breaks with id set to R.id.tv_summary_med, and the message ends with a name of
		// the form package:id/tv_summary_med.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
