/*
 * Runs the album tab. The bind methods wire the header, the month navigation, the content list,
 * the category strip, the backup line and the diary button to an AlbumViewModel, and render then
 * redraws all of them from each emitted state. Month changes and the view toggle call the view
 * model directly. Other actions mostly pass through requireLogin, call AlbumRepository or
 * ImageUploader in the view's lifecycle scope, and end with viewModel.refreshFromCloud so the
 * change reaches render. The lateinit views must be assigned before observeState starts
 * collecting, which is why onViewCreated calls the bind methods first.
 */
package com.gallevia.babyschedule.ui.album

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.data.model.AlbumCategory
import com.gallevia.babyschedule.data.model.PhotoItem
import com.gallevia.babyschedule.data.model.RecordType
import com.gallevia.babyschedule.data.remote.ImageUploader
import com.gallevia.babyschedule.data.repository.AlbumRepository
import com.gallevia.babyschedule.data.repository.BabyRepository
import com.gallevia.babyschedule.net.api.AuthRequiredException
import com.gallevia.babyschedule.ui.adapter.AlbumCategoryAdapter
import com.gallevia.babyschedule.ui.adapter.AlbumContentAdapter
import com.gallevia.babyschedule.ui.base.SyncFragment
import com.gallevia.babyschedule.ui.base.SyncViewModel
import com.gallevia.babyschedule.ui.record.RecordEditActivity
import com.gallevia.babyschedule.ui.widget.ContentEmptyPanel
import com.gallevia.babyschedule.ui.widget.LabeledFabView
import com.gallevia.babyschedule.ui.widget.SectionHeaderView
import com.gallevia.babyschedule.ui.widget.TabPageBg
import com.gallevia.babyschedule.ui.widget.TabPromoCard
import java.util.Calendar
import kotlinx.coroutines.launch

class AlbumFragment : SyncFragment() {

    /**
     * Hands SyncFragment the same AlbumViewModel instance this fragment uses, so the base class
     * and the fragment work on one view model.
     */
    override val syncViewModel: SyncViewModel
        get() = viewModel

    private val viewModel: AlbumViewModel by viewModels()
    /**
     * These lateinit fields are set only by the bind methods that onViewCreated calls, and render
     * reads every one of them, so reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var contentAdapter: AlbumContentAdapter
    private lateinit var categoryAdapter: AlbumCategoryAdapter
    private lateinit var yearMonthView: TextView
    private lateinit var monthStatsView: TextView
    private lateinit var viewToggleButton: ImageView
    private lateinit var emptyView: View
    private lateinit var backupStatusView: TextView

    /**
     * The launcher is registered as a field initializer because the Activity Result API needs
     * registration before the fragment is started. OpenDocument returns null when the user backs
     * out, and that case does nothing.
     */
    private val photoPicker = registerForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri ->
        if (uri != null) {
            uploadPhoto(uri)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_album, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TabPageBg.bind(view, R.drawable.img_tab_bg_album, R.drawable.bg_tab_page_scrim_blue)
        TabPromoCard.bind(
            view.findViewById(R.id.tab_promo_card),
            R.drawable.img_tab_promo_album,
            R.string.tab_promo_album_title,
            R.string.tab_promo_album_subtitle
        )
        // The bind calls come before observeState because render needs monthStatsView,
        // yearMonthView, contentAdapter, emptyView, categoryAdapter, viewToggleButton and
        // backupStatusView to be assigned already.
        bindHeaders(view)
        bindTopBar(view)
        bindYearMonth(view)
        bindContentList(view)
        bindCategories(view)
        bindAddAlbum(view)
        bindBackupBar(view)
        bindFab(view)
        observeState()
    }

    private fun bindHeaders(view: View) {
        view.findViewById<SectionHeaderView>(R.id.header_content).setTitle(
            getString(R.string.album_section_grid)
        )
        view.findViewById<SectionHeaderView>(R.id.header_categories).setTitle(
            getString(R.string.album_category_title)
        )
    }

    private fun bindTopBar(view: View) {
        monthStatsView = view.findViewById(R.id.tv_month_stats)
        view.findViewById<ImageView>(R.id.btn_upload).setOnClickListener {
            // The login check runs before the picker opens, so an upload is only ever started
            // after requireLogin lets the block through.
            requireLogin { pickPhoto() }
        }
        viewToggleButton = view.findViewById(R.id.btn_view_toggle)
        // Only the view model changes here. The button icon updates when render receives the new
        // viewMode.
        viewToggleButton.setOnClickListener { viewModel.toggleViewMode() }
        view.findViewById<ImageView>(R.id.btn_album_manage).setOnClickListener {
            requireLogin { showAlbumManager() }
        }
    }

