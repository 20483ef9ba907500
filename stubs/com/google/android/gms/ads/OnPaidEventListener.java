/* Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve: called members only. */
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
