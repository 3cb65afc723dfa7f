/*
 * Exercises the data repositories and the routine engine directly, with no screens, under
 * Robolectric so the Android-backed stores work in a JVM test. Each test sets up its own starting
 * state, either by clearing all local data or by saving under a fresh id, then calls repository or
 * engine methods and checks what they return or store.
 */
package com.gallevia.babyschedule.data

import com.gallevia.babyschedule.data.model.BabyProfile
import com.gallevia.babyschedule.data.model.BabyRecord
import com.gallevia.babyschedule.data.model.CareHandoverSlip
import com.gallevia.babyschedule.data.model.CaregiverRole
import com.gallevia.babyschedule.data.model.RecordType
import com.gallevia.babyschedule.data.repository.BabyRepository
import com.gallevia.babyschedule.data.repository.CareHandoverRepository
import com.gallevia.babyschedule.data.repository.LocalDataCleaner
import com.gallevia.babyschedule.data.repository.RoutineHandoverEngine
import com.gallevia.babyschedule.data.repository.SettingsRepository
import com.gallevia.babyschedule.util.UserPrefs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {

    /**
     * One hour in milliseconds; every timestamp in the engine test is built from it.
     */
    private val hour = 3_600_000L

    @Test
    fun firstRunSeedsOneCurrentBabyAndDeleteKeepsOne() = runBlocking {
        // Start from empty storage so the seeding step has something to do and the nickname list
        // holds only the seeded baby.
        LocalDataCleaner.clearAll()
        BabyRepository.ensureDefaultBabyIfEmpty()
        assertEquals(listOf("宝宝"), BabyRepository.all().map { it.nickname })
        BabyRepository.add(BabyProfile(nickname = "二宝"))
        // Adding a baby makes it the current one.
        assertEquals("二宝", BabyRepository.current()!!.nickname)
        BabyRepository.switchCurrent(BabyRepository.all().first())
        assertEquals("宝宝", BabyRepository.current()!!.nickname)
        // Deletes every baby, walking a copy taken by toList before any delete; the size check
        // shows the repository keeps the last one.
        BabyRepository.all().toList().forEach { BabyRepository.delete(it) }
        assertEquals(1, BabyRepository.all().size)
    }

    @Test
    fun acknowledgingASlipRecordsRoleAndTime() {
        val slip = CareHandoverSlip("s1", 1L, CaregiverRole.MOM, CaregiverRole.DAD, "", "", "", emptyList())
        CareHandoverRepository.saveSlip(slip)
        // The slip goes from MOM to DAD, so the acknowledgement is expected to carry DAD, the
        // receiving role, and the passed time 42.
        CareHandoverRepository.acknowledgeSlip("s1", nowMillis = 42L)
        val acked = CareHandoverRepository.latestSlip()!!
        assertTrue(acked.acked)
        assertEquals(42L, acked.ackedAt)
        assertEquals(CaregiverRole.DAD, acked.ackedByRole)
    }

    @Test
    fun blankMedicationNameReadsTheIntervalSetForIt() {
        CareHandoverRepository.setMedSafeInterval(" ", 3)
        // A name of one space and an empty name read and write the same stored interval.
        assertEquals(3, CareHandoverRepository.getMedSafeInterval(""))
    }

    @Test
    fun engineReportsWakeWindowAndMedicationWait() {
        // now is 100 hours; the sleep record is 4 hours back, so the expected awake time is 4 × 60
        // = 240 minutes, unchanged by the later medicine record.
        val now = 100 * hour
        val sleep = BabyRecord(type = RecordType.SLEEP, timestamp = now - 4 * hour)
        val medicine = BabyRecord(type = RecordType.MEDICINE, timestamp = now - 2 * hour, title = "退烧药")
        val wake = RoutineHandoverEngine.computeWakeAnalysis(null, listOf(sleep, medicine), now)
        assertEquals(240, wake.currentAwakeMinutes)
        assertEquals(150..210, wake.expectedWakeMinRange)
        // With a 6-hour interval for this name and the last dose 2 hours back, 6 − 2 = 4 hours, or
        // 240 minutes, remain, so a dose is not yet safe.
        val med = RoutineHandoverEngine.evaluateMedicationSafety(listOf(sleep, medicine), mapOf("退烧药" to 6), now)!!
        assertEquals(now - 2 * hour, med.lastDoseMillis)
        assertEquals(240, med.remainingMinutes)
        assertFalse(med.isSafeNow)
    }

    @Test
    fun clearingOneUsersScopeLeavesAnothers() {
        UserPrefs.saveLogin("t", "a")
        SettingsRepository.addTag("夜醒")
        UserPrefs.saveLogin("t", "b")
        SettingsRepository.addTag("辅食")
        // Only user b is signed in here, so only b's tag is cleared; signing back in as a finds
        // a's tag still stored.
        LocalDataCleaner.clearAll()
        assertEquals(emptyList<String>(), SettingsRepository.allTags())
        UserPrefs.saveLogin("t", "a")
        assertEquals(listOf("夜醒"), SettingsRepository.allTags())
    }
}
