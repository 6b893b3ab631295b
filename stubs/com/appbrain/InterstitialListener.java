// Stand-in for AppBrain's InterstitialListener.
package com.appbrain;

public interface InterstitialListener {
    void onPresented();

    void onClick();

    void onDismissed(boolean wasClicked);
}
