/*
 * Opt-out confirmation screen. Confirming records an OPT_OUT consent, stores the denied choice in
 * preferences, stops Firebase Analytics and the Singular SDK, and then closes. The close and back
 * icons close the screen without recording anything. The system back button does nothing, so the
 * user has to use one of these three controls.
 */
package fenratra.mindtwister.puzzle.ma.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;

import fenratra.mindtwister.puzzle.ma.R;
import fenratra.mindtwister.puzzle.ma.databinding.ActivityAskOptOutBinding;
import fenratra.mindtwister.puzzle.ma.utils.ApiCall;
import fenratra.mindtwister.puzzle.ma.utils.AppConstant;
import fenratra.mindtwister.puzzle.ma.utils.ServerConfig;

public class OptOutActivity extends BaseActivity {


    private ActivityAskOptOutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        binding = ActivityAskOptOutBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        binding.btnNext.setOnClickListener(view -> {

            ApiCall.trackConsent("OPT_OUT");
            AppConstant.isUniqueLaunchForPopUp = true;
            // Ads are turned off only when groupTwoManagePreferencesApk is false. When it is true,
            // opting out leaves canShowAd unchanged.
            if (!ServerConfig.groupTwoManagePreferencesApk) {

                AppConstant.canShowAd = false;
            }

            // Both keys are written: the first stores the denial, the second records that a choice
            // was made.
            preferences.setBoolean("IS_CONSENT_ALLOW_DENY", false);
            preferences.setBoolean("IS_CONSENT_CLICK_ON_OK", true);

            AppConstant.stopFirebaseAnalytics(OptOutActivity.this);
            AppConstant.callSingularStopSdk(OptOutActivity.this);
            startNewActivity();
        });

        binding.tvClose.setOnClickListener(view -> {

            startNewActivity();
        });
        binding.ivBack.setOnClickListener(view -> {

            startNewActivity();
        });

    }

    /**
     * Despite its name, this starts nothing. It sets the exit transition and finishes, which
     * returns to whatever screen lies beneath.
     */
    public void startNewActivity() {

        overridePendingTransition(R.anim.enter, R.anim.exit);
        finish();
    }

    @Override
    public void onBackPressed() {


    }
}
