/*
 * Screen for entering a country code by hand. A valid entry is stored upper-cased in
 * ServerConfig.commonCountryCode, then SplashActivity is started and this screen finishes.
 */
package fenratra.mindtwister.puzzle.ma.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import fenratra.mindtwister.puzzle.ma.databinding.ActivityTestIpBinding;
import fenratra.mindtwister.puzzle.ma.utils.ServerConfig;

public class TestIpActivity extends AppCompatActivity {

    private ActivityTestIpBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityTestIpBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.btnsubmit.setOnClickListener(view -> {


            // Only exactly two characters pass: "us" is accepted and stored as "US", while "" or
            // "usa" gets the toast. Characters are not checked, so "12" also passes.
            if (binding.etipenter.getText().toString().isEmpty() || binding.etipenter.getText().toString().length() != 2) {
                Toast.makeText(TestIpActivity.this, "Please enter Country Code", Toast.LENGTH_SHORT).show();
            } else {
                ServerConfig.commonCountryCode = binding.etipenter.getText().toString().toUpperCase();
                startActivity(new Intent(TestIpActivity.this, SplashActivity.class));
                finish();
            }
        });
    }
}
