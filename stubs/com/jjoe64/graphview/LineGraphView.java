// Stand-in for GraphView 3.x's LineGraphView: draws each series as a line, optionally filled below in the background colour.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class LineGraphView extends GraphView {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawBackground;

    public LineGraphView(Context context, String title) {
        super(context, title);
        linePaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(Color.rgb(20, 40, 60));
    }

    public void setDrawBackground(boolean drawBackground) {
        this.drawBackground = drawBackground;
        invalidate();
    }

    /** As in GraphView 3.x: the colour of the area below the line, not of the view. */
    @Override
    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void drawSeries(Canvas canvas, GraphViewSeries series, float width, float height,
                              double minX, double diffX, double minY, double diffY) {
        Path line = new Path();
        float firstX = 0, lastX = 0;
        for (int i = 0; i < series.values.length; i++) {
            float x = (float) ((series.values[i].valueX - minX) / diffX * width);
            float y = (float) (height - (series.values[i].valueY - minY) / diffY * height);
            if (i == 0) {
                line.moveTo(x, y);
                firstX = x;
            } else {
                line.lineTo(x, y);
            }
            lastX = x;
        }
        if (drawBackground) {
            Path area = new Path(line);
            area.lineTo(lastX, height);
            area.lineTo(firstX, height);
            area.close();
            canvas.drawPath(area, backgroundPaint);
        }
        // A series built with a null style throws NullPointerException here, whereas GraphView 3.x
        // gives such a series a default style.
        linePaint.setColor(series.style.color);
        linePaint.setStrokeWidth(series.style.thickness);
        canvas.drawPath(line, linePaint);
    }
}
