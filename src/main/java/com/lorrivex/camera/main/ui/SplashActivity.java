/*
 * Shows no layout of its own: onCreate starts MainActivity and then finishes, so going back from
 * MainActivity does not return here.
 */
package com.lorrivex.camera.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Splash shown after the privacy screen: it opens the home screen and finishes.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
