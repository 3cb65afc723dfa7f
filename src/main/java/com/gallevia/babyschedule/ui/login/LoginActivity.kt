/*
 * Signs in by phone number and SMS code entered in two FieldInputViews. The send-code button only
 * requests a code. The login button checks the privacy box, the phone and the code in that order,
 * then calls the server. On success it stores the login, drops in-memory caches, seeds a default
 * baby, republishes the records and finishes with RESULT_OK. Any failure from either call is shown
 * as a toast with the exception's message.
 */
package com.gallevia.babyschedule.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.CheckBox
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.data.remote.AuthRemoteDataSource
import com.gallevia.babyschedule.data.repository.BabyRepository
import com.gallevia.babyschedule.data.repository.LocalDataCleaner
import com.gallevia.babyschedule.data.repository.RecordRepository
import com.gallevia.babyschedule.ui.widget.FieldInputView
import com.gallevia.babyschedule.util.UserPrefs
import kotlinx.coroutines.launch

/** Signs in with phone and SMS code, stores the token and user id, and loads that user's data. */
class LoginActivity : AppCompatActivity() {

    private lateinit var phoneField: FieldInputView
    private lateinit var codeField: FieldInputView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        phoneField = findViewById<FieldInputView>(R.id.field_phone).apply {
            setFieldLabel(getString(R.string.login_field_phone))
            editText.hint = getString(R.string.login_phone_hint)
            // TYPE_CLASS_PHONE brings up the phone keypad; the code field uses the number keypad.
            editText.inputType = InputType.TYPE_CLASS_PHONE
        }
        codeField = findViewById<FieldInputView>(R.id.field_code).apply {
            setFieldLabel(getString(R.string.login_field_code))
            editText.hint = getString(R.string.login_code_hint)
            editText.inputType = InputType.TYPE_CLASS_NUMBER
        }
        findViewById<android.view.View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<android.view.View>(R.id.btn_send_code).setOnClickListener { sendCode() }
        findViewById<android.view.View>(R.id.btn_login).setOnClickListener { login() }
    }

    private fun sendCode() {
        val phone = phoneField.getFieldValue()
        // An empty phone shows the hint as a toast and makes no network call; toast returns Unit,
        // so return toast(...) just exits.
        if (phone.isEmpty()) return toast(getString(R.string.login_phone_hint))
        // The coroutine runs in lifecycleScope, so it is cancelled if the activity is destroyed
        // before the reply arrives.
        lifecycleScope.launch {
            AuthRemoteDataSource.sendCode(phone)
                .onSuccess { toast(getString(R.string.login_code_sent)) }
                .onFailure { toast(it.message.orEmpty()) }
        }
    }

    private fun login() {
        val phone = phoneField.getFieldValue()
        val code = codeField.getFieldValue()
        when {
            // Only the first failing check is reported, and the privacy box comes first. With the
            // box unchecked and both fields empty, the user sees only the privacy message.
            !findViewById<CheckBox>(R.id.cb_privacy).isChecked -> return toast(getString(R.string.login_privacy_required))
            phone.isEmpty() -> return toast(getString(R.string.login_phone_hint))
            code.isEmpty() -> return toast(getString(R.string.login_code_hint))
        }
        lifecycleScope.launch {
            AuthRemoteDataSource.login(phone, code)
                .onSuccess {
                    // The new token and user id are saved before the caches are dropped and
                    // refilled in the steps below.
                    UserPrefs.saveLogin(it.token, it.userId)
                    // Drop the previous user's cached lists so every repository reads this user's scope.
                    LocalDataCleaner.clearAll(clearDisk = false)
                    // The freshly cleared store may hold no baby, so one is seeded before records
                    // are published.
                    BabyRepository.ensureDefaultBabyIfEmpty()
                    RecordRepository.publish()
                    toast(getString(R.string.login_success_toast))
                    // RESULT_OK matters only to callers that start this screen for a result;
                    // MineFragment starts it with plain startActivity.
                    setResult(RESULT_OK)
                    finish()
                }
                .onFailure { toast(it.message.orEmpty()) }
        }
    }

    private fun toast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * Callers use this to build the launch intent; no extras are needed.
         */
        fun createIntent(context: Context): Intent = Intent(context, LoginActivity::class.java)
    }
}
