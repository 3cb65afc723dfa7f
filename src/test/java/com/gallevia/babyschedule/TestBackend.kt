package com.gallevia.babyschedule

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendStub
import com.gallevia.babyschedule.data.remote.AuthRemoteDataSource
import com.gallevia.babyschedule.data.repository.BabyRepository
import com.gallevia.babyschedule.data.repository.LocalDataCleaner
import com.gallevia.babyschedule.net.api.ApiClient
import com.gallevia.babyschedule.util.UserPrefs
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The backend stand-in started on 127.0.0.1 for one test, with the app pointed at it. */
class TestBackend {
    val stub = BackendStub(0)

    init {
        ApiClient.baseUrl = "http://127.0.0.1:${stub.start()}/api/"
        LocalDataCleaner.clearAll(clearDisk = false)
    }

    /** Signs [phone] in through the stand-in and loads that user's data as LoginActivity does. */
    fun signIn(phone: String = "13800000001") = runBlocking {
        AuthRemoteDataSource.sendCode(phone).getOrThrow()
        val login = AuthRemoteDataSource.login(phone, stub.codeSentTo(phone)).getOrThrow()
        UserPrefs.saveLogin(login.token, login.userId)
        LocalDataCleaner.clearAll(clearDisk = false)
        BabyRepository.ensureDefaultBabyIfEmpty()
    }

    fun stop() = stub.stop()
}

/** Runs the main looper until [condition] holds, while network calls finish on their threads. */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        ShadowLooper.idleMainLooper()
    }
}

/** This view and every view under it. */
fun View.tree(): Sequence<View> =
    sequenceOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { group.getChildAt(it).tree() } } ?: emptySequence())

/** The first view under [root] showing [text]. */
fun viewWithText(root: View, text: String): View = root.tree().first { (it as? TextView)?.text?.toString() == text }

/** Presses the positive button of [dialog], the latest one unless given. */
fun confirm(dialog: Dialog = ShadowDialog.getLatestDialog()) {
    ((dialog as? androidx.appcompat.app.AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)
        ?: (dialog as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick()
    ShadowLooper.idleMainLooper()
}