    /**
     * Uploads the image first and then records it as a photo. Both failure paths call uploadPhoto
     * again with the same uri once auth is handled, so a retry after a failed addPhoto uploads the
     * image a second time.
     */
    private fun uploadPhoto(uri: Uri) {
        viewLifecycleOwner.lifecycleScope.launch {
            // A blank current id is turned into null for the uploader. The PhotoItem below then
            // turns it back into "", so with an id of "" the upload receives null and the item
            // stores "".
            val babyId = BabyRepository.currentId().ifBlank { null }
            ImageUploader.upload(requireContext(), uri, babyId).onSuccess { imagePath ->
                AlbumRepository.addPhoto(PhotoItem(babyId = babyId.orEmpty(), displayPath = imagePath))
                    .onSuccess {
                        Toast.makeText(requireContext(), R.string.album_upload_success, Toast.LENGTH_SHORT).show()
                        // The refresh is what makes the new photo show up, because the list only
                        // changes through state and render.
                        viewModel.refreshFromCloud()
                    }
                    .onFailure { error ->
                        if (AuthRequiredException.isAuthRequired(error)) {
                            // onAuthRequired receives a callback that reruns the whole upload for
                            // the same uri.
                            onAuthRequired { uploadPhoto(uri) }
                        } else {
                            Toast.makeText(requireContext(), R.string.album_upload_failed, Toast.LENGTH_SHORT).show()
                        }
                    }
            }.onFailure { error ->
                if (AuthRequiredException.isAuthRequired(error)) {
                    onAuthRequired { uploadPhoto(uri) }
                } else {
                    // Any other failure only shows a toast. The picked uri is dropped and there is
                    // no retry.
                    Toast.makeText(requireContext(), R.string.album_upload_failed, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun pickPhoto() {
        photoPicker.launch(arrayOf("image/*"))
    }

    private fun bindYearMonth(view: View) {
        yearMonthView = view.findViewById(R.id.tv_year_month)
        view.findViewById<ImageView>(R.id.btn_prev_month).setOnClickListener {
            viewModel.previousMonth()
        }
        view.findViewById<ImageView>(R.id.btn_next_month).setOnClickListener {
            viewModel.nextMonth()
        }
        // Tapping the year-month text opens a dialog of recent months instead of stepping one
        // month at a time.
        yearMonthView.setOnClickListener { showYearMonthPicker() }
    }

    private fun bindContentList(view: View) {
        // The adapter takes three callbacks in order. The first opens photo detail by id, the
        // second asks to delete a photo behind the login check, and the third opens the diary
        // editor for an existing record.
        contentAdapter = AlbumContentAdapter(
            { photo ->
                startActivity(
                    AlbumPhotoDetailActivity.createIntent(requireContext(), photo.id)
                )
            },
            { photo ->
                requireLogin { confirmDeletePhoto(photo) }
            },
            { record ->
                openDiaryEditor(record.id)
            }
        )
        view.findViewById<RecyclerView>(R.id.rv_content).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = contentAdapter
            // Nested scrolling is turned off, so this list does not take part in nested scrolling
            // with its parents.
            isNestedScrollingEnabled = false
        }
        emptyView = view.findViewById(R.id.ll_empty)
    }

    private fun bindCategories(view: View) {
        categoryAdapter = AlbumCategoryAdapter { album ->
            showAlbumDetail(album)
        }
        view.findViewById<RecyclerView>(R.id.rv_categories).apply {
            // The categories are shown as a horizontal strip, and each tap opens that album's
            // detail screen.
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = categoryAdapter
        }
    }

    private fun bindBackupBar(view: View) {
        backupStatusView = view.findViewById(R.id.tv_backup_status)
    }

    private fun bindAddAlbum(view: View) {
        view.findViewById<TextView>(R.id.btn_add_album).setOnClickListener {
            requireLogin { showCreateAlbumDialog() }
        }
    }

    private fun bindFab(view: View) {
        view.findViewById<LabeledFabView>(R.id.fab_write_diary).apply {
            setLabel(getString(R.string.album_write_diary))
            setOnFabClick {
                requireLogin {
                    // This starts a new diary, because no record id is passed. openDiaryEditor
                    // passes an id so an existing diary is edited instead.
                    launchRecordEdit(RecordEditActivity.createIntent(requireContext(), RecordType.DIARY))
                }
            }
        }
    }

    private fun observeState() {
        // The collection runs only while the view is at least STARTED. It is cancelled on stop and
        // restarted on the next start, and because it is tied to the view's lifecycle, render
        // never runs after the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state -> render(state) }
            }
        }
    }

    /**
     * Every call sets every bound view from this one state, so nothing shown depends on earlier
     * renders. The month stats string is formatted with the photo count first and the diary count
     * second.
     */
    private fun render(state: AlbumViewModel.AlbumState) {
        yearMonthView.text = state.yearMonthText
        monthStatsView.text = getString(
            R.string.album_month_volume,
            state.monthPhotoCount,
            state.monthDiaryCount
        )
        contentAdapter.submit(state.items)
        categoryAdapter.submit(state.albums)
        // When the list is empty, the empty panel is shown and bound again with the same content
        // on every render. Otherwise it is hidden.
        if (state.items.isEmpty()) {
            emptyView.visibility = View.VISIBLE
            ContentEmptyPanel.bind(
                emptyView,
                ContentEmptyPanel.Content(
                    R.drawable.img_icon_empty_album,
                    getString(R.string.album_empty),
                    getString(R.string.album_upload_hint),
                    getString(R.string.album_empty_hint),
                    false
                )
            )
        } else {
            emptyView.visibility = View.GONE
        }
        // The icon shows the mode a tap would switch to: in GRID mode it shows the list icon, and
        // in any other mode it shows the grid icon.
        viewToggleButton.setImageResource(
            if (state.viewMode == AlbumViewModel.ViewMode.GRID) {
                R.drawable.ic_view_list
            } else {
                R.drawable.ic_view_grid
            }
        )
        backupStatusView.text = getString(
            R.string.album_backup_status,
            state.backedUpPhotos
        )
    }

    private fun openDiaryEditor(recordId: String) {
        launchRecordEdit(
            RecordEditActivity.createIntent(requireContext(), RecordType.DIARY, recordId)
        )
    }

    /**
     * Builds the manager sheet's rows in code from a single state snapshot, so the sheet does not
     * change if the state updates while it is open.
     */
    private fun showAlbumManager() {
        val sheetDialog = BottomSheetDialog(requireContext(), R.style.Theme_BabySchedule_BottomSheet)
        val sheetView = layoutInflater.inflate(R.layout.sheet_album_manager, null)
        sheetDialog.setContentView(sheetView)
        val listContainer = sheetView.findViewById<LinearLayout>(R.id.ll_album_manage_list)
        val state = viewModel.state.value
        val spacingMd = resources.getDimensionPixelSize(R.dimen.spacing_md)
        val spacingSm = resources.getDimensionPixelSize(R.dimen.spacing_sm)

        // With no albums, the sheet shows a single caption line instead of rows.
        if (state.albums.isEmpty()) {
            listContainer.addView(TextView(requireContext()).apply {
                setTextAppearance(R.style.TextAppearance_BabySchedule_Caption)
                setPadding(0, spacingMd, 0, spacingMd)
                text = getString(R.string.album_empty)
            })
        } else {
            // Each row shows the album title in bold and a count taken from photoIds.size. On the
            // right it has either a system tag or a delete button.
            state.albums.forEach { album ->
                val row = LinearLayout(requireContext()).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = android.view.Gravity.CENTER_VERTICAL
                    setBackgroundResource(R.drawable.bg_card)
                    setPadding(spacingMd, spacingMd, spacingMd, spacingMd)
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply { bottomMargin = spacingSm }
                    // The sheet is dismissed before the detail screen opens, so it is gone by the
                    // time the user comes back.
                    setOnClickListener {
                        sheetDialog.dismiss()
                        showAlbumDetail(album)
                    }
                }
                row.addView(LinearLayout(requireContext()).apply {
                    orientation = LinearLayout.VERTICAL
                    // A width of 0 with weight 1 makes the text column take all the width left
                    // over after the tag or delete button.
                    layoutParams = LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f
                    )
                    addView(TextView(requireContext()).apply {
                        text = album.title
                        setTextAppearance(R.style.TextAppearance_BabySchedule_Body)
                        setTypeface(typeface, android.graphics.Typeface.BOLD)
                    })
                    addView(TextView(requireContext()).apply {
                        text = getString(R.string.album_photo_count, album.photoIds.size)
                        setTextAppearance(R.style.TextAppearance_BabySchedule_Caption)
                    })
                })
                // System albums get a tag and no delete button, so this sheet offers deletion only
                // for non-system albums.
                if (album.isSystem) {
                    row.addView(TextView(requireContext()).apply {
                        setText(R.string.album_system_tag)
                        setBackgroundResource(R.drawable.bg_tag_brand_tint)
                        // The vertical padding is half of spacingSm using integer division, so for
                        // example 9 px becomes 4 px.
                        setPadding(spacingSm, spacingSm / 2, spacingSm, spacingSm / 2)
                        setTextAppearance(R.style.TextAppearance_BabySchedule_Caption)
                        setTextColor(ContextCompat.getColor(context, R.color.brand_primary))
                    })
                } else {
                    row.addView(TextView(requireContext()).apply {
                        setText(R.string.common_delete)
                        setBackgroundResource(R.drawable.bg_chip_normal)
                        setPadding(spacingMd, spacingSm / 2, spacingMd, spacingSm / 2)
                        setTextAppearance(R.style.TextAppearance_BabySchedule_Caption)
                        setTextColor(ContextCompat.getColor(context, R.color.error))
                        setOnClickListener {
                            // The sheet closes first, and deletion still needs a second
                            // confirmation in confirmDeleteAlbum.
                            sheetDialog.dismiss()
                            confirmDeleteAlbum(album)
                        }
                    })
                }
                listContainer.addView(row)
            }
        }

        sheetView.findViewById<View>(R.id.iv_close).setOnClickListener { sheetDialog.dismiss() }
        // Creating an album from the sheet closes the sheet and then opens the same name dialog
        // the add button uses.
        sheetView.findViewById<View>(R.id.btn_sheet_create_album).setOnClickListener {
            sheetDialog.dismiss()
            showCreateAlbumDialog()
        }
        sheetDialog.show()
    }

