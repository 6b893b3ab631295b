// Stand-in for AppBrain's AdOptions: carries the interstitial listener.
package com.appbrain;

public class AdOptions {

    private InterstitialListener listener;

    public AdOptions setListener(InterstitialListener listener) {
        this.listener = listener;
        return this;
    }

    public InterstitialListener getListener() {
        return listener;
    }
}
