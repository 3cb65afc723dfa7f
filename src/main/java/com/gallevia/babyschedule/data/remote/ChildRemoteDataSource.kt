/*
 * The backend's child data: photos, albums, records and handover slips, through ApiClient.
 */
package com.gallevia.babyschedule.data.remote

import com.gallevia.babyschedule.data.model.AlbumCategory
import com.gallevia.babyschedule.data.model.BabyRecord
import com.gallevia.babyschedule.data.model.CareHandoverSlip
import com.gallevia.babyschedule.data.model.PhotoItem
import com.gallevia.babyschedule.net.api.ApiClient
import com.google.gson.reflect.TypeToken

object ChildRemoteDataSource {

    data class PhotoDto(val id: String, val url: String, val takenAt: Long, val caption: String?, val babyId: String?)

    data class HandoverReceiptDto(val receiptId: String)

    data class AlbumDto(val id: String, val title: String, val photoIds: List<String>?, val coverUrls: List<String>?, val isSystem: Boolean)

    /**
     * Parses a successful body into T. Being inline and reified, the TypeToken keeps the full
     * generic type, such as List<PhotoDto>. A failed call passes through unchanged, a JSON error
     * becomes a failure, and a null result becomes an IllegalStateException failure.
     */
    private inline fun <reified T> Result<com.google.gson.JsonElement?>.parse(): Result<T> = mapCatching {
        ApiClient.gson.fromJson<T>(it, object : TypeToken<T>() {}.type) ?: throw IllegalStateException("空数据")
    }

    suspend fun listPhotos(): Result<List<PhotoDto>> = ApiClient.call("GET", "child/photos").parse()

    /**
     * Saving is a PUT to the photo's own id; map { } drops the body and keeps only success or
     * failure.
     */
    suspend fun savePhoto(photo: PhotoItem): Result<Unit> =
        ApiClient.call("PUT", "child/photos/${photo.id}", ChildMapper.toPhotoDto(photo)).map { }

    suspend fun deletePhoto(id: String): Result<Unit> = ApiClient.call("DELETE", "child/photos/$id").map { }

    suspend fun listAlbums(): Result<List<AlbumDto>> = ApiClient.call("GET", "child/albums").parse()

    /**
     * Returns the album as the server sent it back, not the one passed in.
     */
    suspend fun createAlbum(album: AlbumCategory): Result<AlbumDto> =
        ApiClient.call("POST", "child/albums", ChildMapper.toAlbumDto(album)).parse()

    suspend fun updateAlbum(album: AlbumCategory): Result<AlbumDto> =
        ApiClient.call("PUT", "child/albums/${album.id}", ChildMapper.toAlbumDto(album)).parse()

    suspend fun deleteAlbum(id: String): Result<Unit> = ApiClient.call("DELETE", "child/albums/$id").map { }

    /**
     * Records are parsed straight into BabyRecord, with no DTO or mapper in between.
     */
    suspend fun listRecords(): Result<List<BabyRecord>> = ApiClient.call("GET", "child/records").parse()

    /**
     * RecordRepository uses this same PUT both to add and to update a record.
     */
    suspend fun saveRecord(record: BabyRecord): Result<Unit> =
        ApiClient.call("PUT", "child/records/${record.id}", record).map { }

    suspend fun deleteRecord(id: String): Result<Unit> = ApiClient.call("DELETE", "child/records/$id").map { }

    suspend fun submitHandover(slip: CareHandoverSlip): Result<HandoverReceiptDto> =
        ApiClient.call("POST", "child/handovers", slip).parse()
}
