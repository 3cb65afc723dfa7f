/*
 * Lists every baby profile from BabyRepository as a column of rows and lets the user add a
 * profile, switch the current one, or delete one. The list is rebuilt from scratch in onResume and
 * again after each switch or delete coroutine finishes, so the rows follow the repository after
 * returning from AddBabyActivity. Each data-changing action runs inside requireLogin from
 * AuthActivity. listContainer is assigned in onCreate, which runs before the first onResume, so
 * render always finds it set.
 */
package com.gallevia.babyschedule.ui.baby

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope

import coil.load

import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.data.model.BabyProfile
import com.gallevia.babyschedule.data.repository.BabyRepository
import com.gallevia.babyschedule.data.repository.SyncCoordinator
import com.gallevia.babyschedule.ui.base.AuthActivity
import com.gallevia.babyschedule.util.DateUtils
import com.gallevia.babyschedule.util.SystemBars

import kotlinx.coroutines.launch

class MultiBabyActivity : AuthActivity() {

    /**
     * Assigned once in onCreate; every render empties and refills it.
     */
    private lateinit var listContainer: LinearLayout

    override val refreshScope = SyncCoordinator.SyncScope.BABY

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge drawing is enabled first; the top bar then takes the top inset and the
        // bottom bar the bottom inset, so neither sits under the system bars.
        with(SystemBars) { enableEdgeToEdge() }
        setContentView(R.layout.activity_multi_baby)

        with(SystemBars) {
            findViewById<View>(R.id.top_bar).applySystemBarInsets(applyTop = true, lightStatusIcons = true)
            findViewById<View>(R.id.bottom_bar).applySystemBarInsets(applyBottom = true, lightStatusIcons = true)
        }

        listContainer = findViewById(R.id.ll_baby_list)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.btn_add).setOnClickListener {
            // No manual refresh is needed here: the new profile appears when onResume re-renders
            // on return.
            requireLogin { startActivity(Intent(this, AddBabyActivity::class.java)) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Rendering here rather than in onCreate lets the list pick up changes made on other
        // screens.
        render()
    }

    private fun render() {
        // Clearing first keeps repeated renders from stacking duplicate rows.
        listContainer.removeAllViews()
        BabyRepository.all().forEachIndexed { index, baby ->
            if (index > 0) listContainer.addView(divider())
            listContainer.addView(buildRow(baby))
        }
    }

    private fun buildRow(baby: BabyProfile): View {
        val row = LayoutInflater.from(this)
            .inflate(R.layout.item_multi_baby, listContainer, false)
        val tvNickname: TextView = row.findViewById(R.id.tv_nickname)
        val tvDesc: TextView = row.findViewById(R.id.tv_desc)
        val tvCurrent: TextView = row.findViewById(R.id.tv_current)
        val ivAvatar: ImageView = row.findViewById(R.id.iv_baby_avatar)

        tvNickname.text = baby.nickname
        tvDesc.text = getString(
            R.string.multi_baby_desc,
            DateUtils.ageText(baby.birthTimeMs),
            genderText(baby)
        )
        // Only the current profile shows the badge.
        tvCurrent.visibility = if (baby.isCurrent) View.VISIBLE else View.GONE

        // An empty path skips loading and leaves the layout's own image; rows are freshly
        // inflated, so no old avatar can linger.
        if (baby.avatarPath.isNotEmpty()) {
            ivAvatar.load(baby.avatarPath) {
                crossfade(true)
                placeholder(R.drawable.ic_baby_avatar_placeholder)
                error(R.drawable.ic_baby_avatar_placeholder)
            }
        }

        row.setOnClickListener { switchTo(baby) }

        val btnDelete: TextView = row.findViewById(R.id.btn_delete)
        btnDelete.setOnClickListener { confirmDelete(baby) }

        return row
    }

    private fun switchTo(baby: BabyProfile) {
        // Tapping the profile that is already current does nothing and triggers no login prompt.
        if (baby.isCurrent) return
        requireLogin { doSwitchTo(baby) }
    }

    private fun doSwitchTo(baby: BabyProfile) {
        // The coroutine is bound to the activity's lifecycle; the list is redrawn only after
        // switchCurrent returns, so the badge moves to the chosen row.
        lifecycleScope.launch {
            BabyRepository.switchCurrent(baby)
            render()
        }
    }

    private fun confirmDelete(baby: BabyProfile) {
        // At least one profile must remain. The count is read from the repository at tap time, and
        // with one profile only a toast is shown, with no dialog.
        if (BabyRepository.all().size <= 1) {
            Toast.makeText(this, R.string.multi_baby_keep_one, Toast.LENGTH_SHORT).show()
            return
        }
        AlertDialog.Builder(this)
            .setTitle(R.string.multi_baby_delete_confirm_title)
            .setMessage(getString(R.string.multi_baby_delete_confirm_message, baby.nickname))
            .setPositiveButton(R.string.common_delete) { _, _ -> requireLogin { doDelete(baby) } }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    private fun doDelete(baby: BabyProfile) {
        lifecycleScope.launch {
            BabyRepository.delete(baby)
            render()
        }
    }

    private fun genderText(baby: BabyProfile): String = getString(
        when (baby.gender) {
            1 -> R.string.gender_boy
            2 -> R.string.gender_girl
            else -> R.string.gender_unknown
        }
    )

    private fun divider(): View = View(this).apply {
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen.hairline_height)
        )
        setBackgroundColor(getColor(R.color.hairline_divider))
    }
}
