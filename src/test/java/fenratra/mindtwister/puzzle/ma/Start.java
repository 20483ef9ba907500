/*
 * Builds the activity named by the current intent and sets it up, then runs the main looper for
 * one second and answers any permission request. It runs the looper four more seconds, prints the
 * screen's texts and the latest toast, and takes the next started intent that names a component.
 * Robolectric's queue of started activities is the state shared between passes: each pass consumes
 * intents from it, and the loop ends when it is empty or after ten screens.
 */
package fenratra.mindtwister.puzzle.ma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Starts the app as a device does, with Robolectric as the host: the manifest's launcher activity,
 * then each screen it opens while the main looper runs. It prints each screen with its visible
 * texts and grants a permission asked for, as a user would. It is no test; the README runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Holds the previous screen's controller so it can be paused and stopped before the next
        // one is built; it is null on the first pass.
        ActivityController<?> screen = null;
        // The cap of ten passes stops two screens that keep starting each other from running
        // forever.
        for (int step = 0; intent != null && step < 10; step++) {
            if (screen != null) {
                screen.pause().stop();
                // Only a screen that called finish is destroyed; one left in the back stack stays
                // stopped, as on a device.
                if (screen.get().isFinishing()) screen.destroy();
            }
            // asSubclass throws ClassCastException if the intent names a class that is not an
            // Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, intent).setup();
            Activity activity = screen.get();
            System.out.println("Screen: " + type.getSimpleName());
            // One second lets work the screen posted during creation run, such as a permission
            // request, before it is read below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            if (asked != null) {
                System.out.println("  asks for " + String.join(", ", asked.requestedPermissions) + ": allowed");
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED, so
                // every permission asked for is reported as granted.
                int[] results = new int[asked.requestedPermissions.length];
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
            }
            // With the earlier second this makes five, past the roughly three-second delay the
            // splash waits before moving on (see LaunchFlowTest).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            print(activity.getWindow().getDecorView());
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Intents with no component are skipped, the same rule Screens.next uses.
            do {
                intent = shadowOf(app).getNextStartedActivity();
            } while (intent != null && intent.getComponent() == null);
        }
    }

    /**
     * Walks the view tree depth first; isShown also checks every ancestor, and a Button is a
     * TextView, so button labels print as well.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
