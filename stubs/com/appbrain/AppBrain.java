// Stand-in for AppBrain's entry point.
package com.appbrain;

public class AppBrain {

    private static final AdService ads = new AdService();

    public static AdService getAds() {
        return ads;
    }
}
