/*
 * Renders a mixed album list in a RecyclerView. Each AlbumItem subtype maps to a view-type
 * constant, which picks the layout and holder, and binding casts the holder back using the same
 * subtype. Photo rows are built in code as tilted polaroid-style frames sized from the screen
 * width, while date headers and diary cards bind to inflated layouts. Taps are forwarded to the
 * constructor callbacks, and the adapter only keeps the list most recently passed to submit.
 */
package com.gallevia.babyschedule.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.data.model.BabyRecord
import com.gallevia.babyschedule.data.model.PhotoItem
import com.gallevia.babyschedule.data.model.RecordType
import com.gallevia.babyschedule.util.DateUtils

/** 相册内容列表：日期头、拍立得样式的照片行、日记卡片。 */
class AlbumContentAdapter(
    private val onPhotoClick: (PhotoItem) -> Unit = {},
    private val onPhotoLongClick: (PhotoItem) -> Unit = {},
    private val onDiaryClick: (BabyRecord) -> Unit = {}
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<AlbumItem> = emptyList()

    // Swaps the reference and redraws every row without diffing, so there are no per-item change
    // animations.
    fun submit(newItems: List<AlbumItem>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    // This when has no else branch, so it compiles only because these subtypes cover AlbumItem.
    // The returned constants must stay in step with onCreateViewHolder and the casts in
    // onBindViewHolder.
    override fun getItemViewType(position: Int) = when (items[position]) {
        is AlbumItem.DateHeader -> TYPE_DATE_HEADER
        is AlbumItem.PhotoRow -> TYPE_PHOTO_ROW
        is AlbumItem.DiaryCard -> TYPE_DIARY_CARD
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any type not matched above falls to else and gets a diary holder, so a new view type
        // must be added here explicitly.
        return when (viewType) {
            TYPE_DATE_HEADER -> DateHeaderHolder(
                inflater.inflate(R.layout.item_album_date_header, parent, false)
            )
            TYPE_PHOTO_ROW -> PhotoRowHolder(
                inflater.inflate(R.layout.item_photo_row, parent, false)
            )
            else -> DiaryCardHolder(
                inflater.inflate(R.layout.item_album_diary, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts depend on getItemViewType having chosen the holder from this same item; a
        // mismatch would throw ClassCastException.
        when (val item = items[position]) {
            is AlbumItem.DateHeader -> (holder as DateHeaderHolder).bind(item)
            is AlbumItem.PhotoRow -> (holder as PhotoRowHolder).bind(item, position)
            is AlbumItem.DiaryCard -> (holder as DiaryCardHolder).bind(item)
        }
    }

    inner class DateHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tv_date_title)
        private val countView: TextView = itemView.findViewById(R.id.tv_date_count)

        fun bind(item: AlbumItem.DateHeader) {
            titleView.text = item.title
            countView.text = itemView.context.getString(
                R.string.album_day_count,
                item.photoCount,
                item.diaryCount
            )
        }
    }

    inner class PhotoRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rowContainer: LinearLayout = itemView.findViewById(R.id.ll_photo_row)

        fun bind(item: AlbumItem.PhotoRow, rowPosition: Int) {
            val ctx = itemView.context
            // Holders are recycled, so frames left from the previous row are cleared before the
            // new ones are added.
            rowContainer.removeAllViews()

            val spacing = ctx.resources.getDimensionPixelSize(R.dimen.spacing_sm)
            // The grid width is taken as the full screen width minus page padding on both sides.
            val gridWidth = ctx.resources.displayMetrics.widthPixels -
                ctx.resources.getDimensionPixelSize(R.dimen.page_padding) * 2
            // Uses integer division. For example, a 1000 px grid with 16 px spacing gives (1000 -
            // 32) / 3 = 322 px per tile, and the remainder stays unused.
            val tileWidth = (gridWidth - spacing * (PHOTOS_PER_ROW - 1)) / PHOTOS_PER_ROW
            val matSize = ctx.resources.getDimensionPixelSize(R.dimen.spacing_xs)
            // The photo area is the tile minus the mat on both sides. It is kept at least 1 px so
            // a very narrow tile never produces a zero or negative size.
            val innerTile = (tileWidth - matSize * 2).coerceAtLeast(1)

            item.photos.forEachIndexed { indexInRow, photo ->
                val polaroid = LinearLayout(ctx).apply {
                    orientation = LinearLayout.VERTICAL
                    setBackgroundResource(R.drawable.bg_polaroid_frame)
                    setPadding(matSize, matSize, matSize, matSize)
                    layoutParams = LinearLayout.LayoutParams(
                        tileWidth,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // Only the columns before the last get an end margin, so a full row spans
                        // at most gridWidth; a shorter row simply ends early.
                        if (indexInRow < PHOTOS_PER_ROW - 1) {
                            marginEnd = spacing
                        }
                    }
                    // The tilt cycles through the four angles using adapter position plus column,
                    // so neighbouring frames and rows differ. For example, position 5, column 1
                    // gives (5 + 1) % 4 = 2, which is -1.0 degrees.
                    rotation =
                        POLAROID_TILTS[(rowPosition + indexInRow) % POLAROID_TILTS.size]
                    setOnClickListener { onPhotoClick(photo) }
                    setOnLongClickListener {
                        onPhotoLongClick(photo)
                        // Returning true consumes the long press, so a normal click is not also
                        // delivered.
                        true
                    }
                }

                val iconView = ImageView(ctx).apply {
                    layoutParams = LinearLayout.LayoutParams(innerTile, innerTile)
                    setBackgroundResource(R.drawable.bg_icon_tile)
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    // A blank path leaves only the tile background visible instead of asking Coil
                    // to load anything.
                    if (photo.displayPath.isBlank()) {
                        setImageDrawable(null)
                    } else {
                        load(photo.displayPath) { crossfade(true) }
                    }
                    // Accessibility text falls back to the full date and time, whereas the visible
                    // caption below falls back to the time only.
                    contentDescription = photo.caption.ifBlank {
                        DateUtils.dateTimeText(photo.timestamp)
                    }
                }

                val captionView = TextView(ctx).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = matSize
                    }
                    gravity = android.view.Gravity.CENTER
                    maxLines = 1
                    ellipsize = android.text.TextUtils.TruncateAt.END
                    // This float setter interprets the value in sp.
                    textSize = 10f
                    setTextColor(ContextCompat.getColor(ctx, R.color.text_secondary))
                    text = photo.caption.ifBlank {
                        DateUtils.timeText(photo.timestamp)
                    }
                }

                polaroid.addView(iconView)
                polaroid.addView(captionView)
                rowContainer.addView(polaroid)
            }
        }
    }

    inner class DiaryCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tv_diary_title)
        private val contentView: TextView = itemView.findViewById(R.id.tv_diary_content)
        private val timeView: TextView = itemView.findViewById(R.id.tv_diary_time)
        private val coverView: ImageView = itemView.findViewById(R.id.iv_diary_cover)

        fun bind(item: AlbumItem.DiaryCard) {
            val record = item.record
            val typeLabel = itemView.context.getString(RecordType.DIARY.labelRes)
            titleView.text = record.displayTitle(typeLabel)
            contentView.text = record.content
            timeView.text = DateUtils.timeText(record.timestamp)

            val cover = record.firstMedia
            // Without cover media the image is removed from layout entirely. The else branch must
            // set VISIBLE again, because a recycled holder may have been hidden by an earlier
            // card.
            if (cover.isBlank()) {
                coverView.visibility = View.GONE
            } else {
                coverView.visibility = View.VISIBLE
                coverView.load(cover) { crossfade(true) }
            }

            // The listener is set again on every bind, so it captures this record rather than the
            // one from the holder's previous position.
            itemView.setOnClickListener { onDiaryClick(record) }
        }
    }

    companion object {
        private const val TYPE_DATE_HEADER = 0
        private const val TYPE_PHOTO_ROW = 1
        private const val TYPE_DIARY_CARD = 2
        /**
         * Used both to divide the tile width and to decide which columns get an end margin.
         */
        private const val PHOTOS_PER_ROW = 3

        /** 拍立得照片的轻微倾斜角度（度），按位置循环取用 */
        private val POLAROID_TILTS = floatArrayOf(-1.8f, 1.4f, -1.0f, 1.6f)
    }
}
