/* Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve: called members only. */
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public class NativeAd {
    private OnPaidEventListener onPaidEventListener;
    private boolean destroyed;

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }

    public String getHeadline() {
        return "Test Ad";
    }

    /** Called when the ad is shown: it then earns its value. */
    public void recordImpression() {
        if (!destroyed && onPaidEventListener != null) onPaidEventListener.onPaidEvent(new AdValue());
    }

    public void destroy() {
        destroyed = true;
    }
}
