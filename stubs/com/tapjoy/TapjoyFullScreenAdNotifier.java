// Stand-in for the old TapjoyConnect SDK's TapjoyFullScreenAdNotifier.
package com.tapjoy;

public interface TapjoyFullScreenAdNotifier {
    void getFullScreenAdResponse();

    void getFullScreenAdResponseFailed(int error);
}
