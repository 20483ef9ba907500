package fenratra.mindtwister.puzzle.ma.bottomconcentdialog;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import fenratra.mindtwister.puzzle.ma.databinding.ActivityBottomSheetConsentBinding;
import fenratra.mindtwister.puzzle.ma.utils.AppConstant;
import fenratra.mindtwister.puzzle.ma.utils.AppPreferenceManager;

/**
 * The consent sheet of the bottom-sheet group, shown from the bottom over the screen that opened it.
 * The choice is stored under the keys OptOutActivity uses; the screen below reads it again when it
 * resumes.
 */
public class BottomSheetConsentDialog extends AppCompatActivity {

    private ActivityBottomSheetConsentBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityBottomSheetConsentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppPreferenceManager preferences = AppPreferenceManager.getInstance(this);

        binding.btnAccept.setOnClickListener(view -> {
            preferences.setBoolean("IS_CONSENT_ALLOW_DENY", true);
            preferences.setBoolean("IS_CONSENT_CLICK_ON_OK", true);
            preferences.setConsentStatus(true);
            AppConstant.canShowAd = true;
            AppConstant.callSingularSdk(this);
            AppConstant.callFirebaseAnalytics(this);
            AppConstant.getGoogleAdvertiserId(true, "OPT_IN");
            AppConstant.setOptoutForAppSetId();
            finish();
        });

        binding.btnDecline.setOnClickListener(view -> {
            preferences.setBoolean("IS_CONSENT_ALLOW_DENY", false);
            preferences.setBoolean("IS_CONSENT_CLICK_ON_OK", true);
            finish();
        });
    }
}
