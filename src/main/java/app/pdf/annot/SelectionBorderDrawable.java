/*
 * Draws a selection frame over the whole canvas: a thin gray rounded-rectangle border plus a red
 * diagonal from the bottom-left to the top-right corner. The radius from setCornerRadius is read
 * on each draw. setAlpha and setColorFilter apply to both paints, so the two strokes change
 * together.
 */
package app.pdf.annot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.pdftron.pdf.utils.e_2;

/**
 * @hide
 */
public class SelectionBorderDrawable extends Drawable {

    private float cornerRadius = 0f;
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint diagonalPaint;

    public SelectionBorderDrawable(Context ctx) {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(e_2.p(ctx, 0.5f));
        borderPaint.setColor(Color.GRAY);

        diagonalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        diagonalPaint.setStyle(Paint.Style.STROKE);
        diagonalPaint.setStrokeWidth(e_2.p(ctx, 1f));
        diagonalPaint.setColor(Color.RED);
    }

    /**
     * Sets the radius for a rounded rectangle.
     *
     * @param radius the radius to use to round the rectangle
     */
    public void setCornerRadius(float radius) {
        cornerRadius = radius;
    }

    @Override
    public void draw(Canvas canvas) {
        //diagonal
        float stroke = borderPaint.getStrokeWidth();
        float halfStroke = stroke / 2;

        // The diagonal starts on the outer edge of the corner arc. With r = cornerRadius +
        // halfStroke, the arc centre lies r·√2 from the corner, so cathetus = r(√2 − 1) and offset
        // = cathetus/√2 on each axis. For example, radius 10 and stroke 1 give r 10.5, cathetus
        // about 4.35 and offset about 3.08.
        double cathetus = Math.sqrt(((double) (cornerRadius + halfStroke) * (cornerRadius + halfStroke)) * 2) - (cornerRadius + halfStroke);
        float offset = (float) Math.sqrt((cathetus * cathetus) / 2);
        float startY = offset;
        float startX = offset;
        float endY = canvas.getHeight() - offset;
        float endX = canvas.getWidth() - offset;

        canvas.drawLine(startX, endY, endX, startY, diagonalPaint);

        // Insetting by half the stroke keeps the centred border stroke fully inside the canvas, so
        // no half of it is clipped at the edges.
        RectF borderRect = new RectF(halfStroke, halfStroke, canvas.getWidth() - halfStroke, canvas.getHeight() - halfStroke);
        canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        borderPaint.setAlpha(alpha);
        diagonalPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        borderPaint.setColorFilter(colorFilter);
        diagonalPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
