/*
 * Checks the app against a local test backend: signing in and out through the screens, clearing
 * local data, pulling albums, photos and records back through SyncCoordinator, pushing record
 * saves and deletes, and handling refused or failed writes. UI steps build activities with
 * Robolectric and poll with waitUntil for work that finishes in the background. Repository steps
 * run suspend calls inside runBlocking and rethrow failures with getOrThrow. The backend is
 * stopped after every test.
 */
package com.gallevia.babyschedule.data

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.TestBackend
import com.gallevia.babyschedule.confirm
import com.gallevia.babyschedule.data.model.BabyRecord
import com.gallevia.babyschedule.data.model.PhotoItem
import com.gallevia.babyschedule.data.model.RecordType
import com.gallevia.babyschedule.data.repository.AlbumRepository
import com.gallevia.babyschedule.data.repository.BabyRepository
import com.gallevia.babyschedule.data.repository.CareHandoverRepository
import com.gallevia.babyschedule.data.repository.LocalDataCleaner
import com.gallevia.babyschedule.data.repository.RecordRepository
import com.gallevia.babyschedule.data.repository.SyncCoordinator
import com.gallevia.babyschedule.data.source.LocalJsonStore
import com.gallevia.babyschedule.net.api.ApiClient
import com.gallevia.babyschedule.net.api.AuthRequiredException
import com.gallevia.babyschedule.ui.login.LoginActivity
import com.gallevia.babyschedule.ui.main.MainActivity
import com.gallevia.babyschedule.ui.record.RecordEditActivity
import com.gallevia.babyschedule.ui.widget.FieldInputView
import com.gallevia.babyschedule.util.UserPrefs
import com.gallevia.babyschedule.viewWithText
import com.gallevia.babyschedule.waitUntil
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RemoteSyncTest {

    /**
     * Each test gets its own backend; tests that need a signed-in user call signIn on it.
     */
    private val backend = TestBackend()

    @After
    fun stop() = backend.stop()

    @Test
    fun signInFromMineTabThenSignOut() {
        val phone = "13800000002"
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Seeds the guest's default baby and keeps its id before signing in, so the end of the
        // test can check that signing out makes this baby current again.
        val guestBaby = BabyRepository.run { ensureDefaultBabyIfEmpty(); currentId() }
        main.findViewById<View>(R.id.tab_mine).performClick()
        ShadowLooper.idleMainLooper()
        main.findViewById<View>(R.id.ll_user_info).performClick()
        // Builds the login screen from the intent that tapping the user-info row started.
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        login.findViewById<FieldInputView>(R.id.field_phone).editText.setText(phone)
        login.findViewById<View>(R.id.btn_send_code).performClick()
        // Waits until the backend has recorded a code for this number, because the request
        // completes in the background.
        waitUntil { backend.stub.codeSentTo(phone) != null }
        login.findViewById<CheckBox>(R.id.cb_privacy).isChecked = true
        login.findViewById<View>(R.id.btn_login).performClick()
        // With the privacy box ticked but no code entered, tapping login only shows the code hint
        // toast.
        assertEquals(login.getString(R.string.login_code_hint), ShadowToast.getTextOfLatestToast())
        login.findViewById<FieldInputView>(R.id.field_code).editText.setText(backend.stub.codeSentTo(phone))
        login.findViewById<View>(R.id.btn_login).performClick()
        waitUntil { login.isFinishing }
        // The signed-in user id is the phone number prefixed with u.
        assertEquals("u$phone", UserPrefs.userId)
        // Each added record is stamped with the current baby's id; getOrThrow fails the test if
        // the add is refused.
        fun addRecord() = runBlocking { BabyRecord(type = RecordType.FEED, profileId = BabyRepository.currentId()).also { RecordRepository.add(it).getOrThrow() } }
        fun recordTotal() = main.findViewById<TextView>(R.id.tv_record_total).text.toString()
        addRecord(); addRecord()
        CareHandoverRepository.setMedSafeInterval("布洛芬", 6)

        // Cleared with the main window's view models collecting: nothing old comes back.
        viewWithText(main.findViewById(R.id.ll_other_group), main.getString(R.string.mine_clear_cache)).performClick()
        confirm()
        // The Mine tab's record count shows zero right after the confirmed clear.
        assertEquals(main.getString(R.string.mine_record_total, 0), recordTotal())
        val kept = addRecord()
        // Reads the stored records file directly: it holds only the record added after the clear,
        // not the two added before.
        assertEquals(listOf(kept.id), LocalJsonStore.read("records", object : TypeToken<List<BabyRecord>>() {})!!.map { it.id })

        main.findViewById<View>(R.id.ll_logout).performClick()
        confirm()
        // Signing out shows the login hint again, resets the record count to zero and restores the
        // guest baby as current.
        assertFalse(UserPrefs.isLoggedIn)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.tv_login_hint).visibility)
        assertEquals(main.getString(R.string.mine_record_total, 0), recordTotal())
        assertEquals(guestBaby, BabyRepository.currentId())
    }

    @Test
    fun albumPhotoAndRecordChangesComeBackFromBackendAfterClear() = runBlocking {
        backend.signIn()
        AlbumRepository.createCustomAlbum("旅行").getOrThrow()
        AlbumRepository.createCustomAlbum("满月").getOrThrow()
        // Destructuring takes the first two albums in the order allAlbums returns them and fails
        // if there are fewer than two.
        val (trip, month) = AlbumRepository.allAlbums()
        AlbumRepository.updateAlbum(trip.copy(title = "出游")).getOrThrow()
        AlbumRepository.deleteAlbum(month.id).getOrThrow()
        val kept = PhotoItem(timestamp = 2L, displayPath = "file:///a.jpg")
        val dropped = PhotoItem(timestamp = 1L, displayPath = "file:///b.jpg")
        AlbumRepository.addPhoto(kept).getOrThrow()
        AlbumRepository.addPhoto(dropped).getOrThrow()
        // Only the photo with timestamp 2 should remain, both locally and on the backend.
        AlbumRepository.deletePhoto(dropped.id).getOrThrow()
        val record = BabyRecord(type = RecordType.FEED, profileId = BabyRepository.currentId())
        RecordRepository.add(record).getOrThrow()

        // Wipes local data and re-seeds the default baby as on a first run, so everything checked
        // afterwards has to come from the backend.
        LocalDataCleaner.clearAll()
        BabyRepository.ensureDefaultBabyIfEmpty()
        // An album-scope refresh restores the renamed album and the remaining photo, but, as the
        // next check shows, no records.
        SyncCoordinator.refresh(SyncCoordinator.SyncScope.ALBUM).getOrThrow()
        assertEquals(listOf("出游"), AlbumRepository.allAlbums().map { it.title })
        assertEquals(listOf(kept), AlbumRepository.allPhotos())
        assertTrue(RecordRepository.all().isEmpty())
        // Records come back only with a record-scope refresh, equal to the one added.
        SyncCoordinator.refresh(SyncCoordinator.SyncScope.RECORD).getOrThrow()
        assertEquals(listOf(record), RecordRepository.all())
    }

    @Test
    fun savedAndDeletedRecordsReachBackend() = runBlocking {
        backend.signIn()
        val feed = BabyRecord(type = RecordType.FEED, profileId = BabyRepository.currentId())
        val sleep = BabyRecord(type = RecordType.SLEEP, profileId = BabyRepository.currentId())
        RecordRepository.add(feed).getOrThrow()
        RecordRepository.add(sleep).getOrThrow()
        RecordRepository.delete(feed.id).getOrThrow()
        // Reads the backend's records directly: only the sleep record's id is left after the
        // delete.
        val remote = ApiClient.call("GET", "child/records").getOrThrow()!!.asJsonArray
        assertEquals(listOf(sleep.id), remote.map { it.asJsonObject["id"].asString })
    }

    @Test
    fun expiredTokenOpensLoginScreen() {
        // Stores a token the backend is expected to reject, so the save below makes an
        // authenticated call that fails.
        UserPrefs.saveLogin("expired", "u1")
        val edit = Robolectric.buildActivity(RecordEditActivity::class.java,
            RecordEditActivity.createIntent(RuntimeEnvironment.getApplication(), RecordType.DIARY)).setup().get()
        edit.findViewById<View>(R.id.btn_save).performClick()
        // The login screen is started after the failed save completes, so wait for a started
        // activity before reading it.
        waitUntil { shadowOf(edit).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(edit).nextStartedActivity.component!!.className)
        assertFalse(UserPrefs.isLoggedIn)
    }

    @Test
    fun refusedOrFailedWriteLeavesLocalDataUnchanged() = runBlocking {
        val record = BabyRecord(type = RecordType.FEED, profileId = BabyRepository.currentId())
        // No one is signed in yet, so the write is refused as needing authentication.
        assertTrue(AuthRequiredException.isAuthRequired(RecordRepository.add(record).exceptionOrNull()))
        backend.signIn()
        // With the backend stopped after sign-in, the next write fails for a reason other than
        // authentication.
        backend.stop()
        val offline = RecordRepository.add(record).exceptionOrNull()
        assertFalse(offline == null || AuthRequiredException.isAuthRequired(offline))
        // Neither failed write stored the record locally.
        assertTrue(RecordRepository.all().isEmpty())
    }
}
