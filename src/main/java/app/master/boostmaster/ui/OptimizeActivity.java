/*
 * Inflates activity_optimize and starts CleanActivity each time the clean button is pressed. The
 * interstitial check runs on every creation, so a recreated activity shows the ad again while the
 * extra is still in its intent.
 */
package app.master.boostmaster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import app.master.boostmaster.helper.AdManager;
import voice.help32.easy.lea.princess.it.R;

/**
 * Launcher screen: a title and a button that opens CleanActivity. Opened with the int extra
 * fullscreen_adkey, it shows that interstitial.
 */
public class OptimizeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optimize);
        findViewById(R.id.optimize_clean_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OptimizeActivity.this, CleanActivity.class));
            }
        });
        // Checking hasExtra first means a launch without the key shows no ad, instead of asking
        // for key 0.
        if (getIntent().hasExtra("fullscreen_adkey")) {
            AdManager.getInstance(this).showInterstitial(this, getIntent().getIntExtra("fullscreen_adkey", 0));
        }
    }
}
