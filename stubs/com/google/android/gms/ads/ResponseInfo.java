// Stand-in for Google Mobile Ads' ResponseInfo: names the placeholder that answered the load.
package com.google.android.gms.ads;

public class ResponseInfo {

    @Override
    public String toString() {
        return "ResponseInfo{adapter=stand-in placeholder}";
    }
}
