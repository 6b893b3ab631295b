// Stand-in for Google Mobile Ads' AdMobAdapter: only the key under which AdRequest extras (e.g. "npa") are filed.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
