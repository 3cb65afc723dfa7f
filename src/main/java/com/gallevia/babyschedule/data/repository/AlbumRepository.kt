/*
 * Keeps photos, albums and backup status in memory as state flows and stores them as Gson JSON in
 * MMKV under user-scoped keys. ensureLoaded fills the flows from that cache once, while the loaded
 * flag is false, and every read and local mutation calls it first. Adds, updates and deletes pass
 * a server step and a local step to RemoteWriter.write, and the local step writes the changed list
 * back to the cache. Album membership edits build a new AlbumCategory here and send it through
 * updateAlbum. refresh, applyRemote and addPhoto sort photos newest first by timestamp.
 */
package com.gallevia.babyschedule.data.repository

import com.google.gson.reflect.TypeToken
import com.gallevia.babyschedule.data.model.AlbumCategory
import com.gallevia.babyschedule.data.model.BackupStatus
import com.gallevia.babyschedule.data.model.PhotoItem
import com.gallevia.babyschedule.data.remote.ChildMapper
import com.gallevia.babyschedule.data.remote.ChildRemoteDataSource
import com.gallevia.babyschedule.data.remote.RemoteWriter
import com.gallevia.babyschedule.data.source.LocalJsonStore
import com.gallevia.babyschedule.util.DateUtils
import com.gallevia.babyschedule.util.MMKVStore
import java.util.Calendar
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object AlbumRepository {

    /**
     * These are base keys; the reads and writes here combine them with the user scope through
     * LocalJsonStore.fullKey.
     */
    private const val KEY_PHOTOS = "photos"
    private const val KEY_ALBUMS = "albums"
    private const val KEY_BACKUP = "backup_status"

    /**
     * Only this object changes the mutable flows; callers get read-only views of them.
     */
    private val _photos = MutableStateFlow<List<PhotoItem>>(emptyList())
    val photos: StateFlow<List<PhotoItem>> = _photos.asStateFlow()

    private val _albums = MutableStateFlow<List<AlbumCategory>>(emptyList())
    val albums: StateFlow<List<AlbumCategory>> = _albums.asStateFlow()

    private val _backup = MutableStateFlow(BackupStatus())
    val backup: StateFlow<BackupStatus> = _backup.asStateFlow()

    /**
     * Set by ensureLoaded after its first read and reset by clear and clearData; while it is true,
     * ensureLoaded returns at once.
     */
    private var loaded = false

    /**
     * Each of the three entries falls back to its empty value when the stored string is empty, the
     * JSON fails to parse, or Gson returns null, so a corrupt cache gives empty state instead of
     * an exception.
     */
    private fun ensureLoaded() {
        if (loaded) return
        val personal = LocalJsonStore.Scope.USER
        val photosJson = MMKVStore.getString(LocalJsonStore.fullKey(KEY_PHOTOS, personal))
        _photos.value = if (photosJson.isEmpty()) emptyList() else try {
            // The anonymous TypeToken subclass keeps the List<PhotoItem> element type at runtime,
            // so Gson builds PhotoItem objects rather than generic maps.
            LocalJsonStore.gson().fromJson<List<PhotoItem>>(photosJson, object : TypeToken<List<PhotoItem>>() {}.type)
                ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
        val albumsJson = MMKVStore.getString(LocalJsonStore.fullKey(KEY_ALBUMS, personal))
        _albums.value = if (albumsJson.isEmpty()) emptyList() else try {
            LocalJsonStore.gson().fromJson<List<AlbumCategory>>(albumsJson, object : TypeToken<List<AlbumCategory>>() {}.type)
                ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
        val backupJson = MMKVStore.getString(LocalJsonStore.fullKey(KEY_BACKUP, personal))
        _backup.value = if (backupJson.isNotEmpty()) {
            try {
                LocalJsonStore.gson().fromJson(backupJson, BackupStatus::class.java) ?: BackupStatus()
            } catch (e: Exception) {
                BackupStatus()
            }
        } else BackupStatus()
        loaded = true
    }

    /** 持久化照片到本地缓存 */
    private fun persistPhotos() {
        MMKVStore.putString(LocalJsonStore.fullKey(KEY_PHOTOS, LocalJsonStore.Scope.USER), LocalJsonStore.gson().toJson(_photos.value))
    }

    /** 持久化相册到本地缓存 */
    private fun persistAlbums() {
        MMKVStore.putString(LocalJsonStore.fullKey(KEY_ALBUMS, LocalJsonStore.Scope.USER), LocalJsonStore.gson().toJson(_albums.value))
    }

    // ---- 远端同步 ----

    suspend fun refresh(): Result<Unit> {
        // Both lists are requested before either result is checked. A photo failure is reported
        // ahead of an album failure, and on any failure neither the flows nor the cache change.
        val photosResult = ChildRemoteDataSource.listPhotos()
        val albumsResult = ChildRemoteDataSource.listAlbums()
        val photosDtoList = photosResult.getOrNull()
            ?: return Result.failure(photosResult.exceptionOrNull() ?: IllegalStateException("加载失败"))
        val albumsDtoList = albumsResult.getOrNull()
            ?: return Result.failure(albumsResult.exceptionOrNull() ?: IllegalStateException("加载失败"))
        // Server photos are sorted newest first; albums keep the order the server sent.
        _photos.value = photosDtoList.map(ChildMapper::toPhoto).sortedByDescending { it.timestamp }
        _albums.value = albumsDtoList.map(ChildMapper::toAlbum)
        persistPhotos()
        persistAlbums()
        updateBackupStatus(BackupStatus(photosDtoList.size, System.currentTimeMillis()))
        return Result.success(Unit)
    }

    fun applyRemote(photos: List<PhotoItem>, albums: List<AlbumCategory>) {
        // Loading first means a later ensureLoaded call cannot replace these lists with the cached
        // ones while loaded is still false.
        ensureLoaded()
        _photos.value = photos.sortedByDescending { it.timestamp }
        _albums.value = albums
        persistPhotos()
        persistAlbums()
    }

    /**
     * Lets callers read the cache into memory ahead of the first query.
     */
    fun warmupCache() {
        ensureLoaded()
    }

    // ---- 照片 ----

    fun allPhotos(): List<PhotoItem> {
        ensureLoaded()
        return _photos.value
    }

    fun findPhotoById(id: String): PhotoItem? {
        ensureLoaded()
        return _photos.value.find { it.id == id }
    }

    suspend fun updatePhotoCaption(id: String, caption: String): Result<Unit> =
        RemoteWriter.write(
            remote = { findPhotoById(id)?.let { ChildRemoteDataSource.savePhoto(it.copy(caption = caption)) } ?: Result.success(Unit) },
            local = {
                ensureLoaded()
                _photos.value = _photos.value.map {
                    // Only the matching photo is copied and the list order stays the same, so no
                    // re-sort is needed.
                    if (it.id == id) it.copy(caption = caption) else it
                }
                persistPhotos()
            },
        )

    fun photoCount(): Int = allPhotos().size

    fun photosInYearMonth(year: Int, month1Based: Int): List<PhotoItem> {
        val start = DateUtils.startOfYearMonth(year, month1Based)
        // The end is the start of the next month and is excluded by until. For December it rolls
        // over, so (Y, 12) ends at the start of (Y+1, 1).
        val end = DateUtils.startOfYearMonth(if (month1Based == 12) year + 1 else year, if (month1Based == 12) 1 else month1Based + 1)
        return allPhotos().filter { it.timestamp in start until end }.sortedByDescending { it.timestamp }
    }

    /**
     * Months keep the order of the photo list with duplicates removed, so newest-first photos give
     * newest-first months. Calendar.MONTH is zero-based, hence the +1, and Calendar.getInstance
     * uses the default time zone.
     */
    fun availableMonths(): List<Pair<Int, Int>> {
        return allPhotos()
            .map { p ->
                val cal = Calendar.getInstance()
                cal.timeInMillis = p.timestamp
                cal.get(Calendar.YEAR) to cal.get(Calendar.MONTH) + 1
            }
            .distinct()
    }

    /**
     * The photo is sent to the server, then appended and the list is re-sorted, so it lands at its
     * timestamp position.
     */
    suspend fun addPhoto(photo: PhotoItem): Result<Unit> =
        RemoteWriter.write(
            remote = {
                ChildRemoteDataSource.savePhoto(photo)
            },
            local = {
                ensureLoaded()
                _photos.value = (_photos.value + photo).sortedByDescending { it.timestamp }
                persistPhotos()
                // Every photo here went to the server first, so the list is what the server holds.
                updateBackupStatus(BackupStatus(_photos.value.size, System.currentTimeMillis()))
            },
        )

    /**
     * Locally the id is removed from the photo list and from every album's photoIds, and both
     * lists are persisted.
     */
    suspend fun deletePhoto(id: String): Result<Unit> =
        RemoteWriter.write(
            remote = {
                ChildRemoteDataSource.deletePhoto(id).map { }
            },
            local = {
                ensureLoaded()
                _photos.value = _photos.value.filterNot { it.id == id }
                // Also clean from album photoIds
                _albums.value = _albums.value.map { album ->
                    album.copy(photoIds = album.photoIds.filter { it != id })
                }
                persistPhotos()
                persistAlbums()
            },
        )

    // ---- 相册 ----

    fun allAlbums(): List<AlbumCategory> {
        ensureLoaded()
        return _albums.value
    }

    fun findAlbumById(id: String): AlbumCategory? {
        ensureLoaded()
        return _albums.value.find { it.id == id }
    }

    /** 向相册添加照片 */
    suspend fun addPhotoToAlbum(albumId: String, photo: PhotoItem): Result<Unit> {
        ensureLoaded()
        val album = _albums.value.find { it.id == albumId }
            ?: return Result.failure(IllegalArgumentException("Album not found"))
        if (photo.id in album.photoIds) return Result.success(Unit) // already in album
        // The id goes to the end of photoIds, but its path goes to the front of the covers: with
        // covers [a, b, c] and new path d, the result is [d, a, b].
        val newPhotoIds = album.photoIds + photo.id
        // Put the new photo first among the cover paths (max 3)
        val newCoverPaths = if (photo.displayPath.isNotBlank() && photo.displayPath !in album.coverPaths) {
            (listOf(photo.displayPath) + album.coverPaths).take(3)
        } else album.coverPaths
        // A missing album returns before any write. Otherwise the server update and the local
        // replace both run through updateAlbum.
        val updated = album.copy(photoIds = newPhotoIds, coverPaths = newCoverPaths)
        return updateAlbum(updated)
    }

    /** 从相册移除照片 */
    suspend fun removePhotoFromAlbum(albumId: String, photoId: String): Result<Unit> {
        ensureLoaded()
        val album = _albums.value.find { it.id == albumId }
            ?: return Result.failure(IllegalArgumentException("Album not found"))
        // Covers are rebuilt from the remaining ids in photoIds order, skipping unknown photos and
        // blank paths, and only the first three are kept. For example, remaining [p1, p2, p3, p4]
        // with p2 unknown gives the covers of p1, p3 and p4.
        val newPhotoIds = album.photoIds.filter { it != photoId }
        // Update cover paths from remaining photos
        val newCoverPaths = newPhotoIds.mapNotNull { pid ->
            findPhotoById(pid)?.displayPath
        }.filter { it.isNotBlank() }.take(3)
        val updated = album.copy(photoIds = newPhotoIds, coverPaths = newCoverPaths)
        return updateAlbum(updated)
    }

    suspend fun createCustomAlbum(title: String): Result<Unit> = addAlbum(AlbumCategory(title = title))

    /**
     * The local step appends the album after the existing ones.
     */
    suspend fun addAlbum(album: AlbumCategory): Result<Unit> =
        RemoteWriter.write(
            remote = { ChildRemoteDataSource.createAlbum(album).map { } },
            local = {
                ensureLoaded()
                _albums.value = _albums.value + album
                persistAlbums()
            },
        )

    /**
     * Replaces the album with the same id in place and keeps its position; if no id matches, the
     * local list stays as it was.
     */
    suspend fun updateAlbum(album: AlbumCategory): Result<Unit> =
        RemoteWriter.write(
            remote = { ChildRemoteDataSource.updateAlbum(album).map { } },
            local = {
                ensureLoaded()
                _albums.value = _albums.value.map { if (it.id == album.id) album else it }
                persistAlbums()
            },
        )

    suspend fun deleteAlbum(id: String): Result<Unit> {
        ensureLoaded()
        val album = _albums.value.find { it.id == id }
        // A system album stays and success is reported. An unknown id gives a null album, so it
        // still goes on to the delete.
        if (album?.isSystem == true) return Result.success(Unit)
        return RemoteWriter.write(
            remote = { ChildRemoteDataSource.deleteAlbum(id) },
            local = {
                ensureLoaded()
                _albums.value = _albums.value.filterNot { it.id == id }
                persistAlbums()
            },
        )
    }

    // ---- 备份 ----

    fun backupStatus(): BackupStatus {
        ensureLoaded()
        return _backup.value
    }

    /**
     * The status goes straight to the flow and the cache, with no server step.
     */
    fun updateBackupStatus(status: BackupStatus) {
        ensureLoaded()
        _backup.value = status
        MMKVStore.putString(LocalJsonStore.fullKey(KEY_BACKUP, LocalJsonStore.Scope.USER), LocalJsonStore.gson().toJson(status))
    }

    /**
     * Empties memory only. The cached JSON stays, so the next ensureLoaded call restores it.
     */
    fun clear() {
        _photos.value = emptyList()
        _albums.value = emptyList()
        _backup.value = BackupStatus()
        loaded = false
    }

    /**
     * Besides emptying memory, this asks LocalJsonStore to remove the three stored keys before
     * loaded is reset.
     */
    fun clearData() {
        _photos.value = emptyList()
        _albums.value = emptyList()
        _backup.value = BackupStatus()
        LocalJsonStore.remove(KEY_PHOTOS)
        LocalJsonStore.remove(KEY_ALBUMS)
        LocalJsonStore.remove(KEY_BACKUP)
        loaded = false
    }
}
