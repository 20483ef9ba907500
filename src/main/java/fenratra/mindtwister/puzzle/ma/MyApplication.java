/*
 * Keeps the running Application in a static field, set in onCreate, so static code without a
 * Context can reach it. It also starts the ads SDK behind a once-only flag and turns text into a
 * zero-padded 32-digit hex MD5 string, or an empty string on any exception.
 */
package fenratra.mindtwister.puzzle.ma;

import android.app.Application;

import java.math.BigInteger;
import java.security.MessageDigest;

import fenratra.mindtwister.puzzle.ma.utils.AppConstant;

import com.google.android.gms.ads.MobileAds;

public class MyApplication extends Application {
    private static MyApplication instance;
    private static boolean mobileAdsStarted;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mobileAdsStarted = false;
    }

    public static MyApplication getApplication() {
        return instance;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Starts the ads SDK once a process; AppConstant.isAdMobInitialized turns true when it is ready.
     */
    public static void initializeMobileAdsSdk() {
        if (mobileAdsStarted) return;
        // Set before the call, so a repeat call returns at once even while the SDK is still
        // starting.
        mobileAdsStarted = true;
        MobileAds.initialize(instance, initializationStatus -> AppConstant.isAdMobInitialized = true);
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }
}
