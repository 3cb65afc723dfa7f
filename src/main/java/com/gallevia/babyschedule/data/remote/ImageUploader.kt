package com.gallevia.babyschedule.data.remote

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 图片上传器：把用户选择的图片复制到应用私有目录 {@code local_media} 下，返回本地 file:// Uri 字符串。
 */
object ImageUploader {

    /**
     * @param uri 用户选择的图片
     * @param babyId 未使用
     * @return 成功 -> 本地文件 Uri 字符串；失败 -> 异常（含用户友好的 message）
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun upload(context: Context, uri: Uri, babyId: String? = null): Result<String> = withContext(Dispatchers.IO) {
        saveToLocalMedia(context, context.contentResolver, uri)
    }

    private fun saveToLocalMedia(context: Context, resolver: ContentResolver, uri: Uri): Result<String> {
        return try {
            val dir = File(context.filesDir, "local_media")
            dir.mkdirs()
            // For example, "IMG_1.png" gives "png", while "photo" or "photo." gives an empty
            // string, so jpg is used.
            val ext = extensionOf(uri).ifBlank { "jpg" }
            val file = File(dir, "media_${UUID.randomUUID()}.$ext")

            // A null stream from the resolver becomes a failure with a user-facing message.
            val input = resolver.openInputStream(uri)
                ?: return Result.failure(IllegalStateException("读取图片失败，请重新选择"))

            // `copyTo` returns the number of bytes copied, and `use` closes both streams even when
            // the copy throws.
            val copied = input.use { stream ->
                FileOutputStream(file).use { out -> stream.copyTo(out) }
            }

            // An empty source still creates a zero-length file, so that file is deleted before the
            // failure is reported.
            if (copied > 0L && file.exists()) {
                Result.success(Uri.fromFile(file).toString())
            } else {
                file.delete()
                Result.failure(IllegalStateException("图片内容为空，请重新选择"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    private fun readBytes(resolver: ContentResolver, uri: Uri): ByteArray? {
        return try {
            resolver.openInputStream(uri)?.use { it.readBytes() }
        } catch (e: Exception) {
            null
        }
    }

    /** 针对 {@code content://} / {@code file://} 两类 Uri 提取 MIME，尽可能准确。 */
    private fun resolveMimeType(resolver: ContentResolver, uri: Uri): String {
        val fromResolver = resolver.getType(uri)
        // The resolver's answer wins, and only a null or blank type falls back to the extension
        // lookup and then to image/jpeg.
        if (!fromResolver.isNullOrBlank()) return fromResolver

        val ext = extensionOf(uri).lowercase()
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "image/jpeg"
    }

    /** 优先取显示名，缺失时生成随机名；确保带扩展名（默认 jpg）。 */
    private fun resolveFileName(resolver: ContentResolver, uri: Uri): String {
        val name = queryDisplayName(resolver, uri)?.takeIf { it.isNotBlank() }
            ?: "image_${UUID.randomUUID()}"
        val ext = extensionOf(uri)
        // The suffix check ignores case, so a display name that already ends with the extension is
        // kept as it is.
        return if (ext.isNotEmpty() && name.endsWith(".$ext", ignoreCase = true)) {
            name
        } else {
            "$name.${ext.ifEmpty { "jpg" }}"
        }
    }

    private fun extensionOf(uri: Uri): String {
        val seg: String = uri.lastPathSegment ?: ""
        val idx = seg.lastIndexOf('.')
        // The range excludes -1 (no dot) and a trailing dot, and "a.b.jpg" yields "jpg".
        return if (idx in 0 until seg.length - 1) seg.substring(idx + 1) else ""
    }

    private fun queryDisplayName(resolver: ContentResolver, uri: Uri): String? {
        return try {
            resolver.query(uri, arrayOf("_display_name"), null, null, null)?.use { cursor ->
                val idx = cursor.getColumnIndex("_display_name")
                // Only the first row is read, and a missing column (index -1) or an empty cursor
                // yields null.
                if (idx >= 0 && cursor.moveToFirst()) cursor.getString(idx) else null
            }
        } catch (e: Exception) {
            null
        }
    }
}
