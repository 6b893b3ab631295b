// Stand-in for GraphView 3.x's GraphViewSeries: a named row of points with its line colour and thickness.
package com.jjoe64.graphview;

public class GraphViewSeries {

    final GraphViewSeriesStyle style;
    final GraphView.GraphViewData[] values;

    /**
     * Description ignored, unlike GraphView's legend.
     */
    public GraphViewSeries(String description, GraphViewSeriesStyle style, GraphView.GraphViewData[] values) {
        this.style = style;
        this.values = values;
    }

    public static class GraphViewSeriesStyle {

        public final int color;
        public final int thickness;

        public GraphViewSeriesStyle(int color, int thickness) {
            this.color = color;
            this.thickness = thickness;
        }
    }
}
