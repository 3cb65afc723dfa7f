/*
 * Builds a grid item, with icon and label, for each record type passed to show. Tapping an item
 * closes the sheet and passes that type to the callback. The types and callback live in plain
 * fields set by show before the sheet is shown, so they exist only on the instance that show
 * created.
 */
package com.gallevia.babyschedule.ui.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.data.model.RecordType
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Bottom sheet listing record types; picking one closes the sheet and hands the type on. */
class RecordTypePickerSheet : BottomSheetDialogFragment() {

    /**
     * These fields are not saved with the fragment's state, which is why onCreateView checks the
     * callback.
     */
    private var types: List<RecordType> = emptyList()
    private var onPicked: ((RecordType) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Shown again after a process restart the callback is gone, so the sheet closes.
        if (onPicked == null) {
            dismissAllowingStateLoss()
            return null
        }
        val view = inflater.inflate(R.layout.sheet_record_type_picker, container, false)
        val grid = view.findViewById<LinearLayout>(R.id.quick_grid)
        types.forEach { type ->
            val item = inflater.inflate(R.layout.item_quick_grid, grid, false)
            item.findViewById<ImageView>(R.id.iv_icon).setImageResource(type.iconRes)
            item.findViewById<TextView>(R.id.tv_label).setText(type.labelRes)
            item.setOnClickListener {
                // Dismisses before calling back, so the callback may open another screen or sheet
                // without this one in the way.
                dismiss()
                onPicked?.invoke(type)
            }
            grid.addView(item)
        }
        return view
    }

    companion object {
        fun show(fragmentManager: FragmentManager, types: List<RecordType>, onPicked: (RecordType) -> Unit) {
            // Sets both fields before show, so they are in place by the time onCreateView runs. An
            // empty list gives an empty grid.
            RecordTypePickerSheet().apply {
                this.types = types
                this.onPicked = onPicked
            }.show(fragmentManager, "record_type_picker")
        }
    }
}