    private fun confirmDeleteAlbum(album: AlbumCategory) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.common_delete)
            .setMessage(getString(R.string.album_delete_hint, album.title))
            .setPositiveButton(R.string.common_confirm) { _, _ ->
                viewLifecycleOwner.lifecycleScope.launch {
                    // The result of deleteAlbum is not checked, and the refresh runs whatever the
                    // outcome.
                    AlbumRepository.deleteAlbum(album.id)
                    viewModel.refreshFromCloud()
                }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    /**
     * The options list runs newest first over this year and last year and skips this year's future
     * months. If the current month is 3, the list is this year 3, 2, 1 followed by last year 12
     * down to 1, making 15 entries.
     */
    private fun showYearMonthPicker() {
        val options = mutableListOf<CharSequence>()
        val values = mutableListOf<Pair<Int, Int>>()
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        // One is added because Calendar.MONTH counts from zero, while the options and
        // selectYearMonth use months 1 to 12.
        val month = calendar.get(Calendar.MONTH) + 1
        for (y in year downTo year - 1) {
            for (m in 12 downTo 1) {
                if (y == year && m > month) continue
                options.add(getString(R.string.album_year_month, y, m))
                values.add(y to m)
            }
        }
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.album_pick_year_month)
            .setItems(options.toTypedArray()) { _, which ->
                val (y, m) = values[which]
                viewModel.selectYearMonth(y, m)
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    /**
     * The typed name is trimmed before use, and a name that is empty or only whitespace closes the
     * dialog without creating anything.
     */
    private fun showCreateAlbumDialog() {
        val input = EditText(requireContext()).apply {
            hint = getString(R.string.album_custom_name_hint)
            setSingleLine()
        }
        val padding = resources.getDimensionPixelSize(R.dimen.spacing_lg)
        val container = FrameLayout(requireContext()).apply {
            setPadding(
                padding,
                resources.getDimensionPixelSize(R.dimen.spacing_md),
                padding,
                0
            )
            addView(
                input,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            )
        }
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.album_add_custom)
            .setView(container)
            .setPositiveButton(R.string.common_confirm) { _, _ ->
                val title = input.text.toString().trim()
                if (title.isNotEmpty()) {
                    viewLifecycleOwner.lifecycleScope.launch {
                        // The result of createCustomAlbum is not checked, and the list is
                        // refreshed either way.
                        AlbumRepository.createCustomAlbum(title)
                        viewModel.refreshFromCloud()
                    }
                }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    /**
     * Declared internal rather than private, so other code in the module can call it as well as
     * the adapter callback.
     */
    internal fun confirmDeletePhoto(photo: PhotoItem) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.album_delete_photo)
            .setMessage(R.string.album_delete_photo_hint)
            .setPositiveButton(R.string.common_delete) { _, _ ->
                viewLifecycleOwner.lifecycleScope.launch {
                    // Deletes by photo id and then refreshes, so the photo leaves the list through
                    // the next emitted state.
                    AlbumRepository.deletePhoto(photo.id)
                    viewModel.refreshFromCloud()
                }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    private fun showAlbumDetail(album: AlbumCategory) {
        // Only the album id is passed, and the detail activity receives nothing else from this
        // screen.
        startActivity(AlbumDetailActivity.createIntent(requireContext(), album.id))
    }
}
