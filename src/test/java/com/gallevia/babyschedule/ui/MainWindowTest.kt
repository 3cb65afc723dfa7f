/*
 * Drives the main window and the screens it opens under Robolectric while signed in to a test
 * backend, and checks both the views and the repositories. Each test builds MainActivity once at
 * construction, switches tabs through tab, and seeds records through addRecords or by tapping
 * controls. Saves, copies and deletes finish in the background, so tests poll with waitUntil or
 * flush queued main-thread work with ShadowLooper.idleMainLooper before asserting. Child screens
 * are built from the intent the window last started, so each test follows the path a user's taps
 * would take.
 */
package com.gallevia.babyschedule.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.TestBackend
import com.gallevia.babyschedule.confirm
import com.gallevia.babyschedule.data.model.BabyRecord
import com.gallevia.babyschedule.data.model.Milestone
import com.gallevia.babyschedule.data.model.RecordType
import com.gallevia.babyschedule.data.repository.AlbumRepository
import com.gallevia.babyschedule.data.repository.BabyRepository
import com.gallevia.babyschedule.data.repository.MilestoneRepository
import com.gallevia.babyschedule.data.repository.RecordRepository
import com.gallevia.babyschedule.data.repository.SettingsRepository
import com.gallevia.babyschedule.tree
import com.gallevia.babyschedule.ui.main.MainActivity
import com.gallevia.babyschedule.ui.record.RecordEditActivity
import com.gallevia.babyschedule.ui.record.RecordEditViewModel
import com.gallevia.babyschedule.ui.tag.TagManagerActivity
import com.gallevia.babyschedule.ui.widget.FieldInputView
import com.gallevia.babyschedule.ui.widget.SegmentedControlView
import com.gallevia.babyschedule.viewWithText
import com.gallevia.babyschedule.waitUntil
import com.github.mikephil.charting.charts.LineChart
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MainWindowTest {

    /**
     * Signs in before the window below is built, so the window starts with a signed-in user.
     */
    private val backend = TestBackend().apply { signIn() }
    /**
     * Keeps the controller as well as the activity for tests that pause, resume or recreate the
     * window.
     */
    private val window = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val main = window.get()

    @After
    fun stop() = backend.stop()

    /**
     * Taps a bottom tab, runs the queued fragment transaction, and returns the root view of the
     * fragment tagged tab_ plus the tab id; the !! fails the test if no such fragment was added.
     */
    private fun tab(id: Int): View {
        main.findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
        return main.supportFragmentManager.findFragmentByTag("tab_$id")!!.requireView()
    }

    /**
     * Copies each record with the current baby's id so it belongs to the shown baby, then idles so
     * the screens pick up the new data.
     */
    private fun addRecords(vararg records: BabyRecord) = runBlocking {
        records.forEach { RecordRepository.add(it.copy(profileId = BabyRepository.currentId())).getOrThrow() }
        ShadowLooper.idleMainLooper()
    }


    @Test
    fun feedingRecordWithDropdownChoiceShowsOnHomeAndRecords() {
        main.findViewById<View>(R.id.btn_quick_feed).performClick()
        val edit = Robolectric.buildActivity(RecordEditActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val fields = edit.findViewById<LinearLayout>(R.id.ll_type_fields)
        (fields.getChildAt(0) as FieldInputView).editText.setText("120")
        // The second field is a dropdown: tapping its text opens the list, and the private
        // dropdown popup is reached by reflection to pick the entry at index 1.
        val method = fields.getChildAt(1) as FieldInputView
        method.editText.performClick()
        (FieldInputView::class.java.getDeclaredField("dropdown").apply { isAccessible = true }.get(method) as ListPopupWindow).performItemClick(1)
        edit.findViewById<View>(R.id.btn_save).performClick()
        waitUntil { edit.isFinishing }

        val saved = RecordRepository.all().single()
        // Both field values are stored in metrics as floats: 120 for amount and the chosen index 1
        // for methodIndex.
        assertEquals(mapOf("amount" to 120f, "methodIndex" to 1f), saved.metrics)
        assertEquals(1, main.findViewById<LinearLayout>(R.id.ll_latest).childCount)
        // The records tab lists a date header and the record's row.
        assertEquals(2, tab(R.id.tab_record).findViewById<RecyclerView>(R.id.rv_records).adapter!!.itemCount)
    }

    @Test
    fun recordDeletedFromRecordsTabPreview() {
        addRecords(BabyRecord(type = RecordType.FEED, timestamp = 2L), BabyRecord(type = RecordType.DIAPER, timestamp = 1L))
        val list = tab(R.id.tab_record).findViewById<RecyclerView>(R.id.rv_records)
        // The list is measured and laid out by hand so its rows are bound and can be hit by a
        // touch.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        // A finger on the row's summary text: the card around it takes the tap.
        val text = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tv_table_summary)
        // Converts the text's bounds into the list's coordinates so the touch lands at the text's
        // centre.
        val at = Rect().also { text.getDrawingRect(it); list.offsetDescendantRectToMyCoords(text, it) }
        // A down event followed by an up event at the same point forms a tap, sent through the
        // list as a real touch would be.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { list.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, at.exactCenterX(), at.exactCenterY(), 0)) }
        ShadowLooper.idleMainLooper()
        // The tap opened a preview dialog; its delete button asks for confirmation, which confirm
        // answers.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_preview_delete).performClick()
        ShadowLooper.idleMainLooper()
        confirm()
        waitUntil { RecordRepository.all().size == 1 }
        assertEquals(RecordType.DIAPER, RecordRepository.all().single().type)
    }

    @Test
    fun recordsFilterSheetKeepsChosenType() {
        // One FEED and two SLEEP records, so a FEED-only filter should leave one of the three.
        addRecords(BabyRecord(type = RecordType.FEED), BabyRecord(type = RecordType.SLEEP), BabyRecord(type = RecordType.SLEEP))
        val records = tab(R.id.tab_record)
        records.findViewById<View>(R.id.btn_filter).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        (viewWithText(sheet.window!!.decorView, main.getString(RecordType.FEED.labelRes)) as CompoundButton).isChecked = true
        sheet.findViewById<View>(R.id.btn_filter_apply).performClick()
        ShadowLooper.idleMainLooper()
        // One date header and the feeding row remain.
        assertEquals(2, records.findViewById<RecyclerView>(R.id.rv_records).adapter!!.itemCount)
        assertEquals(View.VISIBLE, records.findViewById<View>(R.id.ll_filter_bar).visibility)
    }

    @Test
    fun pictureImportedIntoAlbum() {
        val album = tab(R.id.tab_album)
        album.findViewById<View>(R.id.btn_upload).performClick()
        // Writes a real 4 × 4 PNG into the cache so the import has readable bytes to copy.
        val picked = File(main.cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // Answers the picker the album tab started with that file's uri.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        waitUntil { AlbumRepository.allPhotos().isNotEmpty() }
        // The stored display path points at a non-empty file, so the picture was copied in rather
        // than only referenced.
        assertTrue(File(Uri.parse(AlbumRepository.allPhotos().single().displayPath).path!!).length() > 0)
        ShadowLooper.idleMainLooper()
        assertEquals(main.getString(R.string.album_backup_status, 1), album.findViewById<TextView>(R.id.tv_backup_status).text.toString())
    }

    @Test
    fun growthTabShowsEnteredMeasurementsAndSharesSummary() {
        // One day in milliseconds.
        val day = 86_400_000L
        val now = System.currentTimeMillis()
        addRecords(
            BabyRecord(type = RecordType.GROWTH, timestamp = now - day, metrics = mapOf("height" to 60f, "weight" to 6f)),
            BabyRecord(type = RecordType.GROWTH, timestamp = now, metrics = mapOf("height" to 65.5f, "weight" to 7.2f)),
        )
        val growth = tab(R.id.tab_growth)
        assertTrue(growth.findViewById<TextView>(R.id.tv_latest_body_stats).text.contains("65.5"))
        // Two records with two measurements each give four chart entries.
        assertEquals(4, growth.findViewById<LineChart>(R.id.chart_growth).data!!.entryCount)

        growth.findViewById<View>(R.id.btn_share_growth).performClick()
        // The share button starts a chooser; the actual share intent sits in its EXTRA_INTENT, and
        // the PNG in that intent's stream must decode to an image.
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("image/png", share.type)
        assertTrue(BitmapFactory.decodeStream(main.contentResolver.openInputStream(uri)).width > 0)

        // The seeded baby has no birthday: the first stage's tips, not those of a 1970 birth.
        assertEquals("0-3月", growth.findViewById<ViewGroup>(R.id.ll_suggestion).getChildAt(0).findViewById<TextView>(R.id.tv_stage_label).text)
        // A milestone marked while the main window was away is on the timeline when it comes back.
        window.pause()
        MilestoneRepository.add(Milestone("m1", "第一次抬头", now, profileId = BabyRepository.currentId()))
        window.resume()
        ShadowLooper.idleMainLooper()
        viewWithText(growth.findViewById(R.id.ll_timeline), "第一次抬头")
    }

    @Test
    fun growthPeriodKeptWhenWindowIsRebuilt() {
        tab(R.id.tab_growth).findViewById<ViewGroup>(R.id.segment_period).getChildAt(1).performClick()
        // Recreating destroys and rebuilds the activity, so the check reads the new window's
        // fragment, not the old view.
        window.recreate()
        ShadowLooper.idleMainLooper()
        val growth = window.get().supportFragmentManager.findFragmentByTag("tab_${R.id.tab_growth}")!!.requireView()
        assertEquals(1, growth.findViewById<SegmentedControlView>(R.id.segment_period).selectedIndex)
    }

    @Test
    fun editedRecordKeepsClearedTitleDecimalAndPictureRemovedDuringUpload() {
        addRecords(BabyRecord(type = RecordType.GROWTH, title = "体检", metrics = mapOf("height" to 65.5f), mediaPaths = listOf("a", "b")))
        val picked = File(main.cacheDir, "picked.png").apply { writeBytes(byteArrayOf(1)) }
        // The edit screen is built under a German locale, whose decimal separator is a comma; the
        // check on 65.5 below confirms the value survives that, and finally resets the locale so
        // no later test inherits it.
        Locale.setDefault(Locale.GERMANY)
        val edit = try {
            Robolectric.buildActivity(RecordEditActivity::class.java,
                RecordEditActivity.createIntent(main, RecordType.GROWTH, RecordRepository.all().single().id)).setup().get()
        } finally {
            Locale.setDefault(Locale.US)
        }
        // Clearing the title must save an empty title rather than keep the old one.
        edit.findViewById<FieldInputView>(R.id.field_title).editText.setText("")
        edit.findViewById<ViewGroup>(R.id.mood_selector).getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        // The first picture is removed while another is being copied in.
        edit.findViewById<View>(R.id.btn_add_media).performClick()
        shadowOf(edit).receiveResult(shadowOf(edit).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // Removes the first picture, a, while the picked file is still being copied in.
        edit.findViewById<RecyclerView>(R.id.rv_media).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_remove_media).performClick()
        // Reads the form state from the edit screen's view model to see when the copied picture
        // has been added.
        val form = ViewModelProvider(edit)[RecordEditViewModel::class.java].state
        // The copy has landed once the list holds b and the copied picture.
        waitUntil { form.value.mediaPaths.size > 1 }
        edit.findViewById<View>(R.id.btn_save).performClick()
        waitUntil { edit.isFinishing }

        val saved = RecordRepository.all().single()
        assertEquals("", saved.title)
        assertEquals(65.5f, saved.metrics["height"])
        // With a removed, b comes first and the copied picture second, two paths in all.
        assertEquals("b", saved.mediaPaths.first())
        assertEquals(2, saved.mediaPaths.size)
    }

    @Test
    fun albumCreatedAndDeletedFromAlbumTab() {
        val album = tab(R.id.tab_album)
        // An empty title creates nothing, so the count stays 0; the two named albums raise it to 1
        // and then 2.
        listOf("" to 0, "旅行" to 1, "满月" to 2).forEach { (title, count) ->
            album.findViewById<View>(R.id.btn_add_album).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.window!!.decorView.tree().filterIsInstance<EditText>().first().setText(title)
            confirm(dialog)
            waitUntil { AlbumRepository.allAlbums().size == count }
        }
        album.findViewById<View>(R.id.btn_album_manage).performClick()
        ShadowLooper.idleMainLooper()
        // Only 满月 is left afterwards, so the delete tapped in the manage dialog belonged to 旅行.
        viewWithText(ShadowDialog.getLatestDialog().window!!.decorView, main.getString(R.string.common_delete)).performClick()
        confirm()
        waitUntil { AlbumRepository.allAlbums().size == 1 }
        assertEquals("满月", AlbumRepository.allAlbums().single().title)
    }

    @Test
    fun ledgerTileOpensMineTabAtLedger() {
        main.findViewById<View>(R.id.tile_ledger).performClick()
        ShadowLooper.idleMainLooper()
        val mine = main.supportFragmentManager.findFragmentByTag("tab_${R.id.tab_mine}")!!
        assertTrue(mine.isVisible)
        val ledgerTop = mine.requireView().findViewById<View>(R.id.section_ledger).top
        // The section's top must be above zero, so that a matching scrollY shows the tab really
        // scrolled to it.
        assertTrue(ledgerTop > 0)
        assertEquals(ledgerTop, mine.requireView().findViewById<View>(R.id.scroll_mine).scrollY)
    }

    @Test
    fun tagAddedAndRemovedInTagManager() {
        viewWithText(tab(R.id.tab_mine), main.getString(R.string.mine_tags)).performClick()
        val tags = Robolectric.buildActivity(TagManagerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val before = SettingsRepository.allTags()
        tags.findViewById<View>(R.id.btn_add_tag).performClick()
        // Adding with an empty field is refused with the invalid-tag toast.
        assertEquals(tags.getString(R.string.tag_manager_invalid), ShadowToast.getTextOfLatestToast())
        listOf("夜醒", "辅食").forEach {
            tags.findViewById<FieldInputView>(R.id.field_new_tag).editText.setText(it)
            tags.findViewById<View>(R.id.btn_add_tag).performClick()
        }
        // Tags are added after those already stored, in the order they were entered.
        assertEquals(before + listOf("夜醒", "辅食"), SettingsRepository.allTags())
        // Tapping a tag asks to delete it; confirming removes only that tag.
        viewWithText(tags.findViewById(R.id.ll_tag_list), "夜醒").performClick()
        confirm()
        assertEquals(before + "辅食", SettingsRepository.allTags())
    }
}
