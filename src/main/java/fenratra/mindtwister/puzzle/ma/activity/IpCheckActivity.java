/*
 * The screen SplashActivity opens when CountryCheckAndGroupAssign reports a banned country. It
 * only inflates and displays its layout, and it handles no input.
 */
package fenratra.mindtwister.puzzle.ma.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import fenratra.mindtwister.puzzle.ma.R;
import fenratra.mindtwister.puzzle.ma.databinding.ActivityIpCheckBinding;

public class IpCheckActivity extends AppCompatActivity {

    private ActivityIpCheckBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityIpCheckBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setContentView(R.layout.activity_ip_check);
    }
}
