/*
 * Runs the portrait home screen: it fills the policy text with links, shows a native ad when ads
 * are allowed, and asks the user to start the game when the next button is tapped. Starting passes
 * from playGameDialog to play_game, which may load and show a rewarded ad behind a loading dialog
 * before startActivity opens TransparentActivity or GameActivity. The shared flag isVisible, kept
 * by onResume and onPause, decides whether a loaded rewarded ad is shown. loadingDialog holds at
 * most one loading dialog at a time.
 */
package fenratra.mindtwister.puzzle.ma.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import fenratra.mindtwister.puzzle.ma.R;
import fenratra.mindtwister.puzzle.ma.databinding.ActivityHomeBinding;
import fenratra.mindtwister.puzzle.ma.utils.AdMobUnitIds;
import fenratra.mindtwister.puzzle.ma.utils.ApiCall;
import fenratra.mindtwister.puzzle.ma.utils.AppConstant;
import fenratra.mindtwister.puzzle.ma.utils.AppConstants;
import fenratra.mindtwister.puzzle.ma.utils.SingularEvents;
import fenratra.mindtwister.puzzle.ma.utils.Utils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularAdData;

public class HomeActivity extends BaseActivity {
    private ActivityHomeBinding binding;

    /**
     * True between onResume and onPause; the rewarded-ad callback reads it so the ad is shown only
     * while this screen is in front.
     */
    private boolean isVisible;

    /**
     * Preferences from Utils.getPre, read by startActivity for the is_transparent choice; set in
     * onCreate before any button click can reach startActivity.
     */
    private SharedPreferences spp;

    /**
     * The loading dialog on screen, or null; showLoadingDialog replaces it and dismissDialog
     * closes and clears it, so a repeated dismissDialog call does nothing.
     */
    private Dialog loadingDialog;

    private Handler handler;

    /**
     * Set by the first back press and cleared two seconds later; a second press inside that window
     * leaves the screen.
     */
    private boolean doubleBackToExitPressedOnce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        binding = ActivityHomeBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        // Any throwable here is swallowed, so a failure skips the remaining setup steps without a
        // crash.
        try {
            spp = Utils.getPre(HomeActivity.this);
            binding.btnNext.setOnClickListener(view -> playGameDialog());


            onShowAd();

            // The policy string is HTML so that Html.fromHtml turns each anchor into a link span;
            // LinkMovementMethod below is what makes those spans open their links on tap.
            String linkText =
                    "By using the app you agree to our <a href='" + AppConstants.tAndC + "'>T&C</a>,<a href='" + AppConstants.privacyPolicy + "'> Privacy Policy</a> and <a href='" + AppConstants.cookiesPolicy + "'> Cookie Policy</a>";
            binding.policy.setText(Html.fromHtml(linkText));
            binding.policy.setLinkTextColor(Color.parseColor("#FFFFFF"));
            binding.policy.setClickable(true);
            binding.policy.setMovementMethod(LinkMovementMethod.getInstance());

        } catch (Throwable e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
        // Runs on every return to the screen, so the opt-out button reflects the consent state
        // current at that moment.
        checkForConsentConditions();
        showManageDataPref(binding.btnOptOut);
    }

    @Override
    void updateDataPreferenceView() {
        super.updateDataPreferenceView();
        showManageDataPref(binding.btnOptOut);
    }

