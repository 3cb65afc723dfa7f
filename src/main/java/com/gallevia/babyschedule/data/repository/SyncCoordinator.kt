package com.gallevia.babyschedule.data.repository

/** Reloads what a screen shows: the album and the records from the server, the rest from the signed-in user's store. */
object SyncCoordinator {

    enum class SyncScope { BABY, HOME, RECORD, ALBUM, GROWTH }

    suspend fun refresh(scope: SyncScope): Result<Unit> {
        if (scope == SyncScope.ALBUM) return AlbumRepository.refresh()
        RecordRepository.publish()
        if (scope == SyncScope.RECORD || scope == SyncScope.HOME) return RecordRepository.refresh()
        return Result.success(Unit)
    }
}
