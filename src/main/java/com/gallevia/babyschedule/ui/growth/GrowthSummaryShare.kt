/*
 * Draws a fixed 1080×1440 summary card for the current growth period, saves it as a PNG under the
 * cache "share" folder and opens the system share chooser through a FileProvider URI. share wraps
 * the whole pipeline in runCatching, so an IO error, a missing provider or the lack of a share
 * target comes back as a failed Result instead of throwing. renderBitmap combines the GrowthState
 * with the current baby from BabyRepository and every record from RecordRepository.
 * drawWrappedText returns the next free baseline, which lets the sections stack down the card.
 */
package com.gallevia.babyschedule.ui.growth

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.gallevia.babyschedule.R
import com.gallevia.babyschedule.data.repository.BabyRepository
import com.gallevia.babyschedule.data.repository.GrowthRepository
import com.gallevia.babyschedule.data.repository.RecordRepository
import com.gallevia.babyschedule.data.repository.RoutineHandoverEngine
import com.gallevia.babyschedule.util.DateUtils

import java.io.File
import java.io.FileOutputStream

/**
 * 成长周/月/年报图片分享。
 */
object GrowthSummaryShare {

    fun share(context: Context, state: GrowthViewModel.GrowthState): Result<Unit> = runCatching {
        val bitmap = renderBitmap(context, state)
        // mkdirs is harmless when the folder already exists; its result is ignored.
        val dir = File(context.cacheDir, "share").apply { mkdirs() }
        // The timestamp gives each share its own file name; older files are not removed here.
        val file = File(dir, "growth_summary_${System.currentTimeMillis()}.png")
        // PNG is lossless, so the quality argument has no effect; use closes the stream even when
        // compress fails.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The bitmap is no longer needed once it is written, so its pixel memory is released
        // before the chooser opens.
        bitmap.recycle()

        // The authority must match a provider declared as packageName plus ".fileprovider"; a
        // mismatch throws and ends up in the failed Result.
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            file
        )
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/png"
            putExtra(Intent.EXTRA_STREAM, uri)
            // Without this grant the receiving app could not open the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(
            Intent.createChooser(intent, context.getString(R.string.growth_share_title))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    private fun renderBitmap(context: Context, state: GrowthViewModel.GrowthState): Bitmap {
        val bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val bgColor = ContextCompat.getColor(context, R.color.page_background)
        val cardBg = ContextCompat.getColor(context, R.color.card_background)
        val tintBg = ContextCompat.getColor(context, R.color.brand_tint)
        val primary = ContextCompat.getColor(context, R.color.brand_primary)
        val textPrimary = ContextCompat.getColor(context, R.color.text_primary)
        val textSecondary = ContextCompat.getColor(context, R.color.text_secondary)
        val divider = ContextCompat.getColor(context, R.color.hairline_divider)

        canvas.drawColor(bgColor)

        val cardPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = cardBg }
        val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = divider
            style = Paint.Style.STROKE
            strokeWidth = 3f
        }
        val tintPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = tintBg }

        // The card is inset 64 px on each side and 72 px top and bottom: x from 64 to 1016, y from
        // 72 to 1368.
        val card = RectF(64f, 72f, WIDTH - 64f, HEIGHT - 72f)
        canvas.drawRoundRect(card, 40f, 40f, cardPaint)
        // The same rectangle is drawn twice: first the fill, then a 3 px divider-colored outline
        // on top.
        canvas.drawRoundRect(card, 40f, 40f, strokePaint)

        val brandPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = primary
            textSize = 42f
            isFakeBoldText = true
        }
        val subtitlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = textSecondary
            textSize = 32f
        }
        val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = textPrimary
            textSize = 54f
            isFakeBoldText = true
        }
        val cardTitlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = primary
            textSize = 36f
            isFakeBoldText = true
        }
        val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = primary
            textSize = 52f
            isFakeBoldText = true
        }
        val bodyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = textPrimary
            textSize = 33f
        }

        val baby = BabyRepository.current()
        // Falls back to a default name when there is no current baby or the nickname is blank.
        val babyName = baby?.nickname?.takeIf { it.isNotBlank() } ?: "宝宝"
        val period = when (state.period) {
            GrowthRepository.Period.WEEK -> R.string.growth_card_week
            GrowthRepository.Period.MONTH -> R.string.growth_card_month
            GrowthRepository.Period.YEAR -> R.string.growth_card_year
        }
        val periodLabel = context.getString(period)
        // Shared left edge for all text, 52 px inside the card.
        val x = 116f

        canvas.drawText(context.getString(R.string.app_name), x, 160f, brandPaint)
        canvas.drawText("$babyName · $periodLabel", x, 226f, titlePaint)
        val rangeLine = "${state.ageText} · ${state.periodRangeText}"
        canvas.drawText(rangeLine, x, 276f, subtitlePaint)

        val statsTop = 332f
        // Tinted stats band spanning x 112 to 968 and y 332 to 562.
        val statsRect = RectF(x - 4f, statsTop, WIDTH - 112f, statsTop + 230f)
        canvas.drawRoundRect(statsRect, 28f, 28f, tintPaint)

        val summary = state.summary
        // Values are truncated, not rounded: 150 sleep minutes give 2.5, shown as 2 hours, and
        // feedTotalMl drops its fraction the same way.
        val stats = listOf(
            "${summary.feedCount} 次" to "喂养（${summary.feedTotalMl.toInt()}ml）",
            "${(summary.sleepMinutes / 60f).toInt()} 小时" to "睡眠累计",
            "${summary.newMilestones} 个" to "新能力节点"
        )
        // (1080 − 224) / 3 ≈ 285.3 px per column, so the three columns start at x ≈ 140, 425.3 and
        // 710.7.
        val colWidth = (WIDTH - 224) / 3f
        stats.forEachIndexed { index, (value, label) ->
            val cx = x + 24 + colWidth * index
            canvas.drawText(value, cx, statsTop + 98f, valuePaint)
            canvas.drawText(label, cx, statsTop + 162f, subtitlePaint)
        }

        val records = RecordRepository.all()
        // The analysis is computed from every record in the repository, not only those in the
        // selected period.
        val wakeAnalysis = RoutineHandoverEngine.computeWakeAnalysis(baby, records)
        canvas.drawText("作息规律评分：${wakeAnalysis.regularityScore} 分", x, 628f, cardTitlePaint)
        // Only the first suggestion is drawn. With none, the text is empty and drawWrappedText
        // returns 676 unchanged, so the next heading lands at 724.
        val suggestion = wakeAnalysis.suggestions.firstOrNull().orEmpty()
        var y = drawWrappedText(
            canvas,
            suggestion,
            x,
            676f,
            maxWidth = WIDTH - 232f,
            bodyPaint,
            lineHeight = 46f
        ) + 48f

        // y carries on from wherever the suggestion text ended, so this heading moves with the
        // suggestion's length.
        canvas.drawText("近期能力节点", x, y, cardTitlePaint)
        y += 46f
        // At most three milestones are listed, each wrapped on its own and followed by a 10 px
        // gap.
        val milestones = state.milestones.take(3)
        if (milestones.isEmpty()) {
            canvas.drawText(
                "暂无已登记能力节点，可在能力模板中添加",
                x,
                y,
                subtitlePaint
            )
        } else {
            milestones.forEach { m ->
                val line = "• ${m.title}（${DateUtils.dateText(m.timestamp)} · ${m.ageText}）"
                y = drawWrappedText(canvas, line, x, y, maxWidth = WIDTH - 232f, bodyPaint, lineHeight = 44f)
                y += 10f
            }
        }

        val disclaimerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = textSecondary
            textSize = 26f
        }
        // The disclaimer sits at a fixed baseline of 1280 whatever was drawn above, and its
        // returned y is discarded.
        drawWrappedText(
            canvas,
            context.getString(R.string.care_disclaimer),
            x,
            1280f,
            maxWidth = WIDTH - 232f,
            disclaimerPaint,
            lineHeight = 36f
        )

        return bitmap
    }

    private fun drawWrappedText(
        canvas: Canvas,
        text: String,
        x: Float,
        startY: Float,
        maxWidth: Float,
        paint: Paint,
        lineHeight: Float
    ): Float {
        // Blank text draws nothing and leaves the baseline where it was.
        if (text.isBlank()) return startY
        var y = startY
        var start = 0
        while (start < text.length) {
            // breakText with measureForwards counts how many characters from start fit within
            // maxWidth, so lines break at any character, not at word boundaries.
            val count = paint.breakText(text, start, text.length, true, maxWidth, null)
            // Keeps end within the string even if the reported count runs past the remaining text.
            val end = (start + count).coerceAtMost(text.length)
            canvas.drawText(text.substring(start, end), x, y, paint)
            y += lineHeight
            start = end
        }
        // Returns the baseline one lineHeight below the last drawn line, which is where the
        // caller's next element starts.
        return y
    }

    /**
     * Output image size in pixels; all drawing coordinates in renderBitmap assume these values.
     */
    private const val WIDTH = 1080
    private const val HEIGHT = 1440
}
