/*
 * Back-button handler for MiImageShowActivity. It drops clicks that come within 500 ms of the last
 * handled one. A handled click broadcasts finish_activity locally, finishes the activity and plays
 * the activity_out exit. The notification preference decides whether start_main_activity is
 * broadcast as well. lastClickTime, which the activity shares with its other listeners, is stamped
 * only after a handled click.
 */
package com.image.singleselector;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.base.common.util.PackageFlags;

final class BackClickListener implements View.OnClickListener {
    final MiImageShowActivity activity;

    BackClickListener(MiImageShowActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onClick(View view) {
        // For example, with lastClickTime at 1000 a click at 1400 gives 400, so it is dropped and
        // lastClickTime stays at 1000.
        if(System.currentTimeMillis() - this.activity.lastClickTime > 500) {
            // When "notification" is true, the main screen is asked to start and this activity
            // closes. The ad-interval logic below is skipped.
            boolean notification_status = PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("notification", false);
            // This is false when the preference was never written.
            if(notification_status) {
                LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("finish_activity"));
                LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("start_main_activity"));
                this.activity.finish();
                // Called right after finish() so the exit plays activity_out with no enter
                // animation.
                this.activity.overridePendingTransition(0, R.anim.activity_out);
            } else {
                // Every check is given the activity's own application id.
                if (PackageFlags.isLocationPackage(this.activity.getPackageName()) || PackageFlags.isAddressPackage(this.activity.getPackageName()) || PackageFlags.isAdPackage(this.activity.getPackageName())) {
                    // The interval is stored as a string, so a non-numeric value throws here.
                    // nextInt also needs a value of 1 or more. A value of "3" makes the branch run
                    // on about one click in three.
                    int interval = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this.activity).getString("fb_show_interval_times", "1"));
                    // random is the activity's shared Random, the same one DeleteClickListener
                    // draws from.
                    if (this.activity.random.nextInt(interval) == 0) {
                        boolean is_remove_ads = PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("is_remove_ad", false);
                        if (!is_remove_ads) {
                            @SuppressWarnings("unused")
                            boolean primeMonth = PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("is_prime_month", false);
                        }
                    }
                }
                // Both branches send finish_activity before finishing this activity.
                LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("finish_activity"));
                this.activity.finish();
                this.activity.overridePendingTransition(0, R.anim.activity_out);
            }
            // Stamped after either branch has run, so the next 500 ms window starts from when this
            // click was handled.
            this.activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
