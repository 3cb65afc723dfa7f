/*
 * Shows media paths in item_record_media rows, each loaded by Coil and carrying a remove button.
 * submit swaps in a new path list and redraws all rows. The remove callback receives the row's
 * current position in that list.
 */
package com.gallevia.babyschedule.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.gallevia.babyschedule.R

/** The record editor's picture strip; each picture's remove button reports its index. */
class RecordMediaAdapter(
    private val onRemove: (Int) -> Unit
) : RecyclerView.Adapter<RecordMediaAdapter.Holder>() {

    private var paths: List<String> = emptyList()

    fun submit(mediaPaths: List<String>) {
        paths = mediaPaths
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = paths.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_record_media, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.image.load(paths[position])
        holder.remove.setOnClickListener {
            // Read at click time rather than captured at bind, so the index stays right after
            // earlier removals shift the rows. NO_POSITION, which a row reports while it is being
            // removed or rebound, is ignored.
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) onRemove(index)
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.iv_media)
        val remove: View = itemView.findViewById(R.id.btn_remove_media)
    }
}
