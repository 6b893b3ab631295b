// Stand-in for Google Mobile Ads' MediaContent: the placeholder media of a native ad.
package com.google.android.gms.ads;

public class MediaContent {
}
