/*
 * Inflates activity_menu and wires its two clickable views. The back button finishes this
 * activity, returning to whatever started it; the ad info entry starts AdInfoActivity on top of
 * this one, so pressing back there returns here.
 */
package app.master.boostmaster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import master.app.libad.ui.AdInfoActivity;
import voice.help32.easy.lea.princess.it.R;

/**
 * Menu screen: a back button and one entry that opens AdInfoActivity.
 */
public class MenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        findViewById(R.id.menu_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.menu_ad_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, AdInfoActivity.class));
            }
        });
    }
}
