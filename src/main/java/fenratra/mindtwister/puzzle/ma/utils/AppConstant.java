package fenratra.mindtwister.puzzle.ma.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import fenratra.mindtwister.puzzle.ma.MyApplication;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularConfig;

public class AppConstant {
    public static boolean canShowAd = false;
    public static boolean isAdMobInitialized = false;
    /** Set once the consent popup or bottom sheet has been handled in this launch. */
    public static boolean isUniqueLaunchForPopUp = false;

    private static final String SINGULAR_API_KEY = "mindtwister_puzzle";
    private static final String SINGULAR_SECRET = "mindtwister_puzzle_secret";

    /** The choice the consent screens store: true after opt-in. */
    public static boolean isOptIN(Context context) {
        return AppPreferenceManager.getInstance(context).getBoolean("IS_CONSENT_ALLOW_DENY");
    }

    /** The popup and bottom-sheet groups ask for consent; the others do not. */
    public static boolean showConsentDialog() {
        return ServerConfig.groupThreeConsentPopupApk || ServerConfig.groupFourBanGAApk;
    }

    public static AdRequest getAdrequest(Context context) {
        return new AdRequest.Builder().build();
    }

    /**
     * Reads the advertising id off the main thread and stores it. When isSend is true the consent
     * status goes out afterwards on the main thread, after the caller's work there (which starts
     * attribution), with the id or, where it can't be read, without it.
     */
    public static void getGoogleAdvertiserId(boolean isSend, String consentStatus) {
        Context context = MyApplication.getInstance();
        new Thread(() -> {
            try {
                String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                AppPreferenceManager.getInstance(context).setString("GAID", id);
            } catch (Throwable ignored) {
            }
            if (isSend) {
                new Handler(Looper.getMainLooper()).post(() -> ApiCall.trackConsent(consentStatus));
            }
        }).start();
    }

    /** Called once the ids may be used, so the App Set ID is shared with attribution again. */
    public static void setOptoutForAppSetId() {
        Singular.limitDataSharing(false);
    }

    /** Starts attribution; tracking stopped by an opt-out resumes only once the user has opted in. */
    public static void callSingularSdk(Context context) {
        Singular.init(context, new SingularConfig(SINGULAR_API_KEY, SINGULAR_SECRET));
        if (isOptIN(context)) Singular.resumeAllTracking();
    }

    public static void callSingularStopSdk(Context context) {
        Singular.stopAllTracking();
    }

    public static void callFirebaseAnalytics(Context context) {
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true);
    }

    public static void stopFirebaseAnalytics(Context context) {
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(false);
    }
}