    @Override
    public void onShowAd() {
        try {
            // With ads off the slot is hidden; with ads on but the SDK not yet initialized,
            // nativeAd is called once after 1000 ms, and it loads whether or not initialization
            // has finished by then.
            if (AppConstant.canShowAd) {
                binding.adview.setVisibility(View.VISIBLE);
                if (AppConstant.isAdMobInitialized) {
                    nativeAd();
                } else {
                    new Handler().postDelayed(HomeActivity.this::nativeAd, 1000);
                }
            } else {
                binding.adview.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    /**
     * Shows a dialog that cannot be cancelled by back or outside taps; only the watch button goes
     * on to play_game, and the cancel button just closes it.
     */
    private void playGameDialog() {
        try {
            Dialog dialog = Utils.getDialog(HomeActivity.this, R.layout.start_game_dialog);
            dialog.setCancelable(false);
            ImageView ivCancel = dialog.findViewById(R.id.iv_cancel);
            ImageView ivWatchNow = dialog.findViewById(R.id.iv_watch_now);
            ivCancel.setOnClickListener(v -> dialog.dismiss());
            ivWatchNow.setOnClickListener(v -> {
                dialog.dismiss();
                play_game();
            });
            ivCancel.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        } catch (Throwable e) {
        }
    }

    private void showLoadingDialog() {
        try {
            dismissDialog();
            loadingDialog = Utils.loadingDialog(this);
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        } catch (Throwable e) {
        }
    }

    private void dismissDialog() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Builds a native-ad loader for the home unit; on success the ad fills the template view and
     * replaces the shimmer placeholder, while a failed load leaves the shimmer showing.
     */
    public void nativeAd() {
        try {
            AdLoader adloader = new AdLoader.Builder(this, AdMobUnitIds.native_home).forNativeAd(unifiedNativeAd -> {
                unifiedNativeAd.setOnPaidEventListener(adValue -> {
                    try {
                        // The SDK reports value in micros, so 2500000 micros becomes 2.5 units of
                        // the reported currency before it is sent to Singular as ad revenue.
                        double adValueInCurrency = (double) adValue.getValueMicros() / 1000000;
                        SingularAdData singularAdData = new SingularAdData("AdMob", adValue.getCurrencyCode(), adValueInCurrency);
                        singularAdData.withAdUnitId(AdMobUnitIds.native_home)
                                .withNetworkName(unifiedNativeAd.getResponseInfo().getMediationAdapterClassName());
                        Singular.adRevenue(singularAdData);
                    } catch (Throwable ignored) {
                    }
                });

                // An ad may arrive after the activity is gone; it is then destroyed instead of
                // being bound to views that no longer show.
                if (isDestroyed()) {
                    unifiedNativeAd.destroy();
                    return;
                }
                binding.myTemplteView.setNativeAd(unifiedNativeAd);
                binding.myTemplteView.setVisibility(View.VISIBLE);
                binding.shimmer.setVisibility(View.GONE);
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                }
            }).build();
            adloader.loadAd(AppConstant.getAdrequest(HomeActivity.this));
        } catch (Throwable e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending callbacks on the handler field, if set, and closes the loading dialog so
        // it is not left on a finished window.
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            dismissDialog();
        } catch (Throwable e) {
        }
        super.onDestroy();
    }

    /**
     * With ads off the game opens at once; with no network an error toast shows and nothing opens;
     * otherwise a rewarded ad loads, and the game opens when that ad is closed, fails to load or
     * fails to show.
     */
    public void play_game() {
        try {
            if (!AppConstant.canShowAd) {
                startActivity();
                return;
            }

            if (!Utils.isNetworkConnected(HomeActivity.this)) {
                Utils.showErrorCustomToast("Please check your internet connection");
                return;
            }

            showLoadingDialog();

            AdRequest adRequest = AppConstant.getAdrequest(HomeActivity.this);
            RewardedAd.load(HomeActivity.this, AdMobUnitIds.reward_home, adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    try {
                        dismissDialog();
                        startActivity();
                    } catch (Throwable e) {
                    }
                }

                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {
                    // isVisible is false if the screen was paused while the ad was loading.
                    if (isVisible) {
                        try {
                            dismissDialog();
                            // The reward callback is empty: the game opens on dismissal whether or
                            // not a reward was earned.
                            rewardedAd.show(HomeActivity.this, rewardItem -> {
                            });
                            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    try {
                                        // The completion event is sent on every dismissal of the
                                        // ad.
                                        ApiCall.trackEvent(SingularEvents.NURewardAdWatchComplete);
                                        startActivity();
                                    } catch (Throwable ignored) {
                                    }
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    try {
                                        startActivity();
                                        dismissDialog();
                                    } catch (Throwable ignored) {
                                    }
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    //Fullscreen ad showed successfully, dismiss the progress dialog.
                                    dismissDialog();
                                }
                            });
                        } catch (Throwable e) {
                            dismissDialog();
                        }
                    } else {
                        // The user left while the ad loaded: it is not shown, and the game opens
                        // as it does when no ad loads.
                        dismissDialog();
                        startActivity();
                    }
                    try {
                        // Revenue tracking is attached in both branches, including for an ad that
                        // was not shown; it uses the same micros conversion as nativeAd.
                        rewardedAd.setOnPaidEventListener(adValue -> {
                            double adValueInCurrency = (double) adValue.getValueMicros() / 1000000;
                            SingularAdData singularAdData = new SingularAdData("AdMob", adValue.getCurrencyCode(), adValueInCurrency);
                            singularAdData.withAdUnitId(rewardedAd.getAdUnitId())
                                    .withNetworkName(rewardedAd.getResponseInfo().getMediationAdapterClassName());
                            Singular.adRevenue(singularAdData);
                        });
                    } catch (Throwable ignored) {
                    }
                    // Sent once for each loaded ad, shown or not; a failed load sends no request
                    // event.
                    ApiCall.trackEvent(SingularEvents.NURewardAdWatchRequest);
                }
            });
        } catch (Throwable e) {
            dismissDialog();
            startActivity();
        }
    }

    /**
     * The is_transparent preference defaults to true, so with nothing stored the
     * TransparentActivity route is taken; the GameActivity route passes the checkSound and
     * keyLevel extras and turns off the transition animation.
     */
    private void startActivity() {
        Intent intent;
        try {
            if (spp.getBoolean("is_transparent", true)) {
                intent = new Intent(getApplicationContext(), TransparentActivity.class);
            } else {
                intent = new Intent(getApplicationContext(), GameActivity.class);
                intent.putExtra("checkSound", true);
                intent.putExtra("keyLevel", 4);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            }
            startActivity(intent);
        } catch (Throwable e) {
        }

    }

    @Override
    public void onBackPressed() {
        // A second press within the window goes to the superclass back handling.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Press once again to exit", Toast.LENGTH_SHORT).show();

        // A new Handler on the current (main) thread clears the flag after 2000 ms; it is not the
        // handler field, so onDestroy does not cancel it.
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }
}
