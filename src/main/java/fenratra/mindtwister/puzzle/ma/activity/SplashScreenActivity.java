/*
 * Entry trampoline with no layout. It opens SplashActivity and finishes itself immediately, so it
 * never stays in the back stack.
 */
package fenratra.mindtwister.puzzle.ma.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }
}
