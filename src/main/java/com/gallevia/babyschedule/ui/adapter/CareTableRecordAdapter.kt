/*
 * Shows care records as a date-grouped timeline in a RecyclerView, mixing date header rows and
 * record rows from a list of CareTableItem values. The whole list is replaced through submit. Each
 * item's subtype picks both the view type and the holder that binds it. Row holders draw timeline
 * connectors and colour the dot and badge from the record's type. They also show optional
 * caregiver, photo-count and mood tags, and pass card taps to the onRowClick callback given to the
 * constructor.
 */
package com.gallevia.babyschedule.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.data.model.BabyRecord
import com.gallevia.babyschedule.data.model.RecordType
import com.gallevia.babyschedule.data.repository.CareRecordHelper

class CareTableRecordAdapter(
    private val onRowClick: (BabyRecord) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<CareRecordHelper.CareTableItem> = emptyList()

    /**
     * Swaps in the new list and redraws every row, because no per-item change is computed.
     */
    fun submit(newItems: List<CareRecordHelper.CareTableItem>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * This when has no else branch, so a new CareTableItem kind must be handled both here and in
     * onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is CareRecordHelper.CareTableItem.DateHeader -> VIEW_TYPE_HEADER
        is CareRecordHelper.CareTableItem.CareRow -> VIEW_TYPE_ROW
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than the header value inflates the row layout.
        return if (viewType == VIEW_TYPE_HEADER) {
            HeaderHolder(inflater.inflate(R.layout.item_record_date_header, parent, false))
        } else {
            RowHolder(inflater.inflate(R.layout.item_record_table_row, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold only because getItemViewType chose the holder from the item at this same
        // position.
        when (val item = items[position]) {
            is CareRecordHelper.CareTableItem.DateHeader -> (holder as HeaderHolder).bind(item)
            is CareRecordHelper.CareTableItem.CareRow -> (holder as RowHolder).bind(item)
        }
    }

    private class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tv_date)
        private val countView: TextView = itemView.findViewById(R.id.tv_count)

        fun bind(item: CareRecordHelper.CareTableItem.DateHeader) {
            titleView.text = item.title
            countView.text = itemView.context.getString(R.string.records_total_count, item.count)
        }
    }

    /**
     * It is inner so that bind can reach the adapter's onRowClick.
     */
    private inner class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val timeView: TextView = itemView.findViewById(R.id.tv_table_time)
        private val topLine: View = itemView.findViewById(R.id.v_line_top)
        private val dotView: View = itemView.findViewById(R.id.v_timeline_dot)
        private val bottomLine: View = itemView.findViewById(R.id.v_line_bottom)
        private val cardView: View = itemView.findViewById(R.id.card_table_row)
        private val typeBadge: TextView = itemView.findViewById(R.id.tv_type_badge)
        private val caregiverTag: TextView = itemView.findViewById(R.id.tv_caregiver_tag)
        private val photoBadge: TextView = itemView.findViewById(R.id.tv_photo_badge)
        private val moodView: TextView = itemView.findViewById(R.id.tv_mood)
        private val summaryView: TextView = itemView.findViewById(R.id.tv_table_summary)

        fun bind(item: CareRecordHelper.CareTableItem.CareRow) {
            val context = itemView.context
            val record = item.record
            val typeLabel = context.getString(record.type.labelRes)
            timeView.text = item.timeText
            // INVISIBLE rather than GONE keeps the connector's space in the layout. The first row
            // of a day hides its upper line, and the last row hides its lower line.
            topLine.visibility = if (item.isFirstInDay) View.INVISIBLE else View.VISIBLE
            bottomLine.visibility = if (item.isLastInDay) View.INVISIBLE else View.VISIBLE

            val dotColor = ContextCompat.getColor(context, record.type.colorRes)
            val tintColor = ContextCompat.getColor(context, record.type.tintRes)
            // mutate gives this view its own drawable state, so tinting one row's dot does not
            // recolour other views that share the drawable.
            dotView.background?.mutate()?.setTint(dotColor)
            typeBadge.text = typeLabel
            typeBadge.setTextColor(dotColor)
            typeBadge.background?.mutate()?.setTint(tintColor)

            // Every optional tag sets its visibility in both branches because holders are reused,
            // and a recycled view would otherwise keep the previous record's tag.
            if (item.caregiver != null) {
                caregiverTag.visibility = View.VISIBLE
                caregiverTag.text = item.caregiver
            } else {
                caregiverTag.visibility = View.GONE
            }

            if (record.mediaPaths.isNotEmpty()) {
                photoBadge.visibility = View.VISIBLE
                photoBadge.text = context.getString(R.string.album_photo_count, record.mediaPaths.size)
            } else {
                photoBadge.visibility = View.GONE
            }

            if (record.mood != null) {
                moodView.visibility = View.VISIBLE
                moodView.text = record.mood.emoji
            } else {
                moodView.visibility = View.GONE
            }

            // For example, metrics "120 ml", title "Feeding" and blank content join to "120 ml ·
            // Feeding". Titles of MEDICINE records are left out. When all parts are blank, the
            // summary falls back to the type label.
            val summaryParts = buildList {
                if (item.metricsSummary.isNotBlank()) {
                    add(item.metricsSummary)
                }
                if (record.title.isNotBlank() && record.type != RecordType.MEDICINE) {
                    add(record.title.trim())
                }
                if (record.content.isNotBlank()) {
                    add(record.content.trim())
                }
            }
            summaryView.text = if (summaryParts.isNotEmpty()) {
                summaryParts.joinToString(" · ")
            } else {
                typeLabel
            }

            // The listener is set again on each bind so a tap reports the record now shown, not
            // one from before recycling.
            cardView.setOnClickListener { onRowClick(record) }
        }
    }

    private companion object {
        /**
         * These values only need to differ from each other.
         */
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_ROW = 1
    }
}
