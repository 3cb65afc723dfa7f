/*
 * Builds the input form for one baby record type inside a given LinearLayout and returns a Fields
 * handle over the created inputs. Number inputs are EditTexts keyed by metric name. Choice inputs
 * are FieldInputView dropdowns; each chosen index is tracked in optionSelections by key, and the
 * label list is kept beside it so restoreOptions can map a stored index back to its text. build
 * must run before restoreOptions or dismissDropdowns, because both act only on the fields
 * registered by the latest build. Fields.toMetrics turns the inputs into a key-to-float map, with
 * option indices stored as floats.
 */
package com.gallevia.babyschedule.ui.record

import android.content.Context
import android.text.InputType
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.data.model.BabyRecord
import com.gallevia.babyschedule.data.model.RecordType
import com.gallevia.babyschedule.ui.widget.FieldInputView
import java.util.Locale

/**
 * 编排各类型的专属字段（含下拉）。
 */
class RecordTypeFieldBuilder(private val context: Context) {

    /** 选项选择索引：key → selectedIndex（默认 0） */
    private val optionSelections = linkedMapOf<String, Int>()
    /**
     * Dropdown views by metric key, kept so restoreOptions and dismissDropdowns can reach the
     * views created by the latest build.
     */
    private val optionFields = linkedMapOf<String, FieldInputView>()
    /**
     * Resolved option texts by key, in resource order, so a stored index maps to the shown label:
     * after a FEED build, index 1 under methodIndex is the text of feed_method_bottle.
     */
    private val optionLabels = linkedMapOf<String, List<String>>()

    /**
     * Clears all three maps and the container first, so building for another type leaves no stale
     * keys or views behind; the returned Fields reads the live option map, so a later dropdown
     * pick reaches toMetrics.
     */
    fun build(type: RecordType, container: LinearLayout): Fields {
        optionSelections.clear()
        optionFields.clear()
        optionLabels.clear()
        container.removeAllViews()

        val numbers = linkedMapOf<String, EditText>()

        // Types without a branch get an empty container and a Fields whose two maps are both
        // empty.
        when (type) {
            RecordType.FEED -> {
                numbers["amount"] = addNumberField(container, R.string.feed_field_amount)
                addOptionField(
                    container, R.string.feed_field_method, "methodIndex",
                    intArrayOf(R.string.feed_method_breast, R.string.feed_method_bottle, R.string.feed_method_solid),
                )
                numbers["duration"] = addNumberField(container, R.string.feed_field_duration)
            }

            RecordType.SLEEP -> {
                // The start and end times reuse the decimal number input and only change the hint,
                // so their values are read back as floats like any other number.
                numbers["startTime"] = addNumberField(container, R.string.sleep_field_start).also {
                    it.setHint(R.string.sleep_time_hhmm_hint)
                }
                numbers["endTime"] = addNumberField(container, R.string.sleep_field_end).also {
                    it.setHint(R.string.sleep_time_hhmm_hint)
                }
                numbers["duration"] = addNumberField(container, R.string.sleep_field_duration)
                addOptionField(
                    container, R.string.sleep_field_type, "typeIndex",
                    intArrayOf(R.string.sleep_type_nap, R.string.sleep_type_night),
                )
            }

            RecordType.DIAPER -> {
                addOptionField(
                    container, R.string.diaper_field_kind, "kindIndex",
                    intArrayOf(
                        R.string.diaper_kind_pee, R.string.diaper_kind_poop,
                        R.string.diaper_kind_mixed, R.string.diaper_kind_dry,
                    ),
                )
                addOptionField(
                    container, R.string.diaper_field_state, "stateIndex",
                    intArrayOf(R.string.diaper_state_normal, R.string.diaper_state_soft, R.string.diaper_state_hard),
                )
            }

            RecordType.TEMP -> {
                numbers["value"] = addNumberField(container, R.string.temp_field_value)
                addOptionField(
                    container, R.string.temp_field_part, "partIndex",
                    intArrayOf(R.string.temp_part_forehead, R.string.temp_part_ear, R.string.temp_part_armpit, R.string.temp_part_oral),
                )
            }

            RecordType.GROWTH -> {
                numbers["height"] = addNumberField(container, R.string.growth_field_height)
                numbers["weight"] = addNumberField(container, R.string.growth_field_weight)
                numbers["head"] = addNumberField(container, R.string.growth_field_head)
            }

            RecordType.STOOL -> {
                addOptionField(
                    container, R.string.stool_field_state, "stateIndex",
                    intArrayOf(R.string.stool_state_formed, R.string.stool_state_pasty, R.string.stool_state_watery, R.string.stool_state_hardball),
                )
                addOptionField(
                    container, R.string.stool_field_color, "colorIndex",
                    intArrayOf(R.string.stool_color_yellow, R.string.stool_color_green, R.string.stool_color_brown, R.string.stool_color_black),
                )
            }

            RecordType.MEDICINE -> {
                numbers["doseIndex"] = addNumberField(container, R.string.medicine_field_dose)
            }

            else -> Unit
        }

        return Fields(numbers, optionSelections)
    }

