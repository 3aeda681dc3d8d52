// Stand-in for the image editor module, which is not part of this project: it shows the picture to
// edit.
package com.edit.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

public class MiEditActivity extends Activity {

    public static void start(Activity activity, String srcPath, String outPath, String from) {
        Intent intent = new Intent(activity, MiEditActivity.class);
        intent.putExtra("src_path", srcPath);
        intent.putExtra("out_path", outPath);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView picture = new ImageView(this);
        picture.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("src_path")));
        setContentView(picture);
    }
}
