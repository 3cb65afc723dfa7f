/*
 * Holds typed references to the three required children of the sheet_album_manager layout, a
 * TextView, an ImageView and an inner LinearLayout, under a LinearLayout root. The inflate methods
 * build the layout and pass its root to bind. bind looks the children up in a fixed order and
 * either constructs the binding with all three or throws, naming the first ID it could not find.
 */
package com.gallevia.babyschedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallevia.babyschedule.R;

public final class SheetAlbumManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSheetCreateAlbum;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llAlbumManageList;

  private SheetAlbumManagerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnSheetCreateAlbum, @NonNull ImageView ivClose,
      @NonNull LinearLayout llAlbumManageList) {
    this.rootView = rootView;
    this.btnSheetCreateAlbum = btnSheetCreateAlbum;
    this.ivClose = ivClose;
    this.llAlbumManageList = llAlbumManageList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetAlbumManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetAlbumManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; when attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.sheet_album_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetAlbumManagerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each break leaves the block with id still set to the lookup that failed, so control skips
    // the constructor and reaches the exception.
    missingId: {
      id = R.id.btn_sheet_create_album;
      TextView btnSheetCreateAlbum = ViewBindings.findChildViewById(rootView, id);
      if (btnSheetCreateAlbum == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_album_manage_list;
      LinearLayout llAlbumManageList = ViewBindings.findChildViewById(rootView, id);
      if (llAlbumManageList == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new SheetAlbumManagerBinding((LinearLayout) rootView, btnSheetCreateAlbum, ivClose,
          llAlbumManageList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
