/*
 * Gives typed access to the nine views of the single-photo detail layout, including a
 * FieldInputView from this app's widget package. Both inflate methods funnel into bind. bind
 * checks the nine ids in declaration order and calls the private constructor only after all are
 * found; otherwise it throws with the first absent id. getRoot returns the FrameLayout that bind
 * cast the root to.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallevia.babyschedule.R;
import com.gallevia.babyschedule.ui.widget.FieldInputView;

/**
 * 宝宝相册中的单张照片详情页。
 */
public final class ActivityAlbumPhotoDetailBinding implements ViewBinding {
	/**
	 * 将当前照片加入相册。
	 */
	public final TextView btnAddToAlbum;

	/**
	 * 删除当前照片。
	 */
	public final TextView btnDeletePhoto;

	/**
	 * 保存图片备注。
	 */
	public final TextView btnSaveCaption;

	/**
	 * 照片备注输入框。
	 */
	public final FieldInputView fieldCaption;

	/**
	 * 返回按钮。
	 */
	public final ImageView ivBack;

	/**
	 * 相册单张照片预览图。
	 */
	public final ImageView ivPhoto;

	/**
	 * 顶部导航条。
	 */
	public final FrameLayout topBar;

	/**
	 * 照片信息标签。
	 */
	public final TextView tvPhotoMeta;

	/**
	 * 当前相册照片标题。
	 */
	public final TextView tvTitle;

	private final FrameLayout rootView;

	/**
	 * Parameters are positional, with four TextViews and two ImageViews among them, so a
	 * reordering here that bind does not match would compile yet swap views such as ivBack and
	 * ivPhoto.
	 */
	private ActivityAlbumPhotoDetailBinding(FrameLayout rootView, TextView btnAddToAlbum,
			TextView btnDeletePhoto, TextView btnSaveCaption, FieldInputView fieldCaption,
			ImageView ivBack, ImageView ivPhoto, FrameLayout topBar, TextView tvPhotoMeta,
			TextView tvTitle) {
		this.rootView = rootView;
		this.btnAddToAlbum = btnAddToAlbum;
		this.btnDeletePhoto = btnDeletePhoto;
		this.btnSaveCaption = btnSaveCaption;
		this.fieldCaption = fieldCaption;
		this.ivBack = ivBack;
		this.ivPhoto = ivPhoto;
		this.topBar = topBar;
		this.tvPhotoMeta = tvPhotoMeta;
		this.tvTitle = tvTitle;
	}

	@NonNull
	@Override
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ActivityAlbumPhotoDetailBinding inflate(@NonNull LayoutInflater inflater) {
		// With a null parent, LayoutInflater has no container to build layout parameters from, so
		// the layout_ attributes on the XML root are not applied.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ActivityAlbumPhotoDetailBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Passing false makes inflate return the inflated root, not parent. Attaching happens
		// below, which needs a non-null parent whenever attachToParent is true.
		View root = inflater.inflate(R.layout.activity_album_photo_detail, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ActivityAlbumPhotoDetailBinding bind(@NonNull View rootView) {
		// On the first missing view, break out with its id and report it.
		int id;
		// The labelled block turns nine null checks into one exit. After a break, id names the
		// view that was missing, and the views after it are never searched.
		missingId: {
			id = R.id.btn_add_to_album;
			TextView btnAddToAlbum = ViewBindings.findChildViewById(rootView, id);
			if (btnAddToAlbum == null) {
				break missingId;
			}

			id = R.id.btn_delete_photo;
			TextView btnDeletePhoto = ViewBindings.findChildViewById(rootView, id);
			if (btnDeletePhoto == null) {
				break missingId;
			}

			id = R.id.btn_save_caption;
			TextView btnSaveCaption = ViewBindings.findChildViewById(rootView, id);
			if (btnSaveCaption == null) {
				break missingId;
			}

			id = R.id.field_caption;
			// findChildViewById is generic, so the type declared here decides the cast. If the
			// layout puts a different widget class under field_caption, the failure is a
			// ClassCastException rather than the missing-view exception.
			FieldInputView fieldCaption = ViewBindings.findChildViewById(rootView, id);
			if (fieldCaption == null) {
				break missingId;
			}

			id = R.id.iv_back;
			ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
			if (ivBack == null) {
				break missingId;
			}

			id = R.id.iv_photo;
			ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
			if (ivPhoto == null) {
				break missingId;
			}

			id = R.id.top_bar;
			FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
			if (topBar == null) {
				break missingId;
			}

			id = R.id.tv_photo_meta;
			TextView tvPhotoMeta = ViewBindings.findChildViewById(rootView, id);
			if (tvPhotoMeta == null) {
				break missingId;
			}

			id = R.id.tv_title;
			TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
			if (tvTitle == null) {
				break missingId;
			}

			// This cast requires the layout's root element to be a FrameLayout; any other root
			// type fails here even though every child was found.
			return new ActivityAlbumPhotoDetailBinding((FrameLayout) rootView, btnAddToAlbum,
					btnDeletePhoto, btnSaveCaption, fieldCaption, ivBack, ivPhoto, topBar,
					tvPhotoMeta, tvTitle);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
