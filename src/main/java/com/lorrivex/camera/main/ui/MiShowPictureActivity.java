/*
 * Decodes the image file named in the intent and shows it in review_image, rotated by the given
 * angle when needed.
 */
package com.lorrivex.camera.main.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.lorrivex.camera.main.R;

/**
 * The review screen the camera opens after a photo: it shows the saved picture
 * ("saved_image_file") turned by the screen orientation of the shot ("saved_image_rotation",
 * degrees). Back returns to the camera.
 */
public class MiShowPictureActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_picture);
        String path = getIntent().getStringExtra("saved_image_file");
        int rotation = getIntent().getIntExtra("saved_image_rotation", 0);
        // A missing path or a file that fails to decode leaves picture null, and
        // setImageBitmap(null) then shows an empty view.
        Bitmap picture = path != null ? BitmapFactory.decodeFile(path) : null;
        // Multiples of 360, such as 0 or 360, skip rotation. An angle of 90 yields a new bitmap
        // with width and height swapped, filtered because the last argument is true.
        if (picture != null && rotation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
        }
        ((ImageView) findViewById(R.id.review_image)).setImageBitmap(picture);
    }
}
