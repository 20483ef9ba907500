/*
 * First-run screen where a new user accepts the terms before reaching HomeActivity. The checkbox
 * toggles whether the Next button is visible. Tapping Next clears is_new_user and plays a zoom
 * animation, and the start of that animation calls getStartedInterstitial. That method either
 * opens Home at once or loads an interstitial. It closes the loading dialog and opens Home when
 * the ad is dismissed, fails to load or show, is loaded while the screen is hidden, or throws.
 * isVisible is kept by onResume and onPause and decides whether a loaded ad may be shown.
 */
package fenratra.mindtwister.puzzle.ma.activity;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.annotation.NonNull;

import fenratra.mindtwister.puzzle.ma.R;
import fenratra.mindtwister.puzzle.ma.databinding.ActivityNewUserFirstBinding;
import fenratra.mindtwister.puzzle.ma.utils.AdMobUnitIds;
import fenratra.mindtwister.puzzle.ma.utils.AppConstant;
import fenratra.mindtwister.puzzle.ma.utils.AppConstants;
import fenratra.mindtwister.puzzle.ma.utils.ServerConfig;
import fenratra.mindtwister.puzzle.ma.utils.Utils;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularAdData;

public class NewUserFirstActivity extends BaseActivity {

    /**
     * Preferences from Utils.getPre. The is_new_user key written here is the same key
     * SplashActivity reads to route later launches.
     */
    private SharedPreferences spp;
    /**
     * True only between onResume and onPause. The ad-load callback checks it before calling show.
     */
    private boolean isVisible;
    private ActivityNewUserFirstBinding binding;
    /**
     * At most one dialog is held. showLoadingDialog dismisses any previous one before it creates a
     * new one.
     */
    private Dialog loadingDialog;
    /**
     * Starts true, so the first tap on the checkbox takes the uncheck branch and hides Next.
     */
    private boolean isChecked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityNewUserFirstBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        spp = Utils.getPre(this);

        binding.btnNext.setOnClickListener(v -> {
            animation();
            // Written on every tap, before the ad outcome is known. A later launch goes to
            // HomeActivity even if the user leaves during the ad.
            spp.edit().putBoolean("is_new_user", false).apply();
        });

        binding.cbMain.setOnClickListener(view -> {
            // Each tap flips isChecked and swaps the icon. Next is visible only while the box is
            // checked, so the terms must be accepted to continue.
            if (isChecked) {
                Glide.with(this)
                        .load(R.drawable.check_box_uncheck)
                        .into(binding.cbMain);
                binding.btnNext.setVisibility(View.INVISIBLE);
                isChecked = false;

            } else {
                Glide.with(this)
                        .load(R.drawable.checked_icon)
                        .into(binding.cbMain);
                binding.btnNext.setVisibility(View.VISIBLE);
                isChecked = true;
            }
        });
        // Three anchors point at the AppConstants URLs. Html.fromHtml turns them into link spans.
        String htmlString = "By using the app you agree to our <a href='" + AppConstants.tAndC + "'>T&C</a>,<a href='" + AppConstants.privacyPolicy + "'> Privacy Policy</a> and <a href='" + AppConstants.cookiesPolicy + "'> Cookie Policy</a>";
        binding.policy.setText(Html.fromHtml(htmlString));
        binding.policy.setLinkTextColor(Color.parseColor("#FFFFFF"));
        binding.policy.setClickable(true);
        // Without LinkMovementMethod the links are drawn but do not respond to taps.
        binding.policy.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Plays the zoom once over 300 ms. The ad flow starts in onAnimationStart, not onAnimationEnd,
     * so loading overlaps the animation. Any exception from YoYo is swallowed, and in that case no
     * navigation happens.
     */
    private void animation() {
        try {
            YoYo.with(Techniques.ZoomIn)
                    .duration(300)
                    .repeat(0)
                    .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                    .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            getStartedInterstitial();
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    }).playOn(binding.tvStarted);
        } catch (Throwable ignored) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before the consent check, so a load that completes after this point is allowed to
        // show its ad.
        isVisible = true;

        // The consent check runs only when at least one of the two server flags is set, on every
        // resume.
        if (ServerConfig.groupThreeConsentPopupApk || ServerConfig.groupFourBanGAApk) {

            checkForConsentConditions();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    private void showLoadingDialog() {

        try {
            dismissDialog();

            // Utils.loadingDialog may return null. In that case nothing is shown and the field
            // stays null.
            loadingDialog = Utils.loadingDialog(this);
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        } catch (Throwable ignored) {

        }
    }

    private void dismissDialog() {

        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                // Nulling the field makes repeated calls no-ops, for example an ad callback
                // followed by onDestroy.
                loadingDialog = null;
            }
        } catch (Throwable ignored) {

        }
    }

    /**
     * Overload with no parameters. It opens Home and finishes this screen so Back does not return
     * to it.
     */
    private void startActivity() {
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        finish();
    }

    public void getStartedInterstitial() {
        try {
            // When ads are turned off, Home opens straight away with no dialog and no load.
            if (!AppConstant.canShowAd) {
                startActivity();
                return;
            }

            // Offline, the method shows a toast and stays on this screen. The user can tap Next
            // again, which re-runs the animation and this check.
            if (!Utils.isNetworkConnected(this)) {
                Utils.showErrorCustomToast("Please check your internet connection");
                return;
            }

            // The dialog covers the wait while the ad loads. It is dismissed once the ad shows or
            // any failure path runs.
            showLoadingDialog();
            AdRequest adRequest = AppConstant.getAdrequest(this);
            InterstitialAd.load(this, AdMobUnitIds.interstitial_new_user, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                            try {
                                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        try {
                                            startActivity();
                                        } catch (Throwable ignored) {

                                        }
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {

                                        try {
                                            dismissDialog();
                                            startActivity();
                                        } catch (Throwable ignored) {

                                        }
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        dismissDialog();
                                    }
                                });

                                // When not visible, the ad is not shown and none of the
                                // full-screen callbacks fire, so Home opens here instead.
                                if (isVisible) {
                                    interstitialAd.show(NewUserFirstActivity.this);
                                } else {
                                    dismissDialog();
                                    startActivity();
                                }

                            } catch (Throwable e) {
                                // A failure while setting the callback or showing the ad still
                                // leads to Home, so the user is not stranded behind the dialog.
                                dismissDialog();
                                startActivity();

                            }

                            // Registered after show, in its own try block, so a failure here
                            // cannot affect navigation. getValueMicros is divided by 1,000,000 to
                            // get currency units; for example, 1,500,000 micros reports 1.5.
                            try {
                                interstitialAd.setOnPaidEventListener(adValue -> {
                                    SingularAdData adData = new SingularAdData("AdMob",
                                            adValue.getCurrencyCode(), (adValue.getValueMicros() / 1000000.0));
                                    adData.withAdUnitId(interstitialAd.getAdUnitId())
                                            .withNetworkName(interstitialAd.getResponseInfo().getMediationAdapterClassName());
                                    Singular.adRevenue(adData);
                                });
                            } catch (Throwable ignored) {

                            }
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                            // A failed load skips the ad entirely and continues to Home.
                            try {
                                dismissDialog();
                                startActivity();
                            } catch (Throwable ignored) {

                            }
                        }
                    });

        } catch (Throwable e) {
            // Any exception during setup or the load call falls back to Home.
            dismissDialog();
            startActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Closes a dialog that is still open so it does not outlive the activity's window.
            dismissDialog();
        } catch (Throwable ignored) {

        }
    }
}
