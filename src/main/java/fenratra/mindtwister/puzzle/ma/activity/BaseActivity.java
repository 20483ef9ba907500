/*
 * Decides, from build flags in ServerConfig, whether to start the ad, analytics and attribution
 * SDKs, and whether to ask the user for consent first. onCreate loads the shared preference
 * manager. Only in the consent-popup group does it also fetch the UMP ConsentInformation that the
 * later consent calls depend on. checkForConsentConditions is the main entry: it sends control
 * either into the UMP chain (getConsentStatus, loadFormConsent, loadForm, initializeAdMobAds) or
 * to a bottom-sheet consent screen, and ends by calling the onShowAd hook. State is shared through
 * the static AppConstant.canShowAd and isUniqueLaunchForPopUp flags and several preference keys.
 * Most methods catch Throwable, so a failing step ends silently.
 */
package fenratra.mindtwister.puzzle.ma.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import fenratra.mindtwister.puzzle.ma.MyApplication;
import fenratra.mindtwister.puzzle.ma.R;
import fenratra.mindtwister.puzzle.ma.bottomconcentdialog.BottomSheetConsentDialog;
import fenratra.mindtwister.puzzle.ma.utils.ApiCall;
import fenratra.mindtwister.puzzle.ma.utils.AppConstant;
import fenratra.mindtwister.puzzle.ma.utils.AppPreferenceManager;
import fenratra.mindtwister.puzzle.ma.utils.ServerConfig;
import fenratra.mindtwister.puzzle.ma.utils.Utils;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

