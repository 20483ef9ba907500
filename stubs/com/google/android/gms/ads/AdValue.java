/* Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve: called members only. */
package com.google.android.gms.ads;

/**
 * What an ad earned. The stand-in's ads earn what the run gives as the system properties
 * ads.valueMicros and ads.currency (0 USD when none is given).
 */
public class AdValue {
    public long getValueMicros() {
        return Long.getLong("ads.valueMicros", 0);
    }

    public String getCurrencyCode() {
        return System.getProperty("ads.currency", "USD");
    }
}
