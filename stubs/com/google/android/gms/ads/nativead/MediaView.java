// Stand-in for Google Mobile Ads' MediaView: shows a native ad's media as a solid box with "Ad".
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {

    private ImageView.ScaleType imageScaleType;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows a grey "Ad" box whatever the content, whereas Google's MediaView renders the ad's
     * image or video.
     */
    public void setMediaContent(MediaContent mediaContent) {
        removeAllViews();
        TextView box = new TextView(getContext());
        box.setText("Ad");
        box.setGravity(Gravity.CENTER);
        box.setTextColor(Color.DKGRAY);
        box.setBackgroundColor(Color.LTGRAY);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        imageScaleType = scaleType;
    }
}
