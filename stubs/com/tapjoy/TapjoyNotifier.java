// Stand-in for the old TapjoyConnect SDK's TapjoyNotifier.
package com.tapjoy;

public interface TapjoyNotifier {
    void getUpdatePoints(String currencyName, int pointTotal);

    void getUpdatePointsFailed(String error);
}
