package com.gallevia.babyschedule.ui.base

import android.app.Activity
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.gallevia.babyschedule.ui.login.LoginActivity
import com.gallevia.babyschedule.util.UserPrefs

/**
 * A tab that reloads its view model's scope on every resume, gates its actions behind sign-in as
 * AuthActivity does, and hears back from the record editor through onRecordEdited.
 */
abstract class SyncFragment : Fragment() {

    abstract val syncViewModel: SyncViewModel

    private var afterLogin: (() -> Unit)? = null

    private val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val action = afterLogin
        afterLogin = null
        if (result.resultCode == Activity.RESULT_OK && UserPrefs.isLoggedIn) action?.invoke()
    }

    private val recordEditLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) onRecordEdited()
    }

    fun requireLogin(action: () -> Unit) {
        if (UserPrefs.isLoggedIn) {
            action()
        } else {
            afterLogin = action
            loginLauncher.launch(LoginActivity.createIntent(requireContext()))
        }
    }

    fun onAuthRequired(retry: () -> Unit) {
        UserPrefs.clearLogin()
        requireLogin(retry)
    }

    fun launchRecordEdit(intent: Intent) {
        recordEditLauncher.launch(intent)
    }

    /** Called when the record editor saved or deleted a record. */
    open fun onRecordEdited() {
        syncViewModel.refreshFromCloud()
    }

    override fun onResume() {
        super.onResume()
        syncViewModel.refreshFromCloud()
    }
}
