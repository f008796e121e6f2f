/*
 * Shows the splash layout for 1.5 seconds, then opens MainActivity and finishes itself.
 */
package com.albelio.hd.win10.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.albelio.hd.win10.R;

public class SplashActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        findViewById(R.id.splash_layout).postDelayed(new Runnable() {
            @Override
            public final void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // Finishing means the back button from MainActivity does not return to the splash.
                finish();
            }
        }, 1500L);
    }
}
