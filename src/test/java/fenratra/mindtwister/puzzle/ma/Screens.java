package fenratra.mindtwister.puzzle.ma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import fenratra.mindtwister.puzzle.ma.utils.AppConstant;
import fenratra.mindtwister.puzzle.ma.utils.ServerConfig;

import com.singular.sdk.Singular;

/** What the tests share: a fresh state of the app's statics, and following what the app does. */
public final class Screens {
    public static void reset() {
        AppConstant.canShowAd = false;
        AppConstant.isAdMobInitialized = false;
        AppConstant.isUniqueLaunchForPopUp = false;
        ServerConfig.groupIndiaApk = false;
        ServerConfig.groupTwoManagePreferencesApk = false;
        ServerConfig.groupThreeConsentPopupApk = false;
        ServerConfig.groupFourBanGAApk = false;
        ServerConfig.commonCountryCode = "";
        Singular.resumeAllTracking();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next screen of the app that was started, skipping the platform's own, or null. */
    public static Intent next() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    public static String nextScreen() {
        Intent intent = next();
        return intent == null ? null : intent.getComponent().getShortClassName().replace(".activity.", "");
    }

    public static void offline() {
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    public static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    /** Runs the main looper until the condition holds, for work that other threads finish. */
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle(10);
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }
}
