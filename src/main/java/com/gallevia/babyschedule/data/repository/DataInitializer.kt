/*
 * Warms each repository's local cache once per process by calling a cheap read on each one.
 */
package com.gallevia.babyschedule.data.repository

/**
 * 统一初始化各仓库的本地缓存，只执行一次。
 */
object DataInitializer {

    @Volatile
    private var initialized = false

    @Synchronized
    fun init() {
        if (initialized) return
        // The flag is set before the calls, so if one of them throws, later init calls do not
        // retry.
        initialized = true

        // 逐个访问仓库以触发缓存加载
        BabyRepository.ensureDefaultBabyIfEmpty()
        RecordRepository.all()
        SpecialRepository.all()
        AlbumRepository.allPhotos()
        AlbumRepository.allAlbums()
        MilestoneRepository.count()
        SettingsRepository.allTags()
        CareHandoverRepository.warmupCache()
    }
}
