/*
 * Keeps the edit form for one baby record as an immutable FormState in a StateFlow, and every
 * change replaces the whole value. load() comes first: it either copies an existing record found
 * by id, which is edit mode, or starts a blank form. The setters copy the state one field at a
 * time. save() turns the state back into a BabyRecord before adding or updating it in
 * RecordRepository. The caregiver is held apart from the tags in the form and merged back only at
 * save time.
 */
package com.gallevia.babyschedule.ui.record

import androidx.lifecycle.ViewModel
import com.gallevia.babyschedule.data.model.BabyRecord
import com.gallevia.babyschedule.data.model.Mood
import com.gallevia.babyschedule.data.model.RecordType
import com.gallevia.babyschedule.data.repository.BabyRepository
import com.gallevia.babyschedule.data.repository.CareRecordHelper
import com.gallevia.babyschedule.data.repository.RecordRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class RecordEditViewModel : ViewModel() {

    /**
     * A non-null record means edit mode, and save() builds on it rather than creating a new
     * BabyRecord.
     */
    data class FormState(
        val record: BabyRecord? = null,
        val isEditMode: Boolean = false,
        val timestamp: Long = System.currentTimeMillis(),
        val caregiver: String? = null,
        val title: String = "",
        val content: String = "",
        val location: String = "",
        val mood: Mood? = null,
        val tags: List<String> = emptyList(),
        val mediaPaths: List<String> = emptyList(),
        val metrics: Map<String, Float> = emptyMap()
    )

    private val _state = MutableStateFlow(FormState())
    val state: StateFlow<FormState> = _state.asStateFlow()

    fun load(recordId: String?, type: RecordType, prefillTitle: String = "") {
        /**
         * A null id and an id with no match both fall through to a fresh form.
         */
        val existing = recordId?.let { RecordRepository.findById(it) }
        _state.value = if (existing != null) {
            // The caregiver is pulled out of the tags, and the tags are stripped of it, so the tag
            // selection never includes the caregiver entry. save() merges the two again.
            FormState(
                record = existing,
                isEditMode = true,
                timestamp = existing.timestamp,
                caregiver = CareRecordHelper.extractCaregiver(existing.tags),
                title = existing.title,
                content = existing.content,
                location = existing.location,
                mood = existing.mood,
                tags = CareRecordHelper.stripCaregiverTags(existing.tags),
                mediaPaths = existing.mediaPaths,
                metrics = existing.metrics
            )
        } else {
            // A new form keeps only the trimmed prefill title and takes defaults for the rest. The
            // record type is not stored, so it must be passed to save() again.
            FormState(
                isEditMode = false,
                timestamp = System.currentTimeMillis(),
                title = prefillTitle.trim(),
                metrics = emptyMap()
            )
        }
    }

    fun setTimestamp(timestamp: Long) {
        _state.value = _state.value.copy(timestamp = timestamp)
    }

    fun setCaregiver(caregiver: String?) {
        _state.value = _state.value.copy(caregiver = caregiver)
    }

    fun setTitle(title: String) {
        _state.value = _state.value.copy(title = title)
    }

    fun setContent(content: String) {
        _state.value = _state.value.copy(content = content)
    }

    fun setLocation(location: String) {
        _state.value = _state.value.copy(location = location)
    }

    fun setMood(mood: Mood?) {
        _state.value = _state.value.copy(mood = mood)
    }

    fun setTagSelected(tag: String, selected: Boolean) {
        // Works on a copy so the list in the current state is never mutated. Selecting a tag
        // already present is a no-op, so no duplicates arise, and removing an absent tag leaves
        // the list as it was.
        val tags = _state.value.tags.toMutableList()
        if (selected) {
            if (tag !in tags) tags.add(tag)
        } else {
            tags.remove(tag)
        }
        _state.value = _state.value.copy(tags = tags)
    }

    fun setMetrics(metrics: Map<String, Float>) {
        _state.value = _state.value.copy(metrics = metrics)
    }

    fun setMediaPaths(paths: List<String>) {
        _state.value = _state.value.copy(mediaPaths = paths)
    }

    fun removeMediaAt(index: Int) {
        val current = _state.value.mediaPaths
        // An out-of-range index is ignored; for example, 3 on a three-item list. Filtering by
        // position drops only that entry, even when the same path appears twice.
        if (index !in current.indices) return
        _state.value = _state.value.copy(mediaPaths = current.filterIndexed { i, _ -> i != index })
    }

    suspend fun save(type: RecordType): Result<Unit> {
        val formState = _state.value
        val record = formState.record

        val tagsWithCarer = CareRecordHelper.withCaregiver(formState.tags, formState.caregiver)
        // A mutable copy, so adding a computed duration never alters the form's own metrics map.
        val metricsToSave = formState.metrics.toMutableMap()

        // Sleep records get a computed duration when none was entered
        if (type == RecordType.SLEEP && !metricsToSave.containsKey("duration")) {
            // A duration that is already present is kept. Otherwise it is derived from the
            // startTime and endTime metrics, and a null result leaves the duration key unset.
            val dur = CareRecordHelper.computeSleepDurationMinutes(
                metricsToSave["startTime"],
                metricsToSave["endTime"]
            )
            if (dur != null) metricsToSave["duration"] = dur.toFloat()
        }

        // Editing copies the stored record, so fields the form does not hold, such as type, id and
        // profileId, keep their stored values. In that case the type argument only drives the
        // sleep check.
        val toSave = if (record != null) {
            record.copy(
                timestamp = formState.timestamp,
                title = formState.title,
                content = formState.content,
                mood = formState.mood,
                tags = tagsWithCarer,
                mediaPaths = formState.mediaPaths,
                location = formState.location,
                metrics = metricsToSave
            )
        } else {
            // A new record is bound to the profile that is current when save runs, not when the
            // form was loaded.
            BabyRecord(
                type = type,
                timestamp = formState.timestamp,
                title = formState.title,
                content = formState.content,
                mood = formState.mood,
                tags = tagsWithCarer,
                mediaPaths = formState.mediaPaths,
                location = formState.location,
                metrics = metricsToSave,
                profileId = BabyRepository.currentId()
            )
        }

        // The repository's Result is passed straight back, so the caller sees any add or update
        // failure.
        return if (record == null) {
            RecordRepository.add(toSave)
        } else {
            RecordRepository.update(toSave)
        }
    }

    suspend fun delete(): Result<Unit> {
        // A form with no stored record has nothing to remove, so delete reports success without
        // calling the repository.
        val id = _state.value.record?.id ?: return Result.success(Unit)
        return RecordRepository.delete(id)
    }
}
