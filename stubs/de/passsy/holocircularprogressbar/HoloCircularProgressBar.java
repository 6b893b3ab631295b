// Stand-in for HoloCircularProgressBar: a ring with the progress drawn as an arc and an optional marker.
package de.passsy.holocircularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class HoloCircularProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;
    private float markerProgress;
    private boolean markerEnabled;

    public HoloCircularProgressBar(Context context) {
        this(context, null);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        // The attributes go to View but are not read here, so colours and stroke width stay fixed,
        // while the real widget reads them from its XML attributes.
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMarkerProgress(float markerProgress) {
        this.markerProgress = markerProgress;
        invalidate();
    }

    public void setMarkerEnabled(boolean markerEnabled) {
        this.markerEnabled = markerEnabled;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 20f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStrokeWidth(stroke);

        paint.setColor(Color.argb(64, 255, 255, 255));
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(bounds, -90, 360 * progress, false, paint);

        if (markerEnabled) {
            double angle = Math.toRadians(360 * markerProgress - 90);
            float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
            paint.setStrokeWidth(stroke / 3);
            canvas.drawLine(cx + (radius - stroke) * cos, cy + (radius - stroke) * sin,
                    cx + (radius + stroke) * cos, cy + (radius + stroke) * sin, paint);
        }
    }
}
