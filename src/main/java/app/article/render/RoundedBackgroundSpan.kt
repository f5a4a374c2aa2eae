/*
 * Draws a run of text over a filled rounded rectangle. getSize reserves the text width plus
 * horizontalPadding on each side. draw paints the rectangle across that width and then the text,
 * inset by the padding, on the line's baseline. horizontalPadding also adds to the rectangle's
 * height, and draw leaves the shared Paint set to textColor.
 */
package app.article.render

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

class RoundedBackgroundSpan(
    private val backgroundColor: Int,
    private val textColor: Int,
    private val horizontalPadding: Int,
    private val cornerRadius: Int
) : ReplacementSpan() {


    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val textToDraw = text.subSequence(start, end).toString()
        val textWidth = paint.measureText(textToDraw)

        // place the background higher
        val verticalOffset = paint.textSize + horizontalPadding

        // Draw rounded background from the offset position
        val rect = RectF(
            x,
            bottom - verticalOffset,
            x + textWidth + horizontalPadding * 2,
            bottom.toFloat()
        )
        // Changes the shared Paint; it ends set to textColor and is not restored.
        paint.color = backgroundColor
        // With textSize 40 and padding 8, the rectangle rises 48 px from the line bottom and is
        // the text width plus 16 px wide.
        canvas.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)

        // Draw text directly
        paint.color = textColor
        canvas.drawText(text, start, end, x + horizontalPadding, y.toFloat(), paint)
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Font metrics are left untouched, so line height does not change; text 100 px wide with
        // padding 8 reserves 116 px, and any fraction is cut off by toInt.
        return (horizontalPadding + paint.measureText(text.subSequence(start, end).toString()) + horizontalPadding).toInt()
    }
}
