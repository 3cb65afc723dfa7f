/*
 * Keeps a list of tags in SettingsRepository in step with the screen. Adding reads the trimmed
 * input and refuses an empty or already present tag. Otherwise it stores the tag, clears the input
 * and redraws. Each tag is a plain text row, and tapping one asks for confirmation before removing
 * it and redrawing. render always rebuilds the whole list from the repository, so the screen never
 * holds its own copy of the tags.
 */
package com.gallevia.babyschedule.ui.tag

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.data.repository.SettingsRepository
import com.gallevia.babyschedule.databinding.ActivityTagManagerBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** Lists the record tags that record edit offers; adds and removes them. */
class TagManagerActivity : AppCompatActivity() {

    private lateinit var binding: ActivityTagManagerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTagManagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvTitle.setText(R.string.tag_manager_title)
        binding.ivBack.setOnClickListener { finish() }
        binding.fieldNewTag.setFieldLabel(getString(R.string.tag_manager_input_label))
        binding.fieldNewTag.editText.hint = getString(R.string.tag_manager_input_hint)
        binding.btnAddTag.setOnClickListener { addTag() }
        render()
    }

    private fun addTag() {
        val tag = binding.fieldNewTag.getFieldValue()
        // The duplicate check is an exact, case-sensitive match against the stored tags, and the
        // input is already trimmed by getFieldValue.
        if (tag.isEmpty() || tag in SettingsRepository.allTags()) {
            Toast.makeText(this, R.string.tag_manager_invalid, Toast.LENGTH_SHORT).show()
            return
        }
        SettingsRepository.addTag(tag)
        binding.fieldNewTag.setFieldValue("")
        Toast.makeText(this, R.string.tag_manager_added, Toast.LENGTH_SHORT).show()
        render()
    }

    private fun render() {
        // The empty notice is visible only while the repository returns no tags.
        val tags = SettingsRepository.allTags()
        binding.tvEmptyTags.isVisible = tags.isEmpty()
        binding.tvEmptyTags.setText(R.string.tag_manager_empty)
        // Clearing first is needed because render runs again after every add and delete; without
        // it each redraw would append a second copy of every tag.
        binding.llTagList.removeAllViews()
        tags.forEach { tag ->
            binding.llTagList.addView(TextView(this).apply {
                text = tag
                setTextAppearance(R.style.TextAppearance_BabySchedule_Body)
                val pad = resources.getDimensionPixelSize(R.dimen.spacing_md)
                setPadding(pad, pad, pad, pad)
                // The tag is captured per row, so the dialog names and removes exactly the row
                // that was tapped.
                setOnClickListener {
                    MaterialAlertDialogBuilder(this@TagManagerActivity)
                        .setMessage(getString(R.string.tag_manager_delete_confirm, tag))
                        .setPositiveButton(R.string.common_delete) { _, _ ->
                            SettingsRepository.removeTag(tag)
                            // Redraws from the repository after the removal, so the row disappears
                            // and the empty notice shows if this was the last tag.
                            render()
                        }
                        .setNegativeButton(R.string.common_cancel, null)
                        .show()
                }
            })
        }
    }
}
