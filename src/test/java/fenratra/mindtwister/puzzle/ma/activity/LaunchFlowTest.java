/*
 * Tests the launch path from splash to first-run screen or home, the terms box, the ads shown
 * along the way, the start dialog that leads through a rewarded ad to the overlay or the game,
 * double back to exit, and the ad revenue events sent to Singular. Each test starts from
 * Screens.reset with the notification permission granted. It moves time on the main looper with
 * idle and reads started screens, toasts, dialogs and ShadowLog lines to see what happened.
 */
package fenratra.mindtwister.puzzle.ma.activity;

import static fenratra.mindtwister.puzzle.ma.Screens.app;
import static fenratra.mindtwister.puzzle.ma.Screens.idle;
import static fenratra.mindtwister.puzzle.ma.Screens.logged;
import static fenratra.mindtwister.puzzle.ma.Screens.next;
import static fenratra.mindtwister.puzzle.ma.Screens.nextScreen;
import static fenratra.mindtwister.puzzle.ma.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fenratra.mindtwister.puzzle.ma.R;
import fenratra.mindtwister.puzzle.ma.Screens;
import fenratra.mindtwister.puzzle.ma.utils.AppConstant;
import fenratra.mindtwister.puzzle.ma.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {
    @Before
    public void setUp() {
        Screens.reset();
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void tearDown() {
        // System properties are shared by the whole JVM, so the ad values set in
        // adRevenueAndRewardEventsReachSingular are cleared to keep them out of other tests.
        System.clearProperty("ads.valueMicros");
        System.clearProperty("ads.currency");
    }

    @Test
    public void splashOpensFirstRunScreenAfterThreeSecondsThenHomeOnLaterRuns() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Nothing is started at 2.9 seconds but a screen is by 3.1, so the splash delay falls
        // between the two.
        idle(2900);
        assertNull(next());
        idle(200);
        assertEquals("NewUserFirstActivity", nextScreen());

        // Once is_new_user is false, the splash goes to HomeActivity instead of the first-run
        // screen.
        Utils.getPre(app()).edit().putBoolean("is_new_user", false).apply();
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle(3100);
        assertEquals("HomeActivity", nextScreen());
    }

    @Test
    public void splashOfflineShowsToastAndStays() {
        Screens.offline();
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle(4000);
        // Offline, the splash shows this toast and starts nothing, even after four seconds.
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void termsBoxFlipsIconAndNext() throws InterruptedException {
        NewUserFirstActivity activity = Robolectric.buildActivity(NewUserFirstActivity.class).setup().get();
        ImageView box = activity.findViewById(R.id.cb_main);
        View next = activity.findViewById(R.id.btn_next);

        // The first tap hides Next and turns the box grey, and the second shows Next again and
        // turns it green, so the box starts ticked.
        box.performClick();
        assertEquals(View.INVISIBLE, next.getVisibility());
        // Polled, because the icon's drawable is not yet in place right after the click.
        assertTrue(until(() -> centreColour(box) == Color.rgb(0x9E, 0x9E, 0x9E)));
        box.performClick();
        assertEquals(View.VISIBLE, next.getVisibility());
        assertTrue(until(() -> centreColour(box) == Color.rgb(0x43, 0xA0, 0x47)));
    }

    private static int centreColour(ImageView view) {
        // A missing or non-bitmap drawable gives 0, which never equals either opaque colour, so
        // until keeps polling.
        if (!(view.getDrawable() instanceof BitmapDrawable)) return 0;
        android.graphics.Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void nextGoesHomeThroughInterstitialWhenAdsAllowedAndDirectlyWhenNot() {
        AppConstant.canShowAd = true;
        NewUserFirstActivity withAds = Robolectric.buildActivity(NewUserFirstActivity.class).setup().get();
        withAds.findViewById(R.id.btn_next).performClick();
        // is_new_user is written as soon as Next is tapped, but Home starts only after the looper
        // runs, once the interstitial step has finished.
        assertFalse(Utils.getPre(app()).getBoolean("is_new_user", true));
        assertNull(next());
        idle(100);
        assertEquals("HomeActivity", nextScreen());
        assertTrue(withAds.isFinishing());

        ActivityController<NewUserFirstActivity> left = Robolectric.buildActivity(NewUserFirstActivity.class).setup();
        left.get().findViewById(R.id.btn_next).performClick();
        // Pausing the screen while the ad is on its way still leads to Home.
        left.pause();
        idle(100);
        assertEquals("HomeActivity", nextScreen());

        AppConstant.canShowAd = false;
        Robolectric.buildActivity(NewUserFirstActivity.class).setup().get().findViewById(R.id.btn_next).performClick();
        // Without ads, Home is started at once, without idling.
        assertEquals("HomeActivity", nextScreen());
    }

    @Test
    public void nextOfflineWithAdsShowsToastAndStays() {
        AppConstant.canShowAd = true;
        Screens.offline();
        Robolectric.buildActivity(NewUserFirstActivity.class).setup().get().findViewById(R.id.btn_next).performClick();
        idle(1000);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void homeShowsNativeAdOnlyWhenAdsAllowed() {
        AppConstant.canShowAd = true;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(1100);
        // After about a second the native ad template is shown and the shimmer placeholder is
        // gone.
        assertEquals(View.VISIBLE, home.findViewById(R.id.my_templte_view).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.shimmer).getVisibility());

        AppConstant.canShowAd = false;
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Without ads, the whole ad view is removed from the layout.
        assertEquals(View.GONE, home.findViewById(R.id.adview).getVisibility());
    }

    @Test
    public void startDialogCancelsOrWatchesRewardedAdThenOpensOverlayFirstAndGameAfter() {
        AppConstant.canShowAd = true;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_next).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancelling closes the dialog without starting any screen.
        dialog.findViewById(R.id.iv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(next());

        home.findViewById(R.id.btn_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_watch_now).performClick();
        idle(100);
        // With is_transparent still unset, the rewarded path opens the overlay first.
        assertEquals("TransparentActivity", nextScreen());

        // Once the flag is false, the same path goes straight to GameActivity with level 4 and
        // sound on.
        Utils.getPre(app()).edit().putBoolean("is_transparent", false).apply();
        home.findViewById(R.id.btn_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_watch_now).performClick();
        idle(100);
        Intent game = next();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(4, game.getIntExtra("keyLevel", 0));
        assertTrue(game.getBooleanExtra("checkSound", false));

        ActivityController<HomeActivity> left = Robolectric.buildActivity(HomeActivity.class).setup();
        left.get().findViewById(R.id.btn_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_watch_now).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // Pausing while the ad loads still closes the loading dialog and opens the game.
        left.pause();
        idle(100);
        assertFalse(loading.isShowing());
        assertEquals("GameActivity", nextScreen());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onBackPressed();
        assertEquals("Press once again to exit", ShadowToast.getTextOfLatestToast());
        // After 2.1 seconds the first press has expired, so the next press counts as a first press
        // again and only the one after it exits.
        idle(2100);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void overlayNextClearsFlagAndOpensGame() {
        TransparentActivity overlay = Robolectric.buildActivity(TransparentActivity.class).setup().get();
        overlay.findViewById(R.id.btn_next).performClick();
        // The overlay clears is_transparent itself, so later starts from the dialog skip it.
        assertFalse(Utils.getPre(app()).getBoolean("is_transparent", true));
        assertEquals("GameActivity", nextScreen());
        assertTrue(overlay.isFinishing());
    }

    @Test
    public void adRevenueAndRewardEventsReachSingular() {
        // 1500000 micros divided by one million gives the 1.5 expected in the Singular log line
        // below.
        System.setProperty("ads.valueMicros", "1500000");
        System.setProperty("ads.currency", "EUR");
        AppConstant.canShowAd = true;
        // With AdMob marked as initialized, Home loads its ad at once, which fires the first
        // revenue event.
        AppConstant.isAdMobInitialized = true;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(100);
        assertTrue(logged("Singular", "adRevenue AdMob 1.5 EUR ca-app-pub-3940256099942544/2247696110"));

        home.findViewById(R.id.btn_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_watch_now).performClick();
        idle(100);
        assertTrue(logged("Singular", "adRevenue AdMob 1.5 EUR ca-app-pub-3940256099942544/5224354917"));
        // The rewarded flow also logs request and complete events besides its own revenue event.
        assertTrue(logged("Singular", "event NURewardAdWatchRequest"));
        assertTrue(logged("Singular", "event NURewardAdWatchComplete"));
    }
}
