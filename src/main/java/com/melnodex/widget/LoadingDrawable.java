/*
 * Draws a full ring in one paint and a 90-degree arc over it in another, both stroked at one tenth
 * of the size but at least 2 px. The arc's start angle comes from the Drawable level, so changing
 * the level turns the arc.
 */
package com.melnodex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.melnodex.R;

/**
 * 加载中图形：底色圆环上转动的一段弧。
 * 作ProgressBar的indeterminate图形时，ProgressBar不断改变level，弧随level转动。
 */
public class LoadingDrawable extends Drawable {

    /** 默认大小(dp) */
    private static final int DEFAULT_SIZE_DP = 40;
    /** 弧占的角度 */
    private static final float SWEEP_ANGLE = 90f;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int padding;
    private final int size;

    /** 浅灰圆环、橙色弧，默认大小 */
    public LoadingDrawable(Context context) {
        // 40 dp is converted to pixels with rounding, so at density 2 the size is 80 px and the
        // stroke is 8 px.
        this(context, 0, R.color.color_e, R.color.orange,
                (int) (DEFAULT_SIZE_DP * context.getResources().getDisplayMetrics().density + 0.5f));
    }

    /**
     * @param padding  四周留白(px)
     * @param ringColorRes 圆环颜色
     * @param arcColorRes  转动弧的颜色
     * @param size     图形的宽高(px)
     */
    public LoadingDrawable(Context context, int padding, int ringColorRes, int arcColorRes, int size) {
        this.padding = padding;
        this.size = size;
        float stroke = Math.max(2f, size / 10f);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(context.getResources().getColor(ringColorRes));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(context.getResources().getColor(arcColorRes));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float half = ringPaint.getStrokeWidth() / 2;
        // Keeps the whole stroke inside the smaller side of the bounds: 80x80 bounds with no
        // padding and an 8 px stroke give 40 - 0 - 4 = 36. Nothing is drawn when the radius is not
        // positive.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f - padding - half;
        if (radius <= 0) {
            return;
        }
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawOval(oval, ringPaint);
        // Levels 0 to 10000 map to one full turn, shifted by -90 so that level 0 starts at the
        // top; level 2500 starts the arc at 0 degrees.
        float start = getLevel() * 360f / 10000f - 90f;
        canvas.drawArc(oval, start, SWEEP_ANGLE, false, arcPaint);
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Returning true makes setLevel invalidate the drawable, so it is redrawn at the new
        // angle.
        return true;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        ringPaint.setAlpha(alpha);
        arcPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        ringPaint.setColorFilter(colorFilter);
        arcPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
