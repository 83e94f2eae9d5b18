/*
 * A text view that paints its text with a horizontal gradient spanning its width. The shader is
 * rebuilt when layout changes the bounds and when new colors are set.
 */
package com.transsion.wrapperad.view

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.transsion.wrapperad.R

open class GradientTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var startColor =
        ContextCompat.getColor(context, R.color.live_brand_start)
    private var endColor = ContextCompat.getColor(context, R.color.live_brand_end)

    private fun updateGradient() {
        val width = width.toFloat()
        // The end color appears twice and positions are null, so the stops sit at 0, 0.5 and 1. At
        // width 200 the fade ends at x=100 and the right half is solid end color.
        val gradient = LinearGradient(
            0f,
            0f,
            width,
            0f,
            intArrayOf(startColor, endColor, endColor),
            null,
            Shader.TileMode.CLAMP
        )
        paint.shader = gradient
        invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Skipping unchanged layouts avoids rebuilding the shader. Colors set before the first
        // layout use width 0 until a layout with changed bounds runs.
        if (changed) {
            updateGradient()
        }
    }

    fun setGradientColors(startColor: Int, endColor: Int) {
        this.startColor = startColor
        this.endColor = endColor
        updateGradient()
    }
}
