/*
 * The activity reads an album id from its launching intent and rebuilds the whole photo list from
 * AlbumRepository on every render call. Render runs on create, on every resume, and after each add
 * or remove. Rows are built in code, one per photo the repository can still resolve, newest first.
 * Edits call the repository inside lifecycleScope coroutines and then re-render, so the screen
 * mirrors repository state instead of keeping its own list. If the album can no longer be found,
 * the activity closes itself.
 */
package com.gallevia.babyschedule.ui.album

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import coil.load

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.data.model.AlbumCategory
import com.gallevia.babyschedule.data.model.PhotoItem
import com.gallevia.babyschedule.data.repository.AlbumRepository
import com.gallevia.babyschedule.ui.base.AuthActivity
import com.gallevia.babyschedule.util.DateUtils
import com.gallevia.babyschedule.util.SystemBars

import kotlinx.coroutines.launch

/**
 * 单个相册详情页：展示相册内照片，支持添加、移除照片以及删除相册。
 */
class AlbumDetailActivity : AuthActivity() {
    private lateinit var titleView: TextView
    private lateinit var countView: TextView
    private lateinit var photosContainer: LinearLayout
    private lateinit var emptyView: TextView
    private lateinit var deleteButton: View
    private lateinit var albumId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.enableEdgeToEdge(this)
        setContentView(R.layout.activity_album_detail)
        SystemBars.applySystemBarInsets(findViewById(R.id.top_bar), left = true, right = true)

        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // A missing extra falls back to an empty string rather than null, and render then finishes
        // the activity whenever no album matches the id.
        albumId = intent.getStringExtra(EXTRA_ALBUM_ID).orEmpty()
        titleView = findViewById(R.id.tv_title)
        countView = findViewById(R.id.tv_album_count)
        photosContainer = findViewById(R.id.ll_album_photos)
        emptyView = findViewById(R.id.tv_album_empty)
        deleteButton = findViewById(R.id.btn_delete_album)
        findViewById<View>(R.id.btn_add_photos).setOnClickListener { pickPhotoToAdd() }
        deleteButton.setOnClickListener { confirmDeleteAlbum() }
        render()
    }

    override fun onResume() {
        super.onResume()
        // Re-rendering on resume picks up changes made on other screens, such as the photo detail
        // screen opened from a row. On first launch this runs right after the render in onCreate.
        render()
    }

    /**
     * The album is looked up again on every call, so a deleted or missing album ends the screen
     * here. The count shows resolved photos, not the size of photoIds: an album holding 3 ids
     * where one photo no longer exists shows 2.
     */
    fun render() {
        val album = AlbumRepository.findAlbumById(albumId)
        if (album == null) {
            finish()
            return
        }
        titleView.text = album.title
        // System albums cannot be deleted from this screen, so their delete button is removed from
        // layout entirely.
        deleteButton.visibility = if (album.isSystem) View.GONE else View.VISIBLE
        val photos = album.photoIds
            .mapNotNull { AlbumRepository.findPhotoById(it) }
            .sortedByDescending { it.timestamp }
        countView.text = getString(R.string.album_photo_count, photos.size)

        // Old rows are cleared before the empty check, so the last row disappears when the album
        // becomes empty.
        photosContainer.removeAllViews()
        if (photos.isEmpty()) {
            emptyView.visibility = View.VISIBLE
            return
        }

        emptyView.visibility = View.GONE
        photos.forEach { photo ->
            photosContainer.addView(buildPhotoRow(album, photo))
        }
    }

    /**
     * The click handlers capture the album and photo values passed in at build time. Each render
     * replaces these rows, so the handlers never outlive a fresh lookup for long.
     */
    private fun buildPhotoRow(album: AlbumCategory, photo: PhotoItem): View {
        val container = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            setBackgroundResource(R.drawable.bg_card)
            val padding = resources.getDimensionPixelSize(R.dimen.spacing_md)
            setPadding(padding, padding, padding, padding)
            gravity = Gravity.CENTER_VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).also {
                it.bottomMargin = resources.getDimensionPixelSize(R.dimen.spacing_sm)
            }
        }

        val thumbSize = resources.getDimensionPixelSize(R.dimen.record_media_thumb_size)
        val image = ImageView(this).apply {
            layoutParams = LinearLayout.LayoutParams(thumbSize, thumbSize)
            setBackgroundResource(R.drawable.bg_icon_tile)
            clipToOutline = true
            scaleType = ImageView.ScaleType.CENTER_CROP
            // A blank path skips loading and leaves only the tile background as the thumbnail.
            if (photo.displayPath.isNotBlank()) {
                this.load(photo.displayPath) { crossfade(true) }
            }
        }

        val textColumn = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // Zero width with weight 1 makes the text column fill the space between the thumbnail
            // and the remove button.
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f
            ).also {
                it.marginStart = resources.getDimensionPixelSize(R.dimen.spacing_md)
            }
        }
        val caption = TextView(this).apply {
            setTextAppearance(R.style.TextAppearance_BabySchedule_Body)
            // When there is no caption, the date-time stands in for it, so such rows show the time
            // twice.
            text = photo.caption.ifBlank { DateUtils.dateTimeText(photo.timestamp) }
        }
        val time = TextView(this).apply {
            setTextAppearance(R.style.TextAppearance_BabySchedule_Caption)
            text = DateUtils.dateTimeText(photo.timestamp)
        }
        textColumn.addView(caption)
        textColumn.addView(time)

        val removeButton = TextView(this).apply {
            setTextAppearance(R.style.TextAppearance_BabySchedule_Caption)
            setTextColor(getColor(R.color.error))
            text = getString(R.string.common_delete)
            val pad = resources.getDimensionPixelSize(R.dimen.spacing_sm)
            setPadding(pad, pad, pad, pad)
            // Removal happens at once, with no confirmation dialog, and render runs only after the
            // suspend call returns.
            setOnClickListener {
                lifecycleScope.launch {
                    AlbumRepository.removePhotoFromAlbum(album.id, photo.id)
                    render()
                }
            }
        }

        container.addView(image)
        container.addView(textColumn)
        container.addView(removeButton)
        container.setOnClickListener {
            startActivity(AlbumPhotoDetailActivity.createIntent(this, photo.id))
        }
        return container
    }

    private fun pickPhotoToAdd() {
        val album = AlbumRepository.findAlbumById(albumId) ?: return
        // Candidates are every known photo not already in this album, taken from the album
        // snapshot at the moment the dialog opens.
        val candidates = AlbumRepository.allPhotos().filter { it.id !in album.photoIds }
        if (candidates.isEmpty()) {
            Toast.makeText(this, R.string.album_detail_no_more_photos, Toast.LENGTH_SHORT).show()
            return
        }
        val labels = candidates.map { photo ->
            val text = DateUtils.dateTimeText(photo.timestamp)
            // A photo captioned "Park" gets a label of "Park" followed by its date-time in
            // parentheses. Uncaptioned photos show the date-time alone.
            if (photo.caption.isBlank()) text else "${photo.caption} ($text)"
        }.toTypedArray()
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.album_detail_pick_photo)
            .setItems(labels) { _, which ->
                lifecycleScope.launch {
                    // The index which lines up with candidates because labels were mapped from
                    // that same list in the same order.
                    AlbumRepository.addPhotoToAlbum(album.id, candidates[which])
                    render()
                }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    private fun confirmDeleteAlbum() {
        val album = AlbumRepository.findAlbumById(albumId) ?: return
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.common_delete)
            .setMessage(getString(R.string.album_delete_hint, album.title))
            .setPositiveButton(R.string.common_confirm) { _, _ ->
                lifecycleScope.launch {
                    // deleteAlbum returns a Result. Success closes the screen, while failure keeps
                    // it open and shows a toast.
                    AlbumRepository.deleteAlbum(album.id)
                        .onSuccess { finish() }
                        .onFailure {
                            Toast.makeText(
                                this@AlbumDetailActivity,
                                R.string.album_delete_failed,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    companion object {
        private const val EXTRA_ALBUM_ID = "extra_album_id"

        /**
         * This is the intended way to start the screen, because the extra key is private to the
         * companion.
         */
        fun createIntent(context: Context, albumId: String): Intent {
            return Intent(context, AlbumDetailActivity::class.java).putExtra(EXTRA_ALBUM_ID, albumId)
        }
    }
}
