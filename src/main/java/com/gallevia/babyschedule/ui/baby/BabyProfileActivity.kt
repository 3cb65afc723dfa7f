/*
 * One screen both adds and edits a baby profile. editing yields the profile to change; when it is
 * null, the title changes and save adds a new profile instead of updating one. onCreate fills the
 * fields from that profile or from defaults. The avatar picker uploads the chosen image and keeps
 * the returned path, the date dialog sets birthTimeMs, and save validates and writes through
 * BabyRepository before finishing with RESULT_OK. birthTimeMs and avatarPath carry the edits
 * between these steps.
 */
package com.gallevia.babyschedule.ui.baby

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import coil.load
import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.data.model.BabyProfile
import com.gallevia.babyschedule.data.remote.ImageUploader
import com.gallevia.babyschedule.data.repository.BabyRepository
import com.gallevia.babyschedule.ui.widget.FieldInputView
import com.gallevia.babyschedule.ui.widget.SegmentedControlView
import com.gallevia.babyschedule.util.DateUtils
import kotlinx.coroutines.launch
import java.util.Calendar

/** Shows and edits a baby's profile: nickname, gender, birth date and avatar. */
open class BabyProfileActivity : AppCompatActivity() {

    /** Null while adding a new baby. */
    protected open val editing: BabyProfile?
        get() = BabyRepository.all().find { it.id == intent.getStringExtra(EXTRA_BABY_ID) } ?: BabyRepository.current()

    private lateinit var nicknameField: FieldInputView
    private lateinit var birthField: FieldInputView
    private lateinit var genderControl: SegmentedControlView
    /**
     * Set in onCreate. A profile without a positive birth time starts from the start of today.
     */
    private var birthTimeMs = 0L
    /**
     * Empty means no avatar, and it is then saved as an empty string.
     */
    private var avatarPath = ""

    /**
     * Registered as a property initializer because activity result launchers must be registered
     * before the activity is started. A failed upload leaves avatarPath and the shown image
     * unchanged.
     */
    private val avatarPicker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) lifecycleScope.launch {
            ImageUploader.upload(this@BabyProfileActivity, uri).onSuccess { path ->
                avatarPath = path
                findViewById<ImageView>(R.id.iv_avatar).load(path)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_baby_profile)
        val baby = editing
        findViewById<TextView>(R.id.tv_title).setText(if (baby == null) R.string.baby_profile_add_title else R.string.baby_profile_title)
        findViewById<android.view.View>(R.id.iv_back).setOnClickListener { finish() }
        nicknameField = findViewById<FieldInputView>(R.id.field_nickname).apply {
            setFieldLabel(getString(R.string.baby_profile_field_nickname))
            setFieldValue(baby?.nickname)
        }
        genderControl = findViewById<SegmentedControlView>(R.id.segment_gender).apply {
            setup(listOf(getString(R.string.gender_unknown), getString(R.string.gender_boy), getString(R.string.gender_girl)))
            // The segment index is the stored gender, following the order of the labels: 0
            // unknown, 1 boy, 2 girl.
            selectSegment(baby?.gender ?: 0)
        }
        birthTimeMs = baby?.birthTimeMs?.takeIf { it > 0 } ?: DateUtils.startOfDay(System.currentTimeMillis())
        birthField = findViewById<FieldInputView>(R.id.field_birth).apply {
            setFieldLabel(getString(R.string.baby_profile_field_birth))
            setReadOnly(true)
            setFieldValue(DateUtils.dateText(birthTimeMs))
            setOnReadOnlyClick { pickBirthDate() }
        }
        avatarPath = baby?.avatarPath.orEmpty()
        findViewById<ImageView>(R.id.iv_avatar).apply {
            if (avatarPath.isNotEmpty()) load(avatarPath)
            setOnClickListener { avatarPicker.launch("image/*") }
        }
        findViewById<TextView>(R.id.tv_avatar_hint).setText(R.string.baby_profile_avatar_hint)
        findViewById<android.view.View>(R.id.btn_save).setOnClickListener { save() }
    }

    private fun pickBirthDate() {
        val cal = Calendar.getInstance().apply { timeInMillis = birthTimeMs }
        DatePickerDialog(this, { _, y, m, d ->
            birthTimeMs = Calendar.getInstance().apply { clear(); set(y, m, d) }.timeInMillis
            birthField.setFieldValue(DateUtils.dateText(birthTimeMs))
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun save() {
        val nickname = nicknameField.getFieldValue()
        when {
            // Each branch returns from save after its toast, so nothing is written for an empty
            // nickname or a birth date later than now.
            nickname.isEmpty() -> return toast(R.string.baby_profile_error_nickname)
            birthTimeMs > System.currentTimeMillis() -> return toast(R.string.baby_profile_error_birth)
        }
        // editing is a getter, so it is evaluated again here. Without the baby_id extra, or with
        // an id that matches no baby, it falls back to BabyRepository.current().
        val baby = editing
        // A negative index, meaning no segment is selected, is saved as 0.
        val gender = genderControl.selectedIndex.coerceAtLeast(0)
        if (baby == null) {
            BabyRepository.add(BabyProfile(nickname = nickname, gender = gender, birthTimeMs = birthTimeMs, avatarPath = avatarPath))
        } else {
            BabyRepository.update(baby.copy(nickname = nickname, gender = gender, birthTimeMs = birthTimeMs, avatarPath = avatarPath))
        }
        toast(R.string.baby_profile_saved)
        setResult(RESULT_OK)
        finish()
    }

    private fun toast(textRes: Int) {
        Toast.makeText(this, textRes, Toast.LENGTH_SHORT).show()
    }

    companion object {
        private const val EXTRA_BABY_ID = "baby_id"

        fun createIntent(context: Context, babyId: String): Intent =
            Intent(context, BabyProfileActivity::class.java).putExtra(EXTRA_BABY_ID, babyId)
    }
}
