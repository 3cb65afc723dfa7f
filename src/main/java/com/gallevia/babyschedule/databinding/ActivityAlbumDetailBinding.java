/*
 * Wraps the inflated album detail layout and gives typed access to eight of its views. Both
 * inflate methods end in bind, which can also be called on a view tree the caller already has.
 * bind looks up every required id in turn and calls the private constructor only once all eight
 * are found, so no instance exists with a missing view. The layout's root must be a FrameLayout,
 * because bind casts it.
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
 * 宝宝相册详情页。
 */
public final class ActivityAlbumDetailBinding implements ViewBinding {
	/**
	 * “添加到相册照片”按钮。
	 */
	public final TextView btnAddPhotos;

	/**
	 * 删除当前相册。
	 */
	public final TextView btnDeleteAlbum;

	/**
	 * 返回按钮。
	 */
	public final ImageView ivBack;

	/**
	 * 相册照片容器。
	 */
	public final LinearLayout llAlbumPhotos;

	/**
	 * 顶部导航条。
	 */
	public final FrameLayout topBar;

	/**
	 * 相册照片数量标签。
	 */
	public final TextView tvAlbumCount;

	/**
	 * 空相册提示。
	 */
	public final TextView tvAlbumEmpty;

	/**
	 * 当前相册标题。
	 */
	public final TextView tvTitle;

	private final FrameLayout rootView;

	/**
	 * Parameters are positional, and five share the type TextView, so swapping two of them still
	 * compiles but binds the wrong views; keep this order in step with the call in bind.
	 */
	private ActivityAlbumDetailBinding(FrameLayout rootView, TextView btnAddPhotos,
			TextView btnDeleteAlbum, ImageView ivBack, LinearLayout llAlbumPhotos,
			FrameLayout topBar, TextView tvAlbumCount, TextView tvAlbumEmpty, TextView tvTitle) {
		this.rootView = rootView;
		this.btnAddPhotos = btnAddPhotos;
		this.btnDeleteAlbum = btnDeleteAlbum;
		this.ivBack = ivBack;
		this.llAlbumPhotos = llAlbumPhotos;
		this.topBar = topBar;
		this.tvAlbumCount = tvAlbumCount;
		this.tvAlbumEmpty = tvAlbumEmpty;
		this.tvTitle = tvTitle;
	}

	@NonNull
	@Override
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ActivityAlbumDetailBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ActivityAlbumDetailBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// false is always passed so that inflate returns the layout's own root rather than parent,
		// while parent still supplies layout parameters. Attaching is done by hand, so parent must
		// be non-null whenever attachToParent is true.
		View root = inflater.inflate(R.layout.activity_album_detail, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ActivityAlbumDetailBinding bind(@NonNull View rootView) {
		// On the first missing view, break out with its id and report it.
		int id;
		// id is overwritten before each lookup, so after a break it holds the id of the first view
		// not found. The block otherwise ends in a return, so only a break reaches the throw.
		missingId: {
			id = R.id.btn_add_photos;
			TextView btnAddPhotos = ViewBindings.findChildViewById(rootView, id);
			if (btnAddPhotos == null) {
				break missingId;
			}

			id = R.id.btn_delete_album;
			TextView btnDeleteAlbum = ViewBindings.findChildViewById(rootView, id);
			if (btnDeleteAlbum == null) {
				break missingId;
			}

			id = R.id.iv_back;
			ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
			if (ivBack == null) {
				break missingId;
			}

			id = R.id.ll_album_photos;
			LinearLayout llAlbumPhotos = ViewBindings.findChildViewById(rootView, id);
			if (llAlbumPhotos == null) {
				break missingId;
			}

			id = R.id.top_bar;
			FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
			if (topBar == null) {
				break missingId;
			}

			id = R.id.tv_album_count;
			TextView tvAlbumCount = ViewBindings.findChildViewById(rootView, id);
			if (tvAlbumCount == null) {
				break missingId;
			}

			id = R.id.tv_album_empty;
			TextView tvAlbumEmpty = ViewBindings.findChildViewById(rootView, id);
			if (tvAlbumEmpty == null) {
				break missingId;
			}

			id = R.id.tv_title;
			TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
			if (tvTitle == null) {
				break missingId;
			}

			return new ActivityAlbumDetailBinding((FrameLayout) rootView, btnAddPhotos,
					btnDeleteAlbum, ivBack, llAlbumPhotos, topBar, tvAlbumCount, tvAlbumEmpty,
					tvTitle);
		}
		// Example: if the layout has no iv_back, the third check breaks with id holding
		// R.id.iv_back, and getResourceName turns it into a name of the form package:id/iv_back
		// for the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
