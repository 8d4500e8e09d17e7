/*
 * Draws a line chart straight onto the canvas. It draws y tick labels with horizontal grid lines,
 * the two axes, the x labels, a polyline through the data points with a dot and its value at each,
 * and an optional caption under the x axis. initChartView, SetInfo and setBottomTitle only store
 * their values and call invalidate, and onDraw reads those fields. yCoord scales values against
 * yLabel[1], so every data entry, and yLabel[1] when present, must parse as a float. onMeasure
 * works out the view's wanted size from the same geometry.
 */
package com.melnodex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 折线图：原点、刻度间距和坐标轴长度由initChartView给出（像素），横轴标签、纵轴标签和各点的数值由SetInfo给出。
 * 纵轴标签是等距的刻度值（第0个是原点处，通常为空），数值按第1个刻度值折算成高度；横轴每个标签对应一个点。
 */
public class ChartView extends View {

    /** 原点的坐标 */
    private int xPoint = 60;
    private int yPoint = 260;
    /** 横轴、纵轴的刻度间距 */
    private int xScale = 40;
    private int yScale = 40;
    /** 横轴、纵轴的长度 */
    private int xLength = 300;
    private int yLength = 200;

    /**
     * Empty arrays mean onDraw draws only the axes until SetInfo is called.
     */
    private String[] xLabel = new String[0];
    private String[] yLabel = new String[0];
    private String[] data = new String[0];
    /** 横轴下方的说明（如“销售日期”） */
    private String bottomTitle;

    /**
     * The paints are set up once in the constructors, with display density scaling the text size,
     * line widths and dot size.
     */
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ChartView(Context context) {
        super(context);
        initPaints();
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        float density = getResources().getDisplayMetrics().density;
        axisPaint.setColor(Color.rgb(0x99, 0x99, 0x99));
        // At least 1 px, so a density below 1 still gives a visible axis line.
        axisPaint.setStrokeWidth(Math.max(1, density));
        gridPaint.setColor(Color.rgb(0xE5, 0xE5, 0xE5));
        gridPaint.setStrokeWidth(1);
        textPaint.setColor(Color.rgb(0x66, 0x66, 0x66));
        textPaint.setTextSize(11 * density);
        linePaint.setColor(Color.rgb(0xE8, 0x54, 0x1E));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        pointPaint.setColor(Color.rgb(0xE8, 0x54, 0x1E));
        pointPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * @param xPoint  原点横坐标
     * @param yPoint  原点纵坐标
     * @param xScale  横轴刻度间距
     * @param yScale  纵轴刻度间距
     * @param xLength 横轴长度
     * @param yLength 纵轴长度
     */
    public void initChartView(int xPoint, int yPoint, int xScale, int yScale, int xLength, int yLength) {
        this.xPoint = xPoint;
        this.yPoint = yPoint;
        this.xScale = xScale;
        this.yScale = yScale;
        this.xLength = xLength;
        this.yLength = yLength;
        // Redraws the chart with the new geometry.
        invalidate();
    }

    /**
     * @param xLabels 横轴标签，每个一个点
     * @param yLabels 纵轴刻度值，从原点起
     * @param allData 各点的数值
     * @param title   图的标题
     */
    public void SetInfo(String[] xLabels, String[] yLabels, String[] allData, String title) {
        // The arrays are kept by reference, so later changes to them appear on the next draw.
        this.xLabel = xLabels;
        this.yLabel = yLabels;
        this.data = allData;
        // The title is not drawn; it only becomes the view's content description.
        setContentDescription(title);
        invalidate();
    }

    public void setBottomTitle(String bottomTitle) {
        this.bottomTitle = bottomTitle;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 没有给定大小时，大小以坐标轴和标签为准
        int width = xPoint + xLength + 40;
        int height = yPoint + (int) (textPaint.getTextSize() * 3) + 10;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /** 数值在图上的纵坐标：第1个刻度值对应一个刻度间距 */
    private float yCoord(String value) {
        // yLabel[1] is the value at the first grid line. With yLabel {"", "50", "100"}, yScale 40
        // and yPoint 260, a value of 75 maps to 260 - 75*40/50 = 200. With fewer than two labels,
        // each tick counts as one unit.
        float step = yLabel.length > 1 ? Float.parseFloat(yLabel[1]) : 1;
        return yPoint - Float.parseFloat(value) * yScale / step;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textSize = textPaint.getTextSize();
        // 横轴至少放下所有的点
        int xEnd = xPoint + Math.max(xLength, xLabel.length * xScale);

        // 纵轴刻度、横向网格线和刻度值
        for (int i = 0; i < yLabel.length; i++) {
            // Tick i sits i spacings above the origin; the number of ticks comes from the labels,
            // not from yLength.
            int y = yPoint - i * yScale;
            // There is no grid line at i == 0, where the x axis itself is drawn.
            if (i > 0) {
                canvas.drawLine(xPoint, y, xEnd, y, gridPaint);
            }
            String label = yLabel[i];
            if (label != null && label.length() > 0) {
                float w = textPaint.measureText(label);
                // The label is right-aligned 8 px left of the y axis; adding textSize/3 brings the
                // baseline close to centring the text on the tick.
                canvas.drawText(label, xPoint - w - 8, y + textSize / 3, textPaint);
            }
        }
        // 坐标轴
        canvas.drawLine(xPoint, yPoint - yLength, xPoint, yPoint, axisPaint);
        canvas.drawLine(xPoint, yPoint, xEnd, yPoint, axisPaint);

        // 横轴标签，每个点在第i+1个刻度处
        for (int i = 0; i < xLabel.length; i++) {
            // The point sits in the middle of the i-th slot, half a spacing before tick i+1; i = 0
            // with xPoint 60 and xScale 40 gives x = 80.
            int x = xPoint + (i + 1) * xScale - xScale / 2;
            float w = textPaint.measureText(xLabel[i]);
            // The baseline sits one text height plus 6 px below the axis.
            canvas.drawText(xLabel[i], x - w / 2, yPoint + textSize + 6, textPaint);
        }

        // 折线和数值
        Path path = new Path();
        float radius = 3 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < data.length; i++) {
            float x = xPoint + (i + 1) * xScale - xScale / 2f;
            float y = yCoord(data[i]);
            // The first point starts the path; with no data the path stays empty and draws
            // nothing.
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        // The line is drawn before the dots so the dots sit on top of it.
        canvas.drawPath(path, linePaint);
        for (int i = 0; i < data.length; i++) {
            float x = xPoint + (i + 1) * xScale - xScale / 2f;
            float y = yCoord(data[i]);
            canvas.drawCircle(x, y, radius, pointPaint);
            float w = textPaint.measureText(data[i]);
            // The value text is centred over its dot, 4 px above the dot's edge.
            canvas.drawText(data[i], x - w / 2, y - radius - 4, textPaint);
        }

        // 横轴下方的说明
        if (bottomTitle != null) {
            float w = textPaint.measureText(bottomTitle);
            // The caption is centred under the span from the y axis to the end of the x axis, two
            // text heights plus 12 px below it.
            canvas.drawText(bottomTitle, (xPoint + xEnd - w) / 2, yPoint + textSize * 2 + 12, textPaint);
        }
    }
}
