/*
 * Builds its whole screen in code: one ImageView with a black background and fit-centred scaling,
 * into which Glide loads the path or URL taken from the image_file extra. A tap on the picture and
 * the back key both end in onBackPressed, which closes the screen with no transition.
 */
package com.base.common.imageanim;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows the picture of the extra image_file full screen; a tap or back closes it.
 */
public class MiPicViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView picture = new ImageView(this);
        picture.setBackgroundColor(Color.BLACK);
        picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(picture);
        Glide.with(this).load(getIntent().getStringExtra("image_file")).into(picture);
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        // Zero for both resource ids turns off the enter and exit animations, and the call has to
        // come right after finish() to apply to this close.
        overridePendingTransition(0, 0);
    }
}
