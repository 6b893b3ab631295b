// Stand-in for the old TapjoyConnect SDK's TapjoyConnectNotifier.
package com.tapjoy;

public interface TapjoyConnectNotifier {
    void connectSuccess();

    void connectFail();
}
