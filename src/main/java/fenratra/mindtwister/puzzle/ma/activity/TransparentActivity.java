/*
 * Intro screen that leads to GameActivity. It plays an endless Tada hint on ivGif. Its Next button
 * clears is_transparent in preferences, opens GameActivity and finishes so Back skips this screen.
 */
package fenratra.mindtwister.puzzle.ma.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import fenratra.mindtwister.puzzle.ma.databinding.ActivityTransparentBinding;
import fenratra.mindtwister.puzzle.ma.utils.Utils;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class TransparentActivity extends AppCompatActivity {


    private SharedPreferences spp;
    private ActivityTransparentBinding binding;
    /**
     * Kept so onDestroy can stop the looping hint. It stays null if YoYo throws during setup.
     */
    private YoYo.YoYoString hintAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityTransparentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        spp = Utils.getPre(this);

        binding.btnNext.setOnClickListener(v -> {
            spp.edit().putBoolean("is_transparent", false).apply();
            startActivity(new Intent(getApplicationContext(), GameActivity.class));
            finish();
        });

        try {
            // repeat(-1) loops the one-second Tada without end, so it keeps running until it is
            // stopped explicitly.
            hintAnimation = YoYo.with(Techniques.Tada)
                    .duration(1000)
                    .repeat(-1)
                    .playOn(binding.ivGif);
        } catch (Throwable ignored) {

        }
    }

    @Override
    protected void onDestroy() {
        binding.ivGif.clearAnimation();
        // clearAnimation does not reach an animator, so the endless hint is stopped here.
        if (hintAnimation != null) hintAnimation.stop();
        super.onDestroy();

    }
}
