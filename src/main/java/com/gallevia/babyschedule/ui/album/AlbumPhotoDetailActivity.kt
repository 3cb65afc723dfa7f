/*
 * Shows one album photo, found by the id passed in the intent, and lets the user edit its caption,
 * add it to an album or delete it. onCreate looks the photo up in AlbumRepository and closes at
 * once if it is missing. Otherwise it binds the image, a nickname-and-time line and the caption
 * field. The found photo is kept in a field that each action reads first, returning early while it
 * is null. Repository writes run in lifecycleScope coroutines and report back with toasts, and a
 * successful delete also closes the screen.
 */
package com.gallevia.babyschedule.ui.album

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import coil.load
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.data.model.PhotoItem
import com.gallevia.babyschedule.data.repository.AlbumRepository
import com.gallevia.babyschedule.data.repository.BabyRepository
import com.gallevia.babyschedule.ui.base.AuthActivity
import com.gallevia.babyschedule.ui.widget.FieldInputView
import com.gallevia.babyschedule.util.DateUtils
import com.gallevia.babyschedule.util.SystemBars
import kotlinx.coroutines.launch

class AlbumPhotoDetailActivity : AuthActivity() {

    /**
     * Empty when the launching intent has no extra, and read only during onCreate.
     */
    private var photoId: String = ""
    /**
     * Null until the lookup in onCreate succeeds. After a caption save it holds a copy with the
     * new caption, so a later add-to-album passes the edited item.
     */
    private var photo: PhotoItem? = null

    private lateinit var photoView: ImageView
    private lateinit var metaView: TextView
    private lateinit var captionField: FieldInputView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.enableEdgeToEdge(this)
        setContentView(R.layout.activity_album_photo_detail)
        SystemBars.applySystemBarInsets(findViewById(R.id.top_bar), horizontal = true, bottom = true)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }

        photoId = intent.getStringExtra(EXTRA_PHOTO_ID).orEmpty()
        photoView = findViewById(R.id.iv_photo)
        metaView = findViewById(R.id.tv_photo_meta)
        captionField = findViewById(R.id.field_caption)
        captionField.setFieldLabel(getString(R.string.photo_detail_caption_label))
        captionField.editText.hint = getString(R.string.photo_detail_caption_hint)

        // Not a suspend call, so it runs inline in onCreate. A missing photo finishes the activity
        // before any button listener is attached, so no action can run without a photo.
        val current = AlbumRepository.findPhotoById(photoId)
        if (current == null) {
            finish()
            return
        }
        photo = current
        bindPhoto(current)

        findViewById<View>(R.id.btn_save_caption).setOnClickListener { saveCaption() }
        findViewById<View>(R.id.btn_add_to_album).setOnClickListener { pickAlbumForPhoto() }
        findViewById<View>(R.id.btn_delete_photo).setOnClickListener { confirmDelete() }
    }

    private fun bindPhoto(item: PhotoItem) {
        // A blank path skips Coil and shows the empty-album drawable directly. A failed load falls
        // back to the same drawable through error().
        if (item.displayPath.isNotBlank()) {
            photoView.load(item.displayPath) {
                crossfade(true)
                placeholder(R.color.album_placeholder)
                error(R.drawable.img_icon_empty_album)
            }
        } else {
            photoView.setImageResource(R.drawable.img_icon_empty_album)
        }
        // Prefer the photo's own baby, fall back to the currently selected one.
        val nickname = item.babyId.takeIf { it.isNotBlank() }?.let(BabyRepository::findById)?.nickname
            ?: BabyRepository.current()?.nickname.orEmpty()
        val timeText = DateUtils.dateTimeText(item.timestamp)
        // A nickname N gives "N · time". When neither the photo's baby nor the current baby yields
        // a nickname, only the time is shown.
        metaView.text = if (nickname.isNotBlank()) "$nickname · $timeText" else timeText
        captionField.setFieldValue(item.caption)
    }

    private fun saveCaption() {
        val current = photo ?: return
        // The caption is read when the button is pressed, before the coroutine starts. On failure
        // a toast gives the reason, and the field keeps the new text while photo keeps the old
        // caption.
        val caption = captionField.getFieldValue()
        lifecycleScope.launch {
            AlbumRepository.updatePhotoCaption(current.id, caption).onSuccess {
                // This changes only the in-memory copy held by the activity.
                photo = current.copy(caption = caption)
                Toast.makeText(this@AlbumPhotoDetailActivity, R.string.photo_detail_caption_saved, Toast.LENGTH_SHORT).show()
            }.onFailure { Toast.makeText(this@AlbumPhotoDetailActivity, it.message.orEmpty(), Toast.LENGTH_SHORT).show() }
        }
    }

    private fun pickAlbumForPhoto() {
        val current = photo ?: return
        // With no albums, the user gets a toast and no dialog is shown.
        val categories = AlbumRepository.allAlbums()
        if (categories.isEmpty()) {
            Toast.makeText(this, R.string.photo_detail_no_albums, Toast.LENGTH_SHORT).show()
            return
        }
        // The dialog's index comes from the same list that built the titles, so position which
        // maps back to the album the user tapped.
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.photo_detail_add_to_album)
            .setItems(categories.map { it.title }.toTypedArray()) { _, which ->
                val target = categories[which]
                lifecycleScope.launch {
                    // Passes the PhotoItem captured when the dialog opened, not only its id.
                    AlbumRepository.addPhotoToAlbum(target.id, current).onSuccess {
                        Toast.makeText(
                            this@AlbumPhotoDetailActivity,
                            getString(R.string.photo_detail_added_to_album, target.title),
                            Toast.LENGTH_SHORT,
                        ).show()
                    }.onFailure { Toast.makeText(this@AlbumPhotoDetailActivity, it.message.orEmpty(), Toast.LENGTH_SHORT).show() }
                }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    private fun confirmDelete() {
        val current = photo ?: return
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.album_delete_photo)
            .setMessage(R.string.album_delete_photo_hint)
            .setPositiveButton(R.string.common_delete) { _, _ ->
                lifecycleScope.launch {
                    // On success the screen closes after the toast. On failure it stays open so
                    // the photo remains shown.
                    AlbumRepository.deletePhoto(current.id).onSuccess {
                        Toast.makeText(this@AlbumPhotoDetailActivity, R.string.album_photo_deleted, Toast.LENGTH_SHORT).show()
                        finish()
                    }.onFailure {
                        Toast.makeText(this@AlbumPhotoDetailActivity, R.string.album_delete_photo_failed, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    companion object {
        private const val EXTRA_PHOTO_ID = "extra_photo_id"

        /**
         * Callers should open this screen through this method so the id is stored under the key
         * that onCreate reads.
         */
        fun createIntent(context: Context, photoId: String): Intent =
            Intent(context, AlbumPhotoDetailActivity::class.java)
                .putExtra(EXTRA_PHOTO_ID, photoId)
    }
}
