/* Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve: called members only. */
package com.google.android.gms.ads;

public class ResponseInfo {
    /** No mediation here: the stand-in itself served the ad. */
    public String getMediationAdapterClassName() {
        return MobileAds.class.getName();
    }
}
