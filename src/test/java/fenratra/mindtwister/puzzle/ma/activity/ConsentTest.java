/*
 * Tests how a country code picks a consent group and what each group does to ads, to Firebase
 * Analytics and to Singular tracking. Groups are set directly on ServerConfig or derived through
 * CountryCheckAndGroupAssign. Consent state is seeded through the IABTCF_PurposeConsents
 * preference or the IS_CONSENT_ALLOW_DENY flag. Outcomes are read from AppConstant, view
 * visibility, the queue of started screens and log lines that ShadowLog captured.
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
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fenratra.mindtwister.puzzle.ma.R;
import fenratra.mindtwister.puzzle.ma.Screens;
import fenratra.mindtwister.puzzle.ma.bottomconcentdialog.BottomSheetConsentDialog;
import fenratra.mindtwister.puzzle.ma.utils.AppConstant;
import fenratra.mindtwister.puzzle.ma.utils.AppPreferenceManager;
import fenratra.mindtwister.puzzle.ma.utils.CountryCheckAndGroupAssign;
import fenratra.mindtwister.puzzle.ma.utils.ServerConfig;

import com.singular.sdk.Singular;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    @Before
    public void setUp() {
        // Static fields can carry over from one test to the next, so each test first clears the ad
        // flags and group booleans and resumes Singular tracking.
        Screens.reset();
        // Granting the notification permission up front keeps SplashActivity from stopping to ask
        // for it, which NotificationTest shows it does when the permission is missing.
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * Joins the names of every group flag that is set, so one group yields one word. Two set flags
     * would show up as a joined string such as "indiapopup", which none of the expected values
     * match.
     */
    private static String group(String typed, String detected) {
        ServerConfig.commonCountryCode = typed;
        CountryCheckAndGroupAssign.detectAndAssignCountry(app(), detected);
        return (ServerConfig.groupIndiaApk ? "india" : "") + (ServerConfig.groupTwoManagePreferencesApk ? "manage" : "")
                + (ServerConfig.groupThreeConsentPopupApk ? "popup" : "") + (ServerConfig.groupFourBanGAApk ? "sheet" : "")
                + (CountryCheckAndGroupAssign.isBannedCountry() ? "banned" : "");
    }

    @Test
    public void eachCountryGetsOneGroupAndTheTypedCodeWins() {
        // Each detected code is expected to set only its own flag; KP sets no group flag at all
        // and only reports banned.
        assertEquals("india", group("", "IN"));
        assertEquals("popup", group("", "DE"));
        assertEquals("popup", group("", "GB"));
        assertEquals("sheet", group("", "BR"));
        assertEquals("banned", group("", "KP"));
        assertEquals("manage", group("", "AU"));
        // With "IN" typed and "AU" detected the result is "india", so a typed code takes
        // precedence over the detected one.
        assertEquals("india", group("IN", "AU"));
    }

    /**
     * Enters a code on TestIpActivity and presses submit; the outcome shows up only in the
     * started-activity queue or as a toast.
     */
    private static void type(String code) {
        TestIpActivity screen = Robolectric.buildActivity(TestIpActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etipenter)).setText(code);
        screen.findViewById(R.id.btnsubmit).performClick();
    }

    @Test
    public void typedCodeRerunsSplashWithItsGroupAndBannedOpensIpCheck() {
        // Lower-case "de" still ends in the popup group, so the case of the typed code does not
        // matter here.
        type("de");
        assertEquals("SplashActivity", nextScreen());
        // Robolectric does not start queued intents by itself, so the splash is built by hand to
        // let it apply the typed code.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(ServerConfig.groupThreeConsentPopupApk);

        type("kp");
        assertEquals("SplashActivity", nextScreen());
        Robolectric.buildActivity(SplashActivity.class).setup();
        // For a banned code the rerun splash goes on to IpCheckActivity instead of continuing the
        // normal flow.
        assertEquals("IpCheckActivity", nextScreen());

        // A one-letter code and an empty one are both rejected with the same toast.
        type("A");
        assertEquals("Please enter Country Code", ShadowToast.getTextOfLatestToast());
        // Resetting between the two checks makes sure the second assertion sees a new toast, not
        // the one left from "A".
        ShadowToast.reset();
        type("");
        assertEquals("Please enter Country Code", ShadowToast.getTextOfLatestToast());
        // The earlier intents were already consumed by nextScreen, so null means neither rejected
        // code started a screen.
        assertNull(next());
    }

    /**
     * In the IAB TCF string each character is the consent for one purpose, in order; "0111111111"
     * refuses only purpose 1, and these tests show that alone turns ads off.
     */
    private static void purposes(String consents) {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("IABTCF_PurposeConsents", consents).apply();
    }

    @Test
    public void popupGrantedTurnsAdsOnAndReportsOptInAfterTheForm() throws InterruptedException {
        ServerConfig.groupThreeConsentPopupApk = true;
        purposes("1111111111");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The loading dialog is already closed by the time setup returns, because consent was
        // found in preferences.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppConstant.canShowAd);
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_opt_out).getVisibility());
        // Polled, because the Singular event is logged from another thread after the consent form
        // finishes.
        assertTrue(until(() -> logged("Singular", "event ConsentStatus [status, OPT_IN")));
    }

    @Test
    public void popupDeniedTurnsAdsOffAndReportsOptOutOnlyWhenAStatusWasStored() {
        ServerConfig.groupThreeConsentPopupApk = true;
        purposes("0111111111");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertFalse(AppConstant.canShowAd);
        // On a first launch with consent refused, no status has been stored yet, so no OPT_OUT
        // event is sent.
        assertFalse(logged("Singular", "OPT_OUT"));

        purposes("1111111111");
        // In the popup group the opt-out button reads the stored consent string again; granting
        // first stores a status, so the later refusal reports OPT_OUT and stops tracking.
        home.findViewById(R.id.btn_opt_out).performClick();
        // The consent result is posted to the main looper, so it has to run before canShowAd is
        // checked.
        idle(100);
        assertTrue(AppConstant.canShowAd);
        purposes("0111111111");
        home.findViewById(R.id.btn_opt_out).performClick();
        idle(100);
        assertFalse(AppConstant.canShowAd);
        assertTrue(logged("Singular", "event ConsentStatus [status, OPT_OUT"));
        assertTrue(Singular.isAllTrackingStopped());
    }

    @Test
    public void popupLoadingDialogIsDismissedWhenConsentIsObtainedOrTheRequestFails() {
        ServerConfig.groupThreeConsentPopupApk = true;
        purposes("1111111111");
        Robolectric.buildActivity(HomeActivity.class).setup();
        idle(100);
        // The first launch sets the once-per-launch flag; clearing it makes the second
        // HomeActivity ask for consent again, which opens the dialog captured next.
        AppConstant.isUniqueLaunchForPopUp = false;
        Robolectric.buildActivity(HomeActivity.class).setup();
        Dialog obtained = ShadowDialog.getLatestDialog();
        idle(100);
        assertFalse(obtained.isShowing());

        // Offline, the consent request fails, and the test expects the loading dialog to close on
        // that path too.
        Screens.offline();
        Robolectric.buildActivity(HomeActivity.class).setup();
        Dialog failed = ShadowDialog.getLatestDialog();
        idle(100);
        assertFalse(failed.isShowing());
    }

    @Test
    public void bottomSheetShowsOnceALaunchAndAcceptAllowsAdsAndTracking() throws InterruptedException {
        ServerConfig.groupFourBanGAApk = true;
        Robolectric.buildActivity(HomeActivity.class).setup();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Two Home launches start only one sheet, and the null below shows no second one was
        // queued.
        assertEquals(BottomSheetConsentDialog.class.getName(), next().getComponent().getClassName());
        assertNull(next());

        BottomSheetConsentDialog sheet = Robolectric.buildActivity(BottomSheetConsentDialog.class).setup().get();
        sheet.findViewById(R.id.btn_accept).performClick();
        assertTrue(sheet.isFinishing());
        assertTrue(AppConstant.canShowAd);
        assertTrue(AppConstant.isOptIN(app()));
        // This log line shows accepting turned on Firebase Analytics collection.
        assertTrue(logged("FirebaseAnalytics", "enabled: true"));
        assertTrue(until(() -> logged("Singular", "event ConsentStatus [status, OPT_IN")));
    }

    @Test
    public void bottomSheetDeclineStoresTheDenyAndAllowsNothing() {
        // No group flag is set, yet the sheet still stores the refusal when declined.
        BottomSheetConsentDialog sheet = Robolectric.buildActivity(BottomSheetConsentDialog.class).setup().get();
        sheet.findViewById(R.id.btn_decline).performClick();
        assertTrue(sheet.isFinishing());
        assertFalse(AppConstant.canShowAd);
        assertFalse(AppConstant.isOptIN(app()));
        assertFalse(logged("FirebaseAnalytics", "enabled: true"));
    }

    @Test
    public void optOutButtonShowsAfterOptInAndOptOutStopsTracking() {
        ServerConfig.groupTwoManagePreferencesApk = true;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The opt-out button stays hidden until an allow is stored; a new HomeActivity is built
        // afterwards because this screen has already set the button's visibility.
        assertEquals(View.GONE, home.findViewById(R.id.btn_opt_out).getVisibility());

        AppPreferenceManager.getInstance(app()).setBoolean("IS_CONSENT_ALLOW_DENY", true);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_opt_out).performClick();
        // Tapping opt-out opens OptOutActivity, and its next button turns off Singular, Firebase
        // Analytics and the stored opt-in together.
        assertEquals("OptOutActivity", nextScreen());

        OptOutActivity optOut = Robolectric.buildActivity(OptOutActivity.class).setup().get();
        optOut.findViewById(R.id.btn_next).performClick();
        assertTrue(logged("Singular", "event ConsentStatus [status, OPT_OUT"));
        assertTrue(Singular.isAllTrackingStopped());
        assertTrue(logged("FirebaseAnalytics", "enabled: false"));
        assertFalse(AppConstant.isOptIN(app()));
        assertTrue(optOut.isFinishing());
    }

    @Test
    public void optOutCloseAndBackIconsCloseButHardwareBackDoesNot() {
        OptOutActivity optOut = Robolectric.buildActivity(OptOutActivity.class).setup().get();
        // The hardware back press is ignored, while both the close text and the back icon finish
        // the screen; a second instance is needed because the first is already finishing.
        optOut.onBackPressed();
        assertFalse(optOut.isFinishing());
        optOut.findViewById(R.id.tv_close).performClick();
        assertTrue(optOut.isFinishing());
        optOut = Robolectric.buildActivity(OptOutActivity.class).setup().get();
        optOut.findViewById(R.id.iv_back).performClick();
        assertTrue(optOut.isFinishing());
    }

    @Test
    public void indiaEnablesEverythingAndManagePreferencesTracksOnlyAfterOptIn() {
        // With "IN" the splash alone turns on ads, analytics and Singular tracking.
        ServerConfig.commonCountryCode = "IN";
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(AppConstant.canShowAd);
        assertTrue(logged("FirebaseAnalytics", "enabled: true"));
        assertFalse(Singular.isAllTrackingStopped());

        // canShowAd is cleared so the next assertion proves the AU splash set it again rather than
        // leaving it over from India.
        AppConstant.canShowAd = false;
        ServerConfig.commonCountryCode = "AU";
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(AppConstant.canShowAd);
        assertTrue(logged("FirebaseAnalytics", "enabled: false"));
        Robolectric.buildActivity(HomeActivity.class).setup();
        // In the manage-preferences group Home stops Singular tracking until an opt-in is stored;
        // after the flag is set, the splash resumes it.
        assertTrue(Singular.isAllTrackingStopped());

        AppPreferenceManager.getInstance(app()).setBoolean("IS_CONSENT_ALLOW_DENY", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertFalse(Singular.isAllTrackingStopped());
    }
}
