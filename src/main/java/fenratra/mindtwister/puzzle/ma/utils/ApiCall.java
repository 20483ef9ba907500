package fenratra.mindtwister.puzzle.ma.utils;

import fenratra.mindtwister.puzzle.ma.MyApplication;

import com.singular.sdk.Singular;

/** Reports to the attribution service, Singular. */
public class ApiCall {
    public static void trackEvent(String eventName) {
        Singular.event(eventName);
    }

    /** Sends OPT_IN or OPT_OUT with the advertising id that AppConstant stored, if any. */
    public static void trackConsent(String status) {
        String advertisingId = AppPreferenceManager.getInstance(MyApplication.getInstance()).getString("GAID");
        Singular.event("ConsentStatus", "status", status, "gaid", advertisingId);
    }
}
