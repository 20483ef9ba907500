/* Stand-in for Firebase Analytics, which Maven Central does not serve: called members only. */
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

/** Analytics with no server: collection turned on or off is written to the log. */
public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        Log.i("FirebaseAnalytics", "analytics collection enabled: " + enabled);
    }
}
