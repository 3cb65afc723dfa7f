/*
 * Gives typed access to the six text views of the item_care_room_record layout. inflate creates
 * the view tree and passes its root to bind. bind finds each view by id in order and either builds
 * the binding or throws, naming the first id it could not find.
 */
package com.gallevia.babyschedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallevia.babyschedule.R;

/**
 * {@code item_care_room_record} 布局的 View Binding 类。
 */
public final class ItemCareRoomRecordBinding implements ViewBinding {
    /**
     * The root must be a LinearLayout, because bind casts the given view to that type when
     * building the instance.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnRoomRowDelete;

    @NonNull
    public final TextView btnRoomRowEdit;

    @NonNull
    public final TextView tvRoomRowCaregiver;

    @NonNull
    public final TextView tvRoomRowSummary;

    @NonNull
    public final TextView tvRoomRowTime;

    @NonNull
    public final TextView tvRoomRowType;

    /**
     * Called only from bind, after all six lookups returned non-null views. All arguments are
     * TextView, so the compiler won't catch two swapped arguments.
     */
    private ItemCareRoomRecordBinding(@NonNull LinearLayout rootView, @NonNull TextView btnRoomRowDelete,
            @NonNull TextView btnRoomRowEdit, @NonNull TextView tvRoomRowCaregiver,
            @NonNull TextView tvRoomRowSummary, @NonNull TextView tvRoomRowTime,
            @NonNull TextView tvRoomRowType) {
        this.rootView = rootView;
        this.btnRoomRowDelete = btnRoomRowDelete;
        this.btnRoomRowEdit = btnRoomRowEdit;
        this.tvRoomRowCaregiver = tvRoomRowCaregiver;
        this.tvRoomRowSummary = tvRoomRowSummary;
        this.tvRoomRowTime = tvRoomRowTime;
        this.tvRoomRowType = tvRoomRowType;
    }

    /**
     * Returns the LinearLayout that bind was given.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root's layout_* attributes are not applied as LayoutParams.
     */
    @NonNull
    public static ItemCareRoomRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches, so parent is used only for LayoutParams, and attaching is done
     * by hand with addView. A true flag with a null parent throws a NullPointerException.
     */
    @NonNull
    public static ItemCareRoomRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_care_room_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Searches the children of rootView and their subtrees, not rootView itself. id keeps the last
     * id tried, so if btn_room_row_edit is the first one missing, the message names
     * btn_room_row_edit and the four ids after it are not checked.
     */
    @NonNull
    public static ItemCareRoomRecordBinding bind(@NonNull View rootView) {
        // 任一必需视图缺失时跳出代码块，按其资源名抛出异常
        int id;
        missingId: {
            id = R.id.btn_room_row_delete;
            TextView btnRoomRowDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnRoomRowDelete == null) {
                break missingId;
            }

            id = R.id.btn_room_row_edit;
            TextView btnRoomRowEdit = ViewBindings.findChildViewById(rootView, id);
            if (btnRoomRowEdit == null) {
                break missingId;
            }

            id = R.id.tv_room_row_caregiver;
            TextView tvRoomRowCaregiver = ViewBindings.findChildViewById(rootView, id);
            if (tvRoomRowCaregiver == null) {
                break missingId;
            }

            id = R.id.tv_room_row_summary;
            TextView tvRoomRowSummary = ViewBindings.findChildViewById(rootView, id);
            if (tvRoomRowSummary == null) {
                break missingId;
            }

            id = R.id.tv_room_row_time;
            TextView tvRoomRowTime = ViewBindings.findChildViewById(rootView, id);
            if (tvRoomRowTime == null) {
                break missingId;
            }

            id = R.id.tv_room_row_type;
            TextView tvRoomRowType = ViewBindings.findChildViewById(rootView, id);
            if (tvRoomRowType == null) {
                break missingId;
            }

            // The LinearLayout cast comes last, so a root of the wrong type fails only after all
            // six views were found.
            return new ItemCareRoomRecordBinding((LinearLayout) rootView, btnRoomRowDelete, btnRoomRowEdit,
                    tvRoomRowCaregiver, tvRoomRowSummary, tvRoomRowTime, tvRoomRowType);
        }
        // Turns the failed integer id into its package:id/entry resource name for the message.
        // That lookup throws Resources.NotFoundException for an id those resources don't know.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