    /**
     * The label comes from the resource, and the input accepts digits with a decimal point; the
     * private IME option string is passed to the keyboard to request a decimal layout.
     */
    private fun addNumberField(container: LinearLayout, labelRes: Int): EditText {
        val field = newField(container, context.getString(labelRes)) { edit ->
            edit.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            edit.privateImeOptions = "defaultInputmode=decimal"
        }
        return field.editText
    }

    private fun addOptionField(
        container: LinearLayout,
        labelRes: Int,
        key: String,
        optionResIds: IntArray,
    ) {
        val options = optionResIds.map { context.getString(it) }
        val field = newField(container, context.getString(labelRes))
        field.setDropdownOptions(options)
        // The listener writes into the shared optionSelections map under key, so a later pick
        // replaces the earlier index for that key.
        field.setOnDropdownSelected { index ->
            optionSelections[key] = index
        }
        // Seeding 0 makes the first option the stored choice when the user never opens the
        // dropdown.
        optionSelections[key] = 0
        optionFields[key] = field
        optionLabels[key] = options
    }

    private fun newField(
        container: LinearLayout,
        label: String,
        configure: ((EditText) -> Unit)? = null,
    ): FieldInputView {
        val field = FieldInputView(context)
        field.setFieldLabel(label)
        // configure runs before addView, so the input settings are in place by the time the field
        // is attached.
        configure?.invoke(field.editText)
        container.addView(field, containerFieldParams())
        return field
    }

    private fun containerFieldParams(): LinearLayout.LayoutParams {
        // Each field spans the container's width and is separated from the one above by the
        // field_gap dimension.
        return LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = context.resources.getDimensionPixelSize(R.dimen.field_gap)
        }
    }

    /**
     * For each registered dropdown, reads the stored metric under the same key, truncates it to an
     * int and shows the matching label; a missing metric or an index outside the label list leaves
     * the field and its selection unchanged, so a stored 5.0 for a four-item list is skipped.
     */
    fun restoreOptions(record: BabyRecord) {
        optionFields.forEach { (key, view) ->
            record.metric(key)?.toInt()?.let { idx ->
                val value = optionLabels[key].orEmpty().getOrNull(idx) ?: return@let
                view.setFieldValue(value)
                optionSelections[key] = idx
            }
        }
    }

    fun dismissDropdowns() {
        optionFields.values.forEach(FieldInputView::dismissDropdown)
    }

    private companion object {
        /**
         * Whole values print without decimals, and others are rounded to one decimal place with a
         * point in any locale, as toMetrics reads it back: 36.0 becomes "36" and 36.75 "36.8".
         */
        fun formatNumber(value: Float): String {
            val int = value.toInt()
            return if (value == int.toFloat()) int.toString() else String.format(Locale.US, "%.1f", value)
        }
    }

    /**
     * Handle returned by build; it holds the number EditTexts directly and the builder's live
     * option indices.
     */
    class Fields(
        val numberInputs: Map<String, EditText>,
        val optionInputs: Map<String, Int>,
    ) {
        fun toMetrics(): Map<String, Float> {
            val out = linkedMapOf<String, Float>()

            // Blank or unparseable text is left out of the map rather than stored as zero, so ""
            // or "abc" gives no entry for that key.
            numberInputs.forEach { (key, view) ->
                val text = view.text?.toString()?.trim().orEmpty()
                if (text.isNotEmpty()) {
                    text.toFloatOrNull()?.let { out[key] = it }
                }
            }

            // Option indices are added after the numbers, so a key present in both maps ends up
            // with the option value.
            optionInputs.forEach { (key, index) ->
                out[key] = index.toFloat()
            }
            return out
        }

        /**
         * Writes each stored number back into its EditText through formatNumber; keys with no
         * stored metric keep their current text.
         */
        fun restoreNumbers(record: BabyRecord) {
            numberInputs.forEach { (key, view) ->
                record.metric(key)?.let { view.setText(formatNumber(it)) }
            }
        }
    }
}
