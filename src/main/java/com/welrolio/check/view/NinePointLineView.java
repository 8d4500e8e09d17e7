/*
 * Draws a 3x3 grid of points and records the order in which one finger drag passes over them.
 * Touch events fill the selected index list, and onDraw renders it as connecting segments plus a
 * line to the finger. When the finger lifts, the list is turned into a digit string and handed to
 * the listener. Point positions are computed in onSizeChanged, so they are valid only after
 * layout, and refreshCanvas clears the pattern for a new attempt.
 */
package com.welrolio.check.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势图案：3x3个点，手指按下后滑过的点依次连线；抬起时把图案交给监听者。
 * 图案是按连接顺序排列的点号(1-9，从左上角起逐行编号)组成的字符串，例如"1235"。
 */
public class NinePointLineView extends View {

    /** 画完一个图案(手指抬起)时回调 */
    public interface DrawLineValueChangeListener {
        void valueChange(String lockingValue);
    }

    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** 九个点的圆心 */
    private final float[] centerX = new float[9];
    private final float[] centerY = new float[9];
    /**
     * Radius of each outline circle, a quarter of a cell; it also sets how close a finger must
     * come to join a point.
     */
    private float radius;

    /** 已连接的点(0-8)，按连接顺序 */
    private final List<Integer> selected = new ArrayList<Integer>();
    /**
     * True between finger down and finger up; only in that span do moves join points and the
     * trailing line get drawn.
     */
    private boolean drawing;
    /**
     * Latest finger position, which is the free end of the trailing line.
     */
    private float moveX, moveY;

    private DrawLineValueChangeListener listener;

    public NinePointLineView(Context context) {
        this(context, null);
    }

    public NinePointLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setStrokeWidth(4);
        pointPaint.setColor(Color.rgb(0x99, 0x99, 0x99));
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(Color.rgb(0xE8, 0x54, 0x1E));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(8);
        linePaint.setColor(Color.rgb(0xE8, 0x54, 0x1E));
    }

    public void setDrawLineValueChangeListener(DrawLineValueChangeListener listener) {
        this.listener = listener;
    }

    /** 清除已画的图案 */
    public void refreshCanvas() {
        selected.clear();
        drawing = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 占满可用的区域；高度不限时取正方形
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With an unspecified height the view is square, so a width of 600 gives a height of 600.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? width : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 九宫格是居中的正方形，每格的中心是一个点
        float cell = Math.min(w, h) / 3f;
        float left = (w - cell * 3) / 2;
        float top = (h - cell * 3) / 2;
        for (int i = 0; i < 9; i++) {
            centerX[i] = left + cell * (i % 3) + cell / 2;
            centerY[i] = top + cell * (i / 3) + cell / 2;
        }
        radius = cell / 4;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Segments are drawn before the circles so that the circles paint over the line ends.
        for (int i = 1; i < selected.size(); i++) {
            int from = selected.get(i - 1);
            int to = selected.get(i);
            canvas.drawLine(centerX[from], centerY[from], centerX[to], centerY[to], linePaint);
        }
        if (drawing && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX[last], centerY[last], moveX, moveY, linePaint);
        }
        for (int i = 0; i < 9; i++) {
            canvas.drawCircle(centerX[i], centerY[i], radius, pointPaint);
            if (selected.contains(i)) {
                canvas.drawCircle(centerX[i], centerY[i], radius / 2, selectedPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        moveX = event.getX();
        moveY = event.getY();
        // The position is recorded before the switch so that join and the trailing line both use
        // the current touch point.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new press discards any earlier pattern, including one still shown after a
                // mismatch.
                selected.clear();
                drawing = true;
                join(moveX, moveY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    join(moveX, moveY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    drawing = false;
                    // The lift point is joined too, so a point reached only on the final event
                    // still counts.
                    join(moveX, moveY);
                    invalidate();
                    if (!selected.isEmpty() && listener != null) {
                        listener.valueChange(value());
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        invalidate();
        // Returning true for every action, including DOWN, keeps the later moves of the gesture
        // coming to this view.
        return true;
    }

    /** 手指经过一个尚未连接的点时把它连上 */
    private void join(float x, float y) {
        // Reach is a third of a cell (radius 50 gives about 66.7) and neighboring centers are a
        // full cell apart, so at most one point is ever in reach. Each call adds at most one point
        // and never repeats one.
        float reach = radius * 4 / 3;
        for (int i = 0; i < 9; i++) {
            if (!selected.contains(i) && Math.hypot(x - centerX[i], y - centerY[i]) <= reach) {
                selected.add(i);
                return;
            }
        }
    }

    private String value() {
        StringBuilder value = new StringBuilder();
        for (int point : selected) {
            // Indices are stored as 0-8 but written as 1-9, so indices 0, 1, 2, 4 give "1235".
            value.append(point + 1);
        }
        return value.toString();
    }
}
