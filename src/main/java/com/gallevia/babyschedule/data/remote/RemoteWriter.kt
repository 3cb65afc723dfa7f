/*
 * A write goes to the server first; the local step runs only when the server accepted it, so the
 * cache never holds what the server refused.
 */
package com.gallevia.babyschedule.data.remote

object RemoteWriter {

    suspend fun write(remote: suspend () -> Result<*>, local: suspend () -> Unit): Result<Unit> {
        val result = remote()
        result.exceptionOrNull()?.let { return Result.failure(it) }
        local()
        return Result.success(Unit)
    }
}
