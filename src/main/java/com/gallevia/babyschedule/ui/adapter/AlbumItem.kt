package com.gallevia.babyschedule.ui.adapter

import com.gallevia.babyschedule.data.model.BabyRecord
import com.gallevia.babyschedule.data.model.PhotoItem

/** One row of the album list: a day's header, a row of photos, or a diary card. */
sealed class AlbumItem {
    data class DateHeader(val title: String, val photoCount: Int, val diaryCount: Int) : AlbumItem()
    data class PhotoRow(val photos: List<PhotoItem>) : AlbumItem()
    data class DiaryCard(val record: BabyRecord) : AlbumItem()
}
