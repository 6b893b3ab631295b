// Stand-in for Google Mobile Ads' NativeAdView: the frame that holds a native ad's asset views.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {

    private View headlineView;
    private MediaView mediaView;
    private View iconView;
    private View bodyView;
    private View callToActionView;
    private View advertiserView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    /**
     * Only stores the ad, whereas Google's NativeAdView registers it with the asset views for
     * impression and click tracking.
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
