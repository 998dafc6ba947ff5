package com.pritelor.library.feature.surveys.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

/**
 * The rating slider of a survey: whole steps from min to max, with a tick mark drawn at each step.
 */
class DiscreteSeekBarWithTicks @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressSeekBar(context, attrs) {

    private val tickPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = resources.displayMetrics.density * 2
    }

    override fun onDraw(canvas: Canvas) {
        val steps = max - min
        if (steps > 0) {
            tickPaint.color = currentTextColor()
            val left = paddingLeft.toFloat()
            val width = (getWidth() - paddingLeft - paddingRight).toFloat()
            val y = height / 2f
            for (i in 0..steps) {
                val x = left + width * i / steps
                canvas.drawPoint(x, y, tickPaint)
            }
        }
        super.onDraw(canvas)
    }

    private fun currentTextColor(): Int =
        progressTintList?.defaultColor ?: 0xFF888888.toInt()
}
