// Stand-in for the image editor module, which is not part of this project: it shows the picture to
// edit; its save button writes the picture to the output path, registers it with the media provider
// and opens the save page with it.
package com.edit.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.common.SaveActivity;
import com.lorrivex.camera.main.util.AssetUnzipper;

import java.io.FileOutputStream;
import java.io.IOException;

public class MiEditActivity extends Activity {
    private Bitmap picture;

    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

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
        picture = BitmapFactory.decodeFile(getIntent().getStringExtra("src_path"));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setImageBitmap(picture);
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button save = new Button(this);
        save.setId(android.R.id.button1);
        save.setText("Save");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        layout.addView(save);
        setContentView(layout);
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("receiver_finish"));
    }

    private void save() {
        String out = getIntent().getStringExtra("out_path");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, stream);
        } catch (IOException e) {
            return;
        }
        AssetUnzipper.addToMediaStore(getApplicationContext(), out);
        Intent intent = new Intent(this, SaveActivity.class);
        intent.putExtra("extra_output", out);
        intent.putExtra("enter_from_camera", false);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    }
}
