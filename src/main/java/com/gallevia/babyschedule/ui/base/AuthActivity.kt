package com.gallevia.babyschedule.ui.base

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.gallevia.babyschedule.data.repository.SyncCoordinator
import com.gallevia.babyschedule.ui.login.LoginActivity
import com.gallevia.babyschedule.util.UserPrefs
import kotlinx.coroutines.launch

/**
 * A screen whose actions need a signed-in user: requireLogin runs the action at once when signed
 * in, else after the login screen signs the user in. A screen with a refreshScope reloads it on
 * every resume.
 */
abstract class AuthActivity : AppCompatActivity() {

    open val refreshScope: SyncCoordinator.SyncScope? = null

    private var afterLogin: (() -> Unit)? = null

    private val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val action = afterLogin
        afterLogin = null
        if (result.resultCode == RESULT_OK && UserPrefs.isLoggedIn) action?.invoke()
    }

    fun requireLogin(action: () -> Unit) {
        if (UserPrefs.isLoggedIn) {
            action()
        } else {
            afterLogin = action
            loginLauncher.launch(LoginActivity.createIntent(this))
        }
    }

    /** The server refused the token: sign in again, then retry. */
    fun onAuthRequired(retry: () -> Unit) {
        UserPrefs.clearLogin()
        requireLogin(retry)
    }

    override fun onResume() {
        super.onResume()
        refreshScope?.let { scope -> lifecycleScope.launch { SyncCoordinator.refresh(scope) } }
    }
}
