package app.pdf.annot;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.pdftron.pdf.PDFViewCtrl;
import com.pdftron.pdf.b_2;
import com.pdftron.pdf.model.a_2;
import com.pdftron.pdf.model.m_2;
import com.pdftron.pdf.utils.e_2;

/**
 * A class for controlling the graphics rendering of annotations.
 */
public class AnnotStyleController {
    /**
     * PDFViewCtrl.
     */
    public PDFViewCtrl pdfViewCtrl;
    /**
     * Tool.
     */
    public b_2 tool;
    /**
     * Starting point of the annotation.
     */
    public PointF startPoint = new PointF(0, 0);
    /**
     * Ending point of the annotation.
     */
    public PointF endPoint = new PointF(0, 0);
    /**
     * Stroke color.
     */
    public int strokeColor;
    /**
     * Fill color.
     */
    public int fillColor;
    /**
     * Stroke width.
     */
    public float strokeWidth;
    /**
     * Stroke width setting.
     */
    public float strokeWidthSetting;
    /**
     * Opacity.
     */
    public float opacity;
    /**
     * The bounding rect of the annotation.
     */
    public Rect bounds;
    /**
     * The points list of the annotation.
     */
    public PointF[] points;
    /**
     * The scale applied to the stroke width.
     */
    public double scale = 1.0;
    /**
     * Flag for whether the annotation is to be visible or not.
     */
    public boolean visible = true;
    /**
     * Flag for whether the annotation is to be active or not.
     */
    public boolean active = true;
    /**
     * The paint for filling the annotation.
     */
    public Paint fillPaint;
    /**
     * The paint for drawing the annotation.
     */
    public Paint strokePaint;
    /**
     * The paint for drawing the borders of the annotation.
     */
    public Paint borderPaint;
    /**
     * The paint for drawing images.
     */
    public Paint imagePaint;
    /**
     * The paint for drawing images with multiply blending.
     */
    public Paint multiplyPaint;
    /**
     * The annotation to draw.
     */
    public a_2 annot;
    /**
     * The base value for calculations of stroke width.
     */
    public float baseStrokeWidth;
    /**
     * @hide
     * The radius of handles.
     */
    public float handleRadius;

    /**
     * Public constructor.
     *
     * @param ctx the context
     */
    public AnnotStyleController(Context ctx) {
        // pdfViewCtrl and annot stay null until setup is called.
        initPaints(ctx);
    }

    /**
     * Public constructor.
     *
     * @param ctrl the PDFViewCtrl
     * @param a    the annotation to draw
     */
    public AnnotStyleController(PDFViewCtrl ctrl, a_2 a) {
        // Paints must exist before setup, because setup writes colors and alpha into them.
        initPaints(ctrl.getContext());
        setup(ctrl, a);
    }

    /**
     * @hide Initializes the paints for the annotations
     */
    public void initPaints(Context ctx) {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.RED);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);

        // fillPaint and borderPaint copy strokePaint, so strokePaint is configured first and they
        // share its anti-alias, join and cap.
        fillPaint = new Paint(strokePaint);
        fillPaint.setStyle(Paint.Style.FILL);
        // Fill stays transparent until setup applies the annotation's fill color.
        fillPaint.setColor(Color.TRANSPARENT);

        borderPaint = new Paint(strokePaint);

        imagePaint = new Paint();
        imagePaint.setStyle(Paint.Style.FILL);
        imagePaint.setAntiAlias(true);
        imagePaint.setFilterBitmap(false);

        // Copies imagePaint's style, anti-alias and filter settings, then adds multiply blending.
        multiplyPaint = new Paint(imagePaint);
        multiplyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

        strokeWidth = 1.0f;
        opacity = 1.0f;

        handleRadius = e_2.p(ctx, 7.5f);
    }

    /**
     * @return whether color post processing is enabled or not
     * @hide
     */
    public boolean isColorPostProcessEnabled() {
        // Only modes 3 and 1 count as enabled. Any exception, including a null pdfViewCtrl before
        // setup, reports false.
        try {
            return (pdfViewCtrl.getColorPostProcessMode() == 3
                    || pdfViewCtrl.getColorPostProcessMode() == 1);
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Deactivates the controller
     *
     * @hide
     */
    public void deactivate() {
        active = false;
    }

    /**
     * Sets up the PDFViewCtrl and Annotation to draw
     *
     * @param ctrl the PDFViewCtrl
     * @param a    the annotation to draw
     */
    public void setup(PDFViewCtrl ctrl, a_2 a) {
        pdfViewCtrl = ctrl;
        this.annot = a;

        strokeColor = a.e();
        fillColor = a.f();
        strokeWidthSetting = a.z();
        baseStrokeWidth = strokeWidthSetting;
        opacity = a.n();

        strokePaint.setColor(e_2.c0(pdfViewCtrl, strokeColor));
        fillPaint.setColor(e_2.c0(pdfViewCtrl, fillColor));
        // The cast truncates: opacity 0.5 gives alpha 127.
        strokePaint.setAlpha((int) (opacity * 255f));
        fillPaint.setAlpha((int) (opacity * 255f));

        // Run last: it reapplies opacity and recomputes the stroke width, forcing width 1 when the
        // stroke color is 0.
        setStrokeColor(strokeColor);
    }


    public void setScale(double scale) {
        this.scale = scale;
        // For example, base width 2 at scale 1.5 gives a paint width of 3.
        strokeWidth = baseStrokeWidth * (float) scale;
        strokePaint.setStrokeWidth(strokeWidth);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        strokePaint.setColor(e_2.c0(pdfViewCtrl, strokeColor));
        setOpacity(opacity);
        // Stroke width depends on strokeColor, so it is recomputed after each color change.
        setBaseStrokeWidth(strokeWidthSetting);
    }

    public void setFillColor(int color) {
        fillColor = color;
        fillPaint.setColor(e_2.c0(pdfViewCtrl, fillColor));
        // Reapplies alpha, because setColor also replaces the paint's alpha.
        setOpacity(opacity);
    }

    /**
     * Sets the opacity of the annotation.
     *
     * @param opacity the annotation opacity (between 0 and 1)
     */
    public void setOpacity(float opacity) {
        // Expected in 0 to 1; the value is scaled by 255 without clamping.
        this.opacity = opacity;
        strokePaint.setAlpha((int) (opacity * 255f));
        fillPaint.setAlpha((int) (this.opacity * 255f));
    }

    public void applyStyle(m_2 style) {
        annot.a0(style);
    }

    public void setBaseStrokeWidth(float sw) {
        // strokeWidthSetting keeps the requested width even when the base is overridden, so a
        // later color change restores it.
        this.baseStrokeWidth = strokeWidthSetting = sw;
        if (strokeColor == 0) {
            // invisible stroke => show stroke
            this.baseStrokeWidth = 1;
        } else {
            // visible stroke
            this.baseStrokeWidth = strokeWidthSetting;
        }
        // With color 0, sw 0.5 and scale 2, the base becomes 1 and the paint width 2.
        strokeWidth = baseStrokeWidth * (float) scale;
        strokePaint.setStrokeWidth(strokeWidth);
    }
}
