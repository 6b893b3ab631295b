// Stand-in for GraphView 3.x's GraphViewStyle: grid colour, grid lines and label text size.
package com.jjoe64.graphview;

import android.graphics.Color;

public class GraphViewStyle {

    public enum GridStyle {
        BOTH, VERTICAL, HORIZONTAL
    }

    private int gridColor = Color.DKGRAY;
    private GridStyle gridStyle = GridStyle.BOTH;
    private float textSize = 30f;

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public GridStyle getGridStyle() {
        return gridStyle;
    }

    public void setGridStyle(GridStyle gridStyle) {
        this.gridStyle = gridStyle;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
