/*
 * Maps the backend's transfer objects to the app's models and back.
 */
package com.gallevia.babyschedule.data.remote

import com.gallevia.babyschedule.data.model.AlbumCategory
import com.gallevia.babyschedule.data.model.PhotoItem
import com.gallevia.babyschedule.data.remote.ChildRemoteDataSource.AlbumDto
import com.gallevia.babyschedule.data.remote.ChildRemoteDataSource.PhotoDto

object ChildMapper {

    /**
     * A null caption or babyId becomes an empty string. The DTO has no album, so albumId keeps its
     * empty default.
     */
    fun toPhoto(dto: PhotoDto): PhotoItem =
        PhotoItem(id = dto.id, displayPath = dto.url, timestamp = dto.takenAt, caption = dto.caption.orEmpty(), babyId = dto.babyId.orEmpty())

    /**
     * Null photo or cover lists become empty lists.
     */
    fun toAlbum(dto: AlbumDto): AlbumCategory = AlbumCategory(
        id = dto.id,
        title = dto.title,
        photoIds = dto.photoIds.orEmpty(),
        coverPaths = dto.coverUrls.orEmpty(),
        isSystem = dto.isSystem
    )

    /**
     * albumId is not sent, and an empty caption or babyId goes out as an empty string rather than
     * null.
     */
    fun toPhotoDto(photo: PhotoItem): PhotoDto =
        PhotoDto(photo.id, photo.displayPath, photo.timestamp, photo.caption, photo.babyId)

    fun toAlbumDto(album: AlbumCategory): AlbumDto =
        AlbumDto(album.id, album.title, album.photoIds, album.coverPaths, album.isSystem)
}
