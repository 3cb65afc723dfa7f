/*
 * Resets the repositories' in-memory caches and can also delete stored data, either for the
 * current user's scope or for every key with a fixed prefix.
 */
package com.gallevia.babyschedule.data.repository

import com.gallevia.babyschedule.data.source.LocalJsonStore
import com.gallevia.babyschedule.data.source.StoreKeys
import com.gallevia.babyschedule.util.MMKVStore
import com.gallevia.babyschedule.util.UserPrefs

/**
 * 清理本地与用户相关的缓存。
 */
object LocalDataCleaner {

    fun clearAll(clearDisk: Boolean = true) {
        if (clearDisk) {
            // The scope removed is the one for the user id held at the time of the call. It goes
            // first, so a screen that reloads when the caches below are emptied reads no old data.
            LocalJsonStore.clearUserScope(UserPrefs.userId)
        }
        BabyRepository.clear()
        RecordRepository.clear()
        SpecialRepository.clear()
        MilestoneRepository.clear()
        AlbumRepository.clear()
        CareHandoverRepository.clear()
    }

    fun userCachePrefix(): String = StoreKeys.userPrefix(UserPrefs.userId)

    /**
     * 清空内存缓存，并删除以 bs_ 为前缀的 MMKV 键。
     */
    fun clearAllBusinessData() {
        // Memory is reset without the per-user disk removal, because the prefix removal below does
        // the disk cleanup.
        clearAll(clearDisk = false)
        MMKVStore.removeByPrefix(StoreKeys.PREFIX)
    }
}
