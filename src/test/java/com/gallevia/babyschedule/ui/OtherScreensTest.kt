/*
 * Opens the screens reached from the main window's cards and rows while signed in to a test
 * backend, and checks what each one shows and stores. Each test builds MainActivity, taps through
 * to a child screen and builds it from the intent the window last started. The helpers cover the
 * common steps: building that next screen, opening one from a tab row by its text, tapping and
 * flushing main-thread work, choosing a row in the latest list dialog, and typing into a
 * FieldInputView. Assertions read toasts, view contents and repository state, polling with
 * waitUntil where work finishes in the background.
 */
package com.gallevia.babyschedule.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.TestBackend
import com.gallevia.babyschedule.confirm
import com.gallevia.babyschedule.config.AppConfig
import com.gallevia.babyschedule.data.model.BabyRecord
import com.gallevia.babyschedule.data.model.CaregiverRole
import com.gallevia.babyschedule.data.model.HandoverSyncState
import com.gallevia.babyschedule.data.model.PhotoItem
import com.gallevia.babyschedule.data.model.RecordType
import com.gallevia.babyschedule.data.repository.AlbumRepository
import com.gallevia.babyschedule.data.repository.BabyRepository
import com.gallevia.babyschedule.data.repository.CareHandoverRepository
import com.gallevia.babyschedule.data.repository.MilestoneRepository
import com.gallevia.babyschedule.data.repository.RecordRepository
import com.gallevia.babyschedule.net.api.ApiClient
import com.gallevia.babyschedule.tree
import com.gallevia.babyschedule.ui.main.MainActivity
import com.gallevia.babyschedule.ui.widget.FieldInputView
import com.gallevia.babyschedule.ui.widget.SegmentedControlView
import com.gallevia.babyschedule.viewWithText
import com.gallevia.babyschedule.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OtherScreensTest {

    private val backend = TestBackend().apply { signIn() }
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @After
    fun stop() = backend.stop()

    /** Builds the screen that [from] started last. */
    @Suppress("UNCHECKED_CAST")
    private fun started(from: Activity): ActivityController<Activity> {
        // nextStartedActivity removes the intent from Robolectric's queue, so each call builds the
        // next screen that was started.
        val intent: Intent = shadowOf(from).nextStartedActivity
        // The activity class is loaded by the intent's component name, so any started screen can
        // be built without naming its class.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
    }

    private fun fromTab(tabId: Int, text: String): ActivityController<Activity> {
        main.findViewById<View>(tabId).performClick()
        ShadowLooper.idleMainLooper()
        // The text is looked up inside the fragment tagged tab_ plus the tab id, the one the tap
        // just showed.
        viewWithText(main.supportFragmentManager.findFragmentByTag("tab_$tabId")!!.requireView(), text).performClick()
        return started(main)
    }

    private fun click(root: Activity, id: Int) {
        root.findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }


    private fun pickItem(index: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it, index, 0) }
        ShadowLooper.idleMainLooper()
    }

    private fun setField(activity: Activity, id: Int, text: String) =
        activity.findViewById<FieldInputView>(id).editText.setText(text)

    @Test
    fun babyAddedInMultiBabyListThenDeleted() {
        val multi = fromTab(R.id.tab_mine, main.getString(R.string.mine_multi_baby))
        click(multi.get(), R.id.btn_add)
        val add = started(multi.get()).get()
        // Saving without a nickname is refused with a toast and leaves the screen open.
        click(add, R.id.btn_save)
        assertEquals(add.getString(R.string.baby_profile_error_nickname), ShadowToast.getTextOfLatestToast())
        setField(add, R.id.field_nickname, "二宝")
        click(add, R.id.btn_save)
        assertTrue(add.isFinishing)
        // The list is read after a pause and resume, and then shows the baby just added.
        multi.pause().resume()
        val list = multi.get().findViewById<LinearLayout>(R.id.ll_baby_list)
        assertEquals(listOf("宝宝", "二宝"), list.tree().filter { it.id == R.id.tv_nickname }.map { (it as TextView).text.toString() }.toList())

        // Deletes the first row's baby, 宝宝; with one baby left, a second delete is refused with
        // the keep-one toast and 二宝 becomes current.
        list.tree().first { it.id == R.id.btn_delete }.performClick()
        confirm()
        waitUntil { BabyRepository.all().size == 1 }
        list.tree().first { it.id == R.id.btn_delete }.performClick()
        assertEquals(main.getString(R.string.multi_baby_keep_one), ShadowToast.getTextOfLatestToast())
        assertEquals("二宝", BabyRepository.current()!!.nickname)
    }

    @Test
    fun babyProfileEditShowsOnHomeCard() {
        click(main, R.id.card_cover)
        val profile = started(main).get()
        setField(profile, R.id.field_nickname, "小米")
        // Segment index 2 is saved as gender 2, and the new nickname shows on the home card.
        profile.findViewById<SegmentedControlView>(R.id.segment_gender).selectSegment(2)
        click(profile, R.id.btn_save)
        assertTrue(profile.isFinishing)
        assertEquals(2, BabyRepository.current()!!.gender)
        assertEquals("小米", main.findViewById<TextView>(R.id.tv_nickname).text.toString())
    }

    @Test
    fun handoverSubmittedAndAcknowledgedByReceiver() {
        click(main, R.id.card_handover_status)
        val handover = started(main).get()
        setField(handover, R.id.field_handover_note, "十点喂过奶")
        click(handover, R.id.btn_submit_handover)
        // Submitting twice gives two separate slips.
        click(handover, R.id.btn_submit_handover)
        assertEquals(2, CareHandoverRepository.allSlips().size)
        // Each slip reaches the stand-in, and the receipt it issued shows in the history.
        waitUntil { CareHandoverRepository.allSlips().all { it.syncState == HandoverSyncState.SYNCED } }
        val held = runBlocking { ApiClient.call("GET", "child/handovers").getOrThrow()!!.asJsonArray }.map { it.asJsonObject["id"].asString }
        assertEquals(CareHandoverRepository.allSlips().map { it.id }.toSet(), held.toSet())
        // The latest slip's receipt id is shown in the history through the handover_sync_receipt
        // text.
        val receipt = handover.getString(R.string.handover_sync_receipt, CareHandoverRepository.latestSlip()!!.syncReceiptId)
        assertTrue(handover.findViewById<View>(R.id.ll_handover_history).tree().any { (it as? TextView)?.text?.contains(receipt) == true })
        // Acknowledging the first listed slip stamps it with DAD and leaves one acknowledge
        // button, for the other slip.
        viewWithText(handover.findViewById(R.id.ll_handover_history), handover.getString(R.string.handover_ack_button)).performClick()
        val acked = CareHandoverRepository.allSlips().single { it.acked }
        assertEquals(CaregiverRole.DAD, acked.ackedByRole)
        assertEquals(1, handover.findViewById<View>(R.id.ll_handover_history).tree()
            .count { (it as? TextView)?.text == handover.getString(R.string.handover_ack_button) })

        // With the backend gone the new slip is kept, waiting to sync.
        backend.stop()
        click(handover, R.id.btn_submit_handover)
        val offline = CareHandoverRepository.latestSlip()!!
        // A direct sync of the offline slip fails; after idling, the slip is still PENDING.
        assertTrue(runBlocking { CareHandoverRepository.syncSlip(offline) }.isFailure)
        ShadowLooper.idleMainLooper()
        assertEquals(HandoverSyncState.PENDING, CareHandoverRepository.latestSlip()!!.syncState)
    }

    @Test
    fun milestoneMarkedEditedAndShownOnGrowthTimeline() {
        val library = fromTab(R.id.tab_mine, main.getString(R.string.mine_milestone_lib)).get()
        // Taps the first action button in the content twice, marking two milestones.
        repeat(2) { library.findViewById<View>(R.id.ll_content).tree().first { it.id == R.id.btn_action }.performClick() }
        assertEquals(2, MilestoneRepository.all().size)
        val first = MilestoneRepository.all().first()
        // After switching to the second segment, first's row can be found by its title.
        library.findViewById<SegmentedControlView>(R.id.segment_tab).getChildAt(1).performClick()
        viewWithText(library.findViewById(R.id.ll_content), first.title).let { title ->
            (title.parent.parent as View).tree().first { it.id == R.id.btn_action }.performClick()
        }
        val dialog = ShadowDialog.getLatestDialog()
        // Confirming an empty note is refused with the edit-empty toast.
        dialog.findViewById<FieldInputView>(R.id.field_note).setFieldValue("")
        confirm(dialog)
        assertEquals(library.getString(R.string.milestone_lib_edit_empty), ShadowToast.getTextOfLatestToast())
        viewWithText(library.findViewById(R.id.ll_content), first.title).let { title ->
            (title.parent.parent as View).tree().first { it.id == R.id.btn_action }.performClick()
        }
        // A non-empty note replaces the milestone's title, which is checked by id on the next
        // line.
        ShadowDialog.getLatestDialog().let { it.findViewById<FieldInputView>(R.id.field_note).setFieldValue("第一次翻身"); confirm(it) }
        assertTrue(MilestoneRepository.all().any { it.id == first.id && it.title == "第一次翻身" })

        main.findViewById<View>(R.id.tab_growth).performClick()
        ShadowLooper.idleMainLooper()
        viewWithText(main.supportFragmentManager.findFragmentByTag("tab_${R.id.tab_growth}")!!.requireView(), "第一次翻身")
    }

    @Test
    fun privacyPageOpensWithTitleAndUrl() {
        val web = fromTab(R.id.tab_mine, main.getString(R.string.mine_privacy_setting)).get()
        assertEquals(web.getString(R.string.privacy_policy_title), web.findViewById<TextView>(R.id.tv_title).text.toString())
        // The web view must have loaded the configured privacy policy address.
        assertEquals(AppConfig.PRIVACY_POLICY_URL, shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        click(web, R.id.iv_back)
        assertTrue(web.isFinishing)
    }

    @Test
    fun careRoomListsTodaysFeedsAndDeletesOne() {
        runBlocking {
            // Two feeds and one diaper change, all for the current baby.
            listOf(RecordType.FEED, RecordType.FEED, RecordType.DIAPER).forEach {
                RecordRepository.add(BabyRecord(type = it, profileId = BabyRepository.currentId())).getOrThrow()
            }
        }
        click(main, R.id.room_feed)
        val room = started(main).get()
        val list = room.findViewById<LinearLayout>(R.id.ll_today_records)
        // The feed room lists only the two feeds; deleting one leaves a single row and two records
        // in all.
        assertEquals(2, list.childCount)
        list.getChildAt(0).findViewById<View>(R.id.btn_room_row_delete).performClick()
        confirm()
        waitUntil { list.childCount == 1 }
        assertEquals(2, RecordRepository.all().size)
    }

    @Test
    fun photoCaptionedFiledIntoAlbumAndDeleted() {
        val photos = listOf(PhotoItem(displayPath = "file:///a.jpg"), PhotoItem(displayPath = "file:///b.jpg"))
        runBlocking {
            photos.forEach { AlbumRepository.addPhoto(it).getOrThrow() }
            AlbumRepository.createCustomAlbum("满月").getOrThrow()
        }
        main.findViewById<View>(R.id.tab_album).performClick()
        ShadowLooper.idleMainLooper()
        val content = main.findViewById<RecyclerView>(R.id.rv_content).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        // Taps the first view in the album content that is both clickable and long-clickable,
        // which opens a photo's detail screen.
        content.tree().first { it.hasOnClickListeners() && it.isLongClickable }.performClick()
        val detail = started(main).get()
        setField(detail, R.id.field_caption, "公园")
        click(detail, R.id.btn_save_caption)
        waitUntil { AlbumRepository.allPhotos().any { it.caption == "公园" } }
        click(detail, R.id.btn_add_to_album)
        // Picks the only album, 满月, from the chooser.
        pickItem(0)
        waitUntil { AlbumRepository.allAlbums().single().photoIds.size == 1 }
        click(detail, R.id.btn_delete_photo)
        confirm()
        waitUntil { detail.isFinishing }
        // Deleting the photo also removes its id from the album it was filed into.
        assertEquals(1, AlbumRepository.allPhotos().size)
        assertEquals(emptyList<String>(), AlbumRepository.allAlbums().single().photoIds)
    }

    @Test
    fun albumDetailAddsPhotoThenDeletesAlbum() {
        runBlocking {
            AlbumRepository.addPhoto(PhotoItem(displayPath = "file:///a.jpg")).getOrThrow()
            AlbumRepository.createCustomAlbum("旅行").getOrThrow()
        }
        main.findViewById<View>(R.id.tab_album).performClick()
        ShadowLooper.idleMainLooper()
        click(main, R.id.btn_album_manage)
        // The album row is the title's grandparent; tapping it opens that album's detail screen.
        viewWithText(ShadowDialog.getLatestDialog().window!!.decorView, "旅行").let { (it.parent.parent as View).performClick() }
        val detail = started(main).get()
        click(detail, R.id.btn_add_photos)
        pickItem(0)
        waitUntil { AlbumRepository.allAlbums().single().photoIds.size == 1 }
        click(detail, R.id.btn_add_photos)
        // Once the only photo has been added, another add is refused with the no-more-photos
        // toast.
        assertEquals(detail.getString(R.string.album_detail_no_more_photos), ShadowToast.getTextOfLatestToast())
        click(detail, R.id.btn_delete_album)
        confirm()
        waitUntil { detail.isFinishing }
        // Deleting the album from its detail screen leaves no albums.
        assertEquals(emptyList<Any>(), AlbumRepository.allAlbums())
    }
}
