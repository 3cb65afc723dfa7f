/*
 * Binds a list of albums to item_album_category rows. Each row shows the first cover path or a
 * placeholder, the title, and a count of the album's photo ids. submit replaces the whole list and
 * redraws every row, and a tap on a row passes that row's album to the constructor's callback.
 */
package com.gallevia.babyschedule.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.data.model.AlbumCategory

/** The horizontal strip of albums on the album tab; a tap hands the album to onClick. */
class AlbumCategoryAdapter(
    private val onClick: (AlbumCategory) -> Unit
) : RecyclerView.Adapter<AlbumCategoryAdapter.Holder>() {

    private var items: List<AlbumCategory> = emptyList()

    fun submit(albums: List<AlbumCategory>) {
        items = albums
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_album_category, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(items[position])

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val thumb: ImageView = itemView.findViewById(R.id.iv_thumb)
        private val title: TextView = itemView.findViewById(R.id.tv_title)
        private val count: TextView = itemView.findViewById(R.id.tv_subtitle)

        fun bind(album: AlbumCategory) {
            val cover = album.coverPaths.firstOrNull()
            // With no cover, the placeholder is set explicitly so a recycled row does not keep the
            // image of the album it showed before.
            if (cover != null) thumb.load(cover) else thumb.setImageResource(R.drawable.img_icon_volume_album)
            title.text = album.title
            count.text = itemView.context.getString(R.string.album_photo_count, album.photoIds.size)
            // The listener is reset on each bind, so a recycled row reports the album it currently
            // shows.
            itemView.setOnClickListener { onClick(album) }
        }
    }
}
