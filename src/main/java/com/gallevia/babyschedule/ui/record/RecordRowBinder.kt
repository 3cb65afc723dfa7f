/*
 * Fills the views of one record row from a BabyRecord and routes a tap on the row to the caller's
 * action. It keeps no state, so a recycled row can be bound again with another record.
 */
package com.gallevia.babyschedule.ui.record

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.data.model.BabyRecord
import com.gallevia.babyschedule.data.repository.CareRecordHelper
import com.gallevia.babyschedule.util.DateUtils

/** Fills one item_record_row with a record: type icon, title, time and metric summary. */
object RecordRowBinder {

    fun bind(row: View, record: BabyRecord, onClick: () -> Unit) {
        row.findViewById<ImageView>(R.id.iv_type_icon).setImageResource(record.type.iconRes)
        row.findViewById<TextView>(R.id.tv_record_title).text =
            record.displayTitle(row.context.getString(record.type.labelRes))
        row.findViewById<TextView>(R.id.tv_record_time).text = DateUtils.dateTimeText(record.timestamp)
        // When the metrics summary is blank, the row shows the record's own content text instead.
        row.findViewById<TextView>(R.id.tv_record_summary).text =
            CareRecordHelper.formatMetricsSummary(record).ifBlank { record.content }
        row.setOnClickListener { onClick() }
    }
}
