// Stand-in for the old TapjoyConnect SDK's TapjoySpendPointsNotifier.
package com.tapjoy;

public interface TapjoySpendPointsNotifier {
    void getSpendPointsResponse(String currencyName, int pointTotal);

    void getSpendPointsResponseFailed(String error);
}
