/*
 * Handles the prime button by sending a show_prime_view local broadcast and logging two analytics
 * events. It opens no screen itself.
 */
package com.image.singleselector;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.base.common.util.PackageFlags;
import com.umeng.analytics.MobclickAgent;

final class PrimeClickListener implements View.OnClickListener {
    final MiImageShowActivity activity;

    PrimeClickListener(MiImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Same 500 ms gate, shared through activity.lastClickTime.
        if (System.currentTimeMillis() - this.activity.lastClickTime > 500) {
            // Both branches send the same "show_prime_view" broadcast, so the flag does not change
            // what happens.
            if (PackageFlags.isPrimePackage(this.activity.getPackageName())) {

                // LocalBroadcastManager delivers only to receivers registered inside this app's
                // process; with no receiver for show_prime_view, the tap has no visible effect.
                LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("show_prime_view"));
            } else {
                LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("show_prime_view"));
            }
            // Both analytics events are logged on every handled click, after the broadcast.
            MobclickAgent.onEvent(this.activity, "prime_entrance_para", "gallery");
            MobclickAgent.onEvent(this.activity, "topbar_preview_click_prime");
            // The stamp is set last, so a click that throws earlier does not start a new 500 ms
            // window.
            this.activity.lastClickTime = System.currentTimeMillis();
        }

    }
}
