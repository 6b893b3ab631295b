// Stand-in for GraphView 3.x's GraphView: keeps the series, bounds, labels and style; subclasses draw the series.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class GraphView extends View {

    public static class GraphViewData {

        public final double valueX;
        public final double valueY;

        public GraphViewData(double valueX, double valueY) {
            this.valueX = valueX;
            this.valueY = valueY;
        }

        public double getX() {
            return valueX;
        }

        public double getY() {
            return valueY;
        }
    }

    protected final List<GraphViewSeries> series = new ArrayList<>();
    private final GraphViewStyle graphViewStyle = new GraphViewStyle();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean manualMaxY;
    private boolean manualMinY;
    private double manualMaxYValue;
    private double manualMinYValue;
    private boolean showHorizontalLabels = true;
    private boolean showVerticalLabels = true;
    private String[] horizontalLabels;

    public GraphView(Context context, String title) {
        // The title is dropped and never drawn here, unlike GraphView 3.x, which shows it above
        // the graph.
        super(context);
    }

    public GraphViewStyle getGraphViewStyle() {
        return graphViewStyle;
    }

    public void setManualMaxY(boolean manualMaxY) {
        this.manualMaxY = manualMaxY;
    }

    public void setManualYMaxBound(double max) {
        manualMaxYValue = max;
    }

    public void setManualMinY(boolean manualMinY) {
        this.manualMinY = manualMinY;
    }

    public void setManualYMinBound(double min) {
        manualMinYValue = min;
    }

    public void setShowHorizontalLabels(boolean show) {
        showHorizontalLabels = show;
        invalidate();
    }

    public void setShowVerticalLabels(boolean show) {
        showVerticalLabels = show;
        invalidate();
    }

    public void setHorizontalLabels(String[] labels) {
        horizontalLabels = labels;
        invalidate();
    }

    public void setTypeFace(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void addSeries(GraphViewSeries newSeries) {
        series.add(newSeries);
        invalidate();
    }

    public void removeAllSeries() {
        series.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setTextSize(graphViewStyle.getTextSize());
        float labelHeight = showHorizontalLabels && horizontalLabels != null ? graphViewStyle.getTextSize() * 1.5f : 0;
        float width = getWidth();
        float height = getHeight() - labelHeight;

        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (GraphViewSeries s : series) {
            for (GraphViewData d : s.values) {
                minX = Math.min(minX, d.valueX);
                maxX = Math.max(maxX, d.valueX);
                minY = Math.min(minY, d.valueY);
                maxY = Math.max(maxY, d.valueY);
            }
        }
        if (manualMinY) minY = manualMinYValue;
        if (manualMaxY) maxY = manualMaxYValue;

        paint.setColor(graphViewStyle.getGridColor());
        paint.setStrokeWidth(0);
        for (int i = 0; i <= 4; i++) {
            if (graphViewStyle.getGridStyle() != GraphViewStyle.GridStyle.VERTICAL) {
                canvas.drawLine(0, height * i / 4, width, height * i / 4, paint);
            }
            if (graphViewStyle.getGridStyle() != GraphViewStyle.GridStyle.HORIZONTAL) {
                canvas.drawLine(width * i / 4, 0, width * i / 4, height, paint);
            }
        }
        if (showVerticalLabels && maxY >= minY) {
            // Only the top and bottom bounds are labelled here, drawn over the grid, while
            // GraphView 3.x draws a column of evenly spaced labels beside it.
            canvas.drawText(String.valueOf(maxY), 0, graphViewStyle.getTextSize(), paint);
            canvas.drawText(String.valueOf(minY), 0, height, paint);
        }
        if (labelHeight > 0) {
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < horizontalLabels.length; i++) {
                float x = horizontalLabels.length == 1 ? width / 2 : width * i / (horizontalLabels.length - 1);
                canvas.drawText(horizontalLabels[i], x, getHeight() - graphViewStyle.getTextSize() * 0.25f, paint);
            }
            paint.setTextAlign(Paint.Align.LEFT);
        }

        if (maxX > minX && maxY > minY) {
            for (GraphViewSeries s : series) {
                drawSeries(canvas, s, width, height, minX, maxX - minX, minY, maxY - minY);
            }
        }
    }

    protected abstract void drawSeries(Canvas canvas, GraphViewSeries series, float width, float height,
                                       double minX, double diffX, double minY, double diffY);
}
