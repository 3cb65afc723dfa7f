/*
 * Binds the sheet_records_filter layout: two TextViews, two Material ChipGroups, an EditText and
 * an ImageView below a LinearLayout root. The inflate methods create the tree and call bind. bind
 * finds the six children by ID in a fixed order and builds the object only if every one is
 * present; otherwise it throws with the name of the first missing ID.
 */
package com.gallevia.babyschedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.gallevia.babyschedule.R;

public final class SheetRecordsFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnFilterApply;

  @NonNull
  public final TextView btnFilterReset;

  /**
   * Both ChipGroup fields are plain references; this class neither adds chips to them nor reads
   * their checked state.
   */
  @NonNull
  public final ChipGroup chipGroupFilterTime;

  @NonNull
  public final ChipGroup chipGroupFilterTypes;

  /**
   * The EditText is exposed as it is; this class sets no text or listeners on it.
   */
  @NonNull
  public final EditText etFilterKeyword;

  @NonNull
  public final ImageView ivClose;

  private SheetRecordsFilterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnFilterApply, @NonNull TextView btnFilterReset,
      @NonNull ChipGroup chipGroupFilterTime, @NonNull ChipGroup chipGroupFilterTypes,
      @NonNull EditText etFilterKeyword, @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.btnFilterApply = btnFilterApply;
    this.btnFilterReset = btnFilterReset;
    this.chipGroupFilterTime = chipGroupFilterTime;
    this.chipGroupFilterTypes = chipGroupFilterTypes;
    this.etFilterKeyword = etFilterKeyword;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetRecordsFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetRecordsFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so layout parameters come from parent; with
    // attachToParent true, a null parent would fail at addView.
    View root = inflater.inflate(R.layout.sheet_records_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetRecordsFilterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out with id left at the ID that failed, so the constructor is skipped
    // and the exception below names that view.
    missingId: {
      id = R.id.btn_filter_apply;
      TextView btnFilterApply = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterApply == null) {
        break missingId;
      }

      id = R.id.btn_filter_reset;
      TextView btnFilterReset = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterReset == null) {
        break missingId;
      }

      id = R.id.chip_group_filter_time;
      ChipGroup chipGroupFilterTime = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupFilterTime == null) {
        break missingId;
      }

      id = R.id.chip_group_filter_types;
      ChipGroup chipGroupFilterTypes = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupFilterTypes == null) {
        break missingId;
      }

      id = R.id.et_filter_keyword;
      EditText etFilterKeyword = ViewBindings.findChildViewById(rootView, id);
      if (etFilterKeyword == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // Runs only after all six views were found; the root must be a LinearLayout for the cast to
      // succeed.
      return new SheetRecordsFilterBinding((LinearLayout) rootView, btnFilterApply, btnFilterReset,
          chipGroupFilterTime, chipGroupFilterTypes, etFilterKeyword, ivClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
