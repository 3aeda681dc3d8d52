/*
 * Opens a window shrunk to one pixel in the top-left corner and keeps it open until a matching
 * local broadcast arrives. The receiver is registered in onCreate and unregistered in onDestroy,
 * so it exists exactly as long as the activity does.
 */
package com.lorrivex.camera.main.daemon;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * A one-pixel window that keeps the process in the foreground; it closes when the camera screen
 * takes focus (local broadcast "finish_onepixel_activity").
 */
public class MiOnePixelActivity extends Activity {
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every intent that reaches this receiver closes the activity; the filter lets through
            // only one action.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // With START|TOP gravity, the x and y offsets count from the top-left corner, and a width
        // and height of 1 then leave a single pixel.
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        // Changes to the attributes only take effect once they are written back to the window.
        window.setAttributes(params);
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("finish_onepixel_activity"));
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in onCreate; without it LocalBroadcastManager would
        // keep a reference to the finished activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }
}