public class BaseActivity extends AppCompatActivity {
    Activity activity;
    /**
     * Stays null until onCreate runs, so none of the methods below may be called before onCreate.
     */
    AppPreferenceManager preferences = null;
    private Dialog loadingDialog;
    /**
     * Non-null only when groupThreeConsentPopupApk was true during onCreate; getConsentStatus,
     * loadForm and isPrivacyOptionsRequired dereference it without a null check.
     */
    private ConsentInformation consentInformation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        preferences = AppPreferenceManager.getInstance(MyApplication.getApplication().getApplicationContext());
        if (ServerConfig.groupThreeConsentPopupApk) {
            consentInformation = UserMessagingPlatform.getConsentInformation(this);
        }
    }

    /**
     * In the India group every SDK is started with no consent check. In the group-two build, an
     * opted-out user still gets canShowAd set to true, but Singular and Firebase are stopped. In
     * any other group nothing changes.
     */
    void setStatusAccordingToApk() {
        try {
            if (ServerConfig.groupIndiaApk) {
                AppConstant.callSingularSdk(BaseActivity.this);
                AppConstant.callFirebaseAnalytics(BaseActivity.this);
                AppConstant.canShowAd = true;
                MyApplication.initializeMobileAdsSdk();
                AppConstant.getGoogleAdvertiserId(false, "");
                AppConstant.setOptoutForAppSetId();
            } else if (ServerConfig.groupTwoManagePreferencesApk) {
                if (AppConstant.isOptIN(BaseActivity.this)) {
                    AppConstant.getGoogleAdvertiserId(false, "");
                    AppConstant.setOptoutForAppSetId();
                    AppConstant.canShowAd = true;
                    MyApplication.initializeMobileAdsSdk();
                    AppConstant.callSingularSdk(BaseActivity.this);
                    AppConstant.callFirebaseAnalytics(BaseActivity.this);
                } else {
                    AppConstant.canShowAd = true;
                    AppConstant.callSingularStopSdk(BaseActivity.this);
                    AppConstant.stopFirebaseAnalytics(BaseActivity.this);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Reached only from the group-three branch after the loading dialog has been shown. Each
     * branch either dismisses that dialog now or starts the request whose callbacks dismiss it.
     * The request is skipped once isUniqueLaunchForPopUp is set, which loadForm does after a form
     * was shown.
     */
    private void checkForFirebaseAndAppsFlyerInitialization() {
        try {
            if (AppConstant.showConsentDialog()) {
                if (!AppConstant.isUniqueLaunchForPopUp) {
                    getConsentStatus();
                } else {
                    dismissDialogB();
                }
            } else {
                dismissDialogB();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * canShowAd is tested after the group branch so that a true value set by checkForGroupFour
     * starts the ads SDK at once. In the group-three branch the UMP result arrives through
     * callbacks, so this test sees the earlier value; those callbacks later update canShowAd and
     * call onShowAd again.
     */
    void checkForConsentConditions() {
        try {
            if (!ServerConfig.groupIndiaApk) {
                if (AppConstant.isOptIN(BaseActivity.this))
                    AppConstant.callSingularSdk(BaseActivity.this);
                if (ServerConfig.groupThreeConsentPopupApk) {
                    showLoadingDialogB();
                    checkForFirebaseAndAppsFlyerInitialization();
                } else if (ServerConfig.groupFourBanGAApk) {
                    checkForGroupFour();
                    if (AppConstant.isOptIN(BaseActivity.this))
                        AppConstant.callSingularSdk(BaseActivity.this);
                }
                if (AppConstant.canShowAd)
                    MyApplication.initializeMobileAdsSdk();
            } else {
                AppConstant.canShowAd = true;
                MyApplication.initializeMobileAdsSdk();
                AppConstant.callSingularSdk(BaseActivity.this);
                AppConstant.callFirebaseAnalytics(BaseActivity.this);
            }

            // Runs on every path that reaches it, including when canShowAd is false.
            onShowAd();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Empty hook for subclasses. It can run more than once per consent flow: here, in
     * consentNotRequired, and in initializeAdMobAds.
     */
    public void onShowAd() {
    }

    /**
     * If the user has already opted in, ads are allowed. Otherwise the bottom-sheet consent screen
     * opens once per process, because the static flag is set before the activity is started. The
     * not-opted-in path leaves canShowAd unchanged.
     */
    private void checkForGroupFour() {
        try {
            if (AppConstant.showConsentDialog()) {
                if (AppConstant.isOptIN(BaseActivity.this)) {
                    AppConstant.canShowAd = true;
                } else if (!AppConstant.isUniqueLaunchForPopUp) {
                    AppConstant.isUniqueLaunchForPopUp = true;
                    Intent intent = new Intent(BaseActivity.this, BottomSheetConsentDialog.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * In the India group the button is neither shown, hidden nor given a listener. In the
     * group-three build, visibility follows UMP's privacy-options requirement; otherwise it
     * follows the local opt-in state.
     */
    void showManageDataPref(View mPrivacyOptionsButton) {
        try {
            if (!ServerConfig.groupIndiaApk) {
                if (ServerConfig.groupThreeConsentPopupApk) {
                    if (isPrivacyOptionsRequired()) {
                        mPrivacyOptionsButton.setVisibility(View.VISIBLE);
                    } else {
                        mPrivacyOptionsButton.setVisibility(View.GONE);
                    }
                } else {
                    if (AppConstant.isOptIN(BaseActivity.this)) {
                        mPrivacyOptionsButton.setVisibility(View.VISIBLE);
                    } else {
                        mPrivacyOptionsButton.setVisibility(View.GONE);
                    }
                }
                // Set up this button's click listener.
                mPrivacyOptionsButton.setOnClickListener(
                        view -> {
                            if (ServerConfig.groupThreeConsentPopupApk) {
                                UserMessagingPlatform.showPrivacyOptionsForm(
                                        BaseActivity.this,
                                        formError -> {
                                            if (formError != null) {
                                                // A form error with no message shows an empty toast
                                                // instead of passing null.
                                                Utils.showErrorCustomToast(formError.getMessage() != null ? formError.getMessage() : "");
                                            } else {
                                                // isDialogOpen is true because the user just
                                                // answered the form, so a granted purpose-1 consent
                                                // is reported to the server.
                                                initializeAdMobAds(consentInformation, true);
                                                updateDataPreferenceView();
                                            }
                                        });
                            } else {
                                Intent intent = new Intent(BaseActivity.this, OptOutActivity.class);
                                intent.putExtra("isFromSideMenu", true);
                                startActivity(intent);
                                overridePendingTransition(R.anim.enter, R.anim.exit);
                            }
                        });
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Empty hook for subclasses to refresh their data-preference UI after consent changes.
     */
    void updateDataPreferenceView() {
    }

    /**
     * This requires consentInformation to be set, so call it only when groupThreeConsentPopupApk
     * is true.
     */
    public boolean isPrivacyOptionsRequired() {
        return consentInformation.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * The loading dialog shown by checkForConsentConditions stays up until one of these callbacks
     * dismisses it. The REQUIRED case hands that job on to loadForm.
     */
    private void getConsentStatus() {
        try {
            String android_id = Settings.Secure.getString(BaseActivity.this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(BaseActivity.this)
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .addTestDeviceHashedId(MyApplication.md5(android_id).toUpperCase())
                    .build();
            new ConsentRequestParameters
                    .Builder().setConsentDebugSettings(debugSettings).setTagForUnderAgeOfConsent(false)
                    .build();
            // Here false means users are not under age of consent
            ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build();
            // On a failed update only the dialog is dismissed; canShowAd and the preferences stay
            // as they were.
            consentInformation.requestConsentInfoUpdate(
                    BaseActivity.this,
                    params,
                    () -> {
                        int consentStatus = consentInformation.getConsentStatus();
                        switch (consentStatus) {
                            case ConsentInformation.ConsentStatus.OBTAINED:
                                dismissDialogB();
                                Log.v("ConsentStatus==OBTAINED", "==3");
                                updateDataPreferenceView();
                                // The stored consent is re-evaluated with isDialogOpen false, so
                                // an existing opt-in is not reported again.
                                initializeAdMobAds(consentInformation, false);
                                break;
                            case ConsentInformation.ConsentStatus.REQUIRED:
                                loadFormConsent(consentInformation);
                                Log.v("ConsentStatus==REQUIRED", "==2");
                                break;
                            // An unknown status only closes the dialog, leaving ads in whatever
                            // state they were in before.
                            case ConsentInformation.ConsentStatus.UNKNOWN:
                                dismissDialogB();
                                Log.v("ConsentStatus==UNKNOWN", "==0");
                                break;
                            case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                                dismissDialogB();
                                Log.v("ConsentStatus==NOT_REQU", "==1");
                                consentNotRequired();
                                break;
                            default:
                                dismissDialogB();
                        }
                    }, formError -> dismissDialogB());
        } catch (Throwable ignored) {
        }
    }

    /**
     * Both preference flags are cleared before the form is shown; initializeAdMobAds sets them
     * again according to the user's answer. If no form is available, the flow stops at dismissing
     * the dialog.
     */
    private void loadFormConsent(ConsentInformation consentInformation) {
        try {
            if (consentInformation.isConsentFormAvailable()) {
                preferences.setBoolean("IS_CONSENT_ALLOW_DENY", false);
                preferences.setBoolean("isUniqueLaunchForSended", false);
                loadForm(consentInformation);
            } else {
                dismissDialogB();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Consent not being required is treated as full permission: ads and Singular are started.
     * Firebase is not called on this path.
     */
    private void consentNotRequired() {
        try {
            preferences.setBoolean("IS_CONSENT_ALLOW_DENY", true);
            AppConstant.callSingularSdk(BaseActivity.this);
            AppConstant.canShowAd = true;
            preferences.setBoolean("isUniqueLaunchForSended", false);
            MyApplication.initializeMobileAdsSdk();
            onShowAd();
            Log.v("Consent======", "NOT_REQUIRED===");
        } catch (Throwable ignored) {
        }
    }

    /**
     * The dialog is dismissed first in both outcomes. On success the static popup flag is set, so
     * later calls to checkForFirebaseAndAppsFlyerInitialization skip the request.
     */
    private void loadForm(ConsentInformation consentInformation) {
        try {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(BaseActivity.this, loadAndShowError -> {
                dismissDialogB();
                if (loadAndShowError != null) {
                    Utils.showErrorCustomToast(loadAndShowError.getMessage());
                } else {
                    AppConstant.isUniqueLaunchForPopUp = true;
                    updateDataPreferenceView();
                    initializeAdMobAds(consentInformation, true);
                }
            });
        } catch (Throwable ignored) {
        }
    }

    /**
     * Reads the IAB TCF purpose-consent string that the UMP SDK writes to the default shared
     * preferences. Its first character is purpose 1. For example, "11101" allows ads, while "0111"
     * or a missing key (read as "") blocks them. isDialogOpen is true only right after the user
     * answered a form.
     */
    private void initializeAdMobAds(ConsentInformation consentInformation, boolean isDialogOpen) {
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BaseActivity.this);
            String purposeConsent = sp.getString("IABTCF_PurposeConsents", "");
            if (purposeConsent.startsWith("1")) {
                // The opt-in is sent to the server only when the user just made a choice, not when
                // a stored consent is re-read.
                if (isDialogOpen)
                    saveConsentStatusWithGaIdOnLocalAndServer();

                AppConstant.canShowAd = true;
                preferences.setBoolean("isUniqueLaunchForSended", false);
                preferences.setBoolean("IS_CONSENT_ALLOW_DENY", true);
                updateDataPreferenceView();
            } else {
                // Both reporting methods set this flag to true and nothing here clears it. So
                // after any report, every later evaluation without purpose-1 consent sends OPT_OUT
                // again.
                if (preferences.getConsentStatus())
                    updateGaiDConsentStatus();
                AppConstant.canShowAd = false;
                preferences.setBoolean("IS_CONSENT_ALLOW_DENY", false);
                updateDataPreferenceView();
            }
            // Singular follows the same purpose-1 test as ads, starting when it passes and
            // stopping otherwise.
            checkSingular(purposeConsent.startsWith("1"));
            onShowAd();
        } catch (Throwable ignored) {
        }
    }

    /**
     * The argument is a boxed Boolean, so a null would throw on unboxing; that exception is
     * swallowed and neither Singular call is made.
     */
    private void checkSingular(Boolean isAllShow) {
        try {
            if (isAllShow) {
                AppConstant.callSingularSdk(BaseActivity.this);
            } else {
                AppConstant.callSingularStopSdk(BaseActivity.this);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Records that a consent report has been made and sends an OPT_OUT event.
     */
    private void updateGaiDConsentStatus() {
        try {
            preferences.setConsentStatus(true);
            ApiCall.trackConsent("OPT_OUT");
        } catch (Throwable ignored) {
        }
    }

    /**
     * Records that a consent report has been made, then fetches the advertising ID with reporting
     * enabled and an OPT_IN label.
     */
    private void saveConsentStatusWithGaIdOnLocalAndServer() {
        try {
            preferences.setConsentStatus(true);
            AppConstant.getGoogleAdvertiserId(true, "OPT_IN");
            AppConstant.setOptoutForAppSetId();
        } catch (Throwable ignored) {
        }
    }

    /**
     * The field is cleared after dismissal, so repeated calls from several callbacks do nothing
     * and showLoadingDialogB can tell no dialog is open.
     */
    public void dismissDialogB() {
        try {
            if (null != loadingDialog) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Any existing dialog is closed first, so at most one loading dialog is tracked at a time. The
     * null check covers Utils.loadingDialog returning no dialog.
     */
    public void showLoadingDialogB() {
        try {
            dismissDialogB();
            loadingDialog = Utils.loadingDialog(BaseActivity.this, R.layout.please_wait_dialog);
            if (null != loadingDialog)
                loadingDialog.show();
        } catch (Throwable ignored) {
        }
    }
}
