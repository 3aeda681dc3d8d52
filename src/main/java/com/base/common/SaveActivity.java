/*
 * Shows the saved image and lets the user view it full screen, send it to one of four social apps
 * or a system share chooser, or leave the screen. onCreate reads the image path from the intent or
 * a stored preference and binds the buttons to onClick. It also starts a background thread that
 * reloads the shared ShareRegistry list and sets the four installed flags that onClick checks.
 * Every button branch and the prime listener share one lastClickTime, so a tap within 500 ms of
 * the last accepted tap is dropped. Both shareToApp and the chooser build a SEND intent whose
 * stream is a media content URI from toMediaUri on Android N and later, and a file URI before
 * that.
 */
package com.base.common;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.common.toast.Toaster;
import com.base.common.util.AdCounter;
import com.base.common.util.PackageFlags;
import com.base.common.util.ShareRegistry;
import com.base.common.imageanim.MiPicViewActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ultra.micamera.ads.MiFbManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Random;

/*
 * application share
 */
public class SaveActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backView;
    private ImageView backToHomeView;
    private ImageView profileImage;
    private LinearLayout instagramButton;
    private LinearLayout twitterButton;
    private LinearLayout whatsappButton;
    private LinearLayout facebookButton;
    private LinearLayout moreShareButton;
    /**
     * Path of the image shown and shared. It comes from the extra_output intent extra, else from
     * the edit_extra_output preference, and can stay null if both are absent.
     */
    private String outputPath;
    private FrameLayout primeLayout;
    private LinearLayout removeAdLayout;
    private LinearLayout makeAgainLayout;
    private LinearLayout adLayout;
    /**
     * Hidden by the delayed task that runs only for trial and demo packages.
     */
    FrameLayout frameAdLayout;

    /**
     * Defaults to true when the intent has no enter_from_camera extra. It only picks the icon of
     * backToHomeView for the five package names checked below.
     */
    private boolean enterFromCamera;

    /**
     * Used only for the ad interval draw in onCreate.
     */
    private Random random = new Random();

    /**
     * The background scan in onCreate sets these to true, onClick reads them and onDestroy resets
     * them. They stay false until the scan finds a matching package.
     */
    boolean facebookInstalled;
    boolean instagramInstalled;
    boolean twitterInstalled;
    boolean whatsappInstalled;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Requested on every creation, before any package or preference check.
        MiFbManager.ShowFullAds(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID", "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");

        // Lite and pro packages skip the interval draw entirely.
        if (PackageFlags.isLite(getPackageName()) || PackageFlags.isPro(getPackageName())) {

        } else {

            // Stored as text and parsed below. It must be a positive integer: Integer.valueOf
            // throws on other text, and nextInt throws for zero or less, which would end onCreate.
            String show_ads_interval_time = PreferenceManager.getDefaultSharedPreferences(this).getString("fb_show_interval_times", "1");

            int interval = Integer.valueOf(show_ads_interval_time).intValue();

            // With interval 1 (the default) nextInt(1) is always 0, so bShow is always true. With 3
            // it is true about one time in three.
            boolean bShow = (random.nextInt(interval) == 0);

            if (bShow) {
                if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)) {

                    PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false);
                }
            }
        }

        // Must run before the findViewById calls below, which return null when no layout is set.
        setContentView(R.layout.activity_share);
        MiFbManager.showNativeWithNameView(this, "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID", "YOUR_ADMOB_NATIVE_AD_UNIT_ID", "ad_layout");
        // Null when the extra is missing; the fallback to a stored path happens further down.
        outputPath = getIntent().getStringExtra("extra_output");

        enterFromCamera = getIntent().getBooleanExtra("enter_from_camera", true);

        backView = (ImageView) this.findViewById(R.id.back_up);

        backToHomeView = (ImageView) this.findViewById(R.id.back_to_home);
        // Five package names choose between the camera and close icons by enterFromCamera. One
        // other package chooses by ShareRegistry.homeMode. All remaining packages keep the icon
        // from the layout.
        if(getPackageName().equals("com.camera.s9.camera") || getPackageName().equals("com.camera.mix.camera") || getPackageName().equals("com.camera.one.s10.camera")
                || getPackageName().equals("com.camera.one.hw.camera") || getPackageName().equals("com.ultra.miui12.camera.for.xiaomi")) {
            if (enterFromCamera) {
                backToHomeView.setImageResource(R.drawable.selector_share_back_to_camera);
            } else {
                backToHomeView.setImageResource(R.drawable.selector_share_close);
            }
        } else if(getPackageName().equals("com.camera.x")) {
            if (ShareRegistry.homeMode == true) {
                backToHomeView.setImageResource(R.drawable.selector_tab_home);
            } else {
                backToHomeView.setImageResource(R.drawable.selector_share_back_to_camera);
            }
        }

        profileImage = (ImageView) findViewById(R.id.profile_image);

        instagramButton = (LinearLayout) findViewById(R.id.instagram);
        twitterButton = (LinearLayout) findViewById(R.id.twitter);
        whatsappButton = (LinearLayout) findViewById(R.id.whatsapp);
        facebookButton = (LinearLayout) findViewById(R.id.facebook);
        moreShareButton = (LinearLayout) findViewById(R.id.more_share);

        frameAdLayout = (FrameLayout) findViewById(R.id.frame_ad_layout);
        adLayout = (LinearLayout) findViewById(R.id.ad_layout);

        // basic、lite、pro 版本不显示“prime”按钮.
        if (!PackageFlags.isBasic(getPackageName()) && !PackageFlags.isLite(getPackageName()) && !PackageFlags.isPro(getPackageName())) {
            // Assigned only here, so primeLayout stays null in basic, lite and pro packages;
            // onResume checks for that.
            primeLayout = (FrameLayout) findViewById(R.id.prime);
            primeLayout.setVisibility(View.VISIBLE);
            //友盟统计项 (分享页面的prime点击率)
            primeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same lastClickTime as onClick, so a prime tap within 500 ms of any
                    // other accepted tap is ignored.
                    if (System.currentTimeMillis() - lastClickTime > 500) {
                        LocalBroadcastManager.getInstance(SaveActivity.this).sendBroadcast(new Intent("show_prime_view"));
                        MobclickAgent.onEvent(SaveActivity.this, "prime_entrance_para", "savepage");
                        MobclickAgent.onEvent(SaveActivity.this, "topbar_savepage_click_prime");
                        lastClickTime = System.currentTimeMillis();
                    }
                }
            });
        }

        removeAdLayout = (LinearLayout) findViewById(R.id.remove_ad);
        makeAgainLayout = (LinearLayout) findViewById(R.id.make_again);

        // Both Glide caches are skipped, so the bitmap is decoded from the file each time and a
        // file rewritten at the same path is not shown from an old cache entry.
        if (outputPath != null)
            Glide.with(this).load(outputPath).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(profileImage);
        else {
            // Fallback for when the intent carries no path; if the preference is also missing, no
            // image is loaded and outputPath stays null.
            outputPath = PreferenceManager.getDefaultSharedPreferences(this).getString("edit_extra_output", null);
            if (outputPath != null)
                Glide.with(this).load(outputPath).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(profileImage);
        }

        // All of these go to onClick, which tells them apart by comparing the view reference with
        // each field.
        backView.setOnClickListener(this);
        backToHomeView.setOnClickListener(this);

        profileImage.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        moreShareButton.setOnClickListener(this);
        removeAdLayout.setOnClickListener(this);
        makeAgainLayout.setOnClickListener(this);


        // The task runs on the UI thread 2000 ms later and reads both flags at that moment. If
        // neither flag is set then, the ad frame is hidden.
        if (PackageFlags.isTrial(getPackageName()) || PackageFlags.isDemo(getPackageName())) {
            getWindow().getDecorView().postDelayed(new Runnable() {

                @Override
                public void run() {
                    boolean isRemoveAd = PreferenceManager.getDefaultSharedPreferences(SaveActivity.this).getBoolean("is_remove_ad", false);
                    boolean is_prime_month = PreferenceManager.getDefaultSharedPreferences(SaveActivity.this).getBoolean("is_prime_month", false);
                    if (isRemoveAd || is_prime_month) {

                    } else {
                        frameAdLayout.setVisibility(View.GONE);
                    }

                }
            }, 2000);
        }

        // Runs off the main thread, so a share tap can arrive before the flags are set; that tap
        // then gets the not-installed toast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Empties the previous list in place before a new one replaces it.
                if (ShareRegistry.shareApps != null && ShareRegistry.shareApps.size() > 0) {
                    ShareRegistry.shareApps.clear();
                }

                // Locking on the class object serializes the load and scan between instances of
                // this activity. The clear above runs outside the lock.
                synchronized (SaveActivity.class) {

                    ShareRegistry.shareApps = ShareRegistry.loadShareApps(getApplicationContext());

                    if (ShareRegistry.shareApps.size() > 0) {

                        for (ShareApp shareApp : ShareRegistry.shareApps) {
                            // contains is a substring test, so any listed package whose name
                            // includes this id also sets the flag.
                            if (shareApp.packageName.contains("com.facebook.katana"))
                                facebookInstalled = true;
                            if (shareApp.packageName.contains("com.instagram.android"))
                                instagramInstalled = true;
                            if (shareApp.packageName.contains("com.twitter.android"))
                                twitterInstalled = true;
                            if (shareApp.packageName.contains("com.whatsapp"))
                                whatsappInstalled = true;
                        }

                    }
                }
            }
        }).start();
        // Removes the window's own background, leaving the layout to paint the screen.
        getWindow().setBackgroundDrawable(null);
    }

    /**
     * Shared debounce time for every button. Example: an accepted tap at 1000 ms stores 1000, so a
     * tap at 1300 (300 ≤ 500) is ignored and one at 1600 (600 > 500) is handled.
     */
    long lastClickTime = 0;

    @Override
    public void onClick(View v) {

        if (v == backView) {

            // Closes only this screen, with no enter animation and the activity_out exit
            // animation.
            if (System.currentTimeMillis() - lastClickTime > 500) {
                finish();

                overridePendingTransition(0, R.anim.activity_out);
                MobclickAgent.onEvent(this, "savepage_click_back");


                lastClickTime = System.currentTimeMillis();
            }

        } else if (v == backToHomeView) {

            if (System.currentTimeMillis() - lastClickTime > 500) {
                // Broadcasts receiver_finish before finishing, so receivers registered locally for
                // that action can close as well.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("receiver_finish"));
                finish();
                overridePendingTransition(0, R.anim.activity_out);
                MobclickAgent.onEvent(this, "savepage_click_camera");

                lastClickTime = System.currentTimeMillis();
            }

        } else if(v == profileImage) {

            if (System.currentTimeMillis() - lastClickTime > 500) {

                // Passes the path together with the thumbnail's on-screen bounds and scale type.
                // The zero transition turns off the default animation.
                Intent intent = new Intent(this, MiPicViewActivity.class);
                intent.putExtra("image_file", outputPath);
                Rect rect = new Rect();
                profileImage.getGlobalVisibleRect(rect);
                intent.putExtra("rect", rect);
                intent.putExtra("scaleType", profileImage.getScaleType());
                startActivity(intent);
                overridePendingTransition(0, 0);

                lastClickTime = System.currentTimeMillis();
            }

        } else if(v == instagramButton) {

            if (System.currentTimeMillis() - lastClickTime > 500) {

                // The event is logged before the install check, so it is counted even when the app
                // is missing.
                MobclickAgent.onEvent(this, "savepage_click_share_para",
                        "instagram");

                if (instagramInstalled) {
                    shareToApp("com.instagram.android");
                }else {
                    try {
                        // The toast is wrapped so that a failure to show it cannot escape onClick.
                        Toaster.makeText(this, "You have not installed this app").show();
                    }catch (Exception e) {

                    }
                }

                // The time is recorded whether the share started or the toast was shown.
                lastClickTime = System.currentTimeMillis();
            }

        } else if(v == twitterButton) {

            if (System.currentTimeMillis() - lastClickTime > 500) {

                MobclickAgent.onEvent(this, "savepage_click_share_para",
                        "twitter");

                if (twitterInstalled) {
                    shareToApp("com.twitter.android");
                }else {
                    try {
                        Toaster.makeText(this, "You have not installed this app").show();
                    }catch (Exception e) {

                    }
                }

                lastClickTime = System.currentTimeMillis();
            }

        } else if(v == whatsappButton) {

            if (System.currentTimeMillis() - lastClickTime > 500) {

                MobclickAgent.onEvent(this, "savepage_click_share_para",
                        "whatsapp");

                if (whatsappInstalled) {
                    shareToApp("com.whatsapp");
                }else {
                    try {
                        Toaster.makeText(this, "You have not installed this app").show();
                    }catch (Exception e) {

                    }
                }

                lastClickTime = System.currentTimeMillis();
            }

        } else if(v == facebookButton) {

            if (System.currentTimeMillis() - lastClickTime > 500) {

                MobclickAgent.onEvent(this, "savepage_click_share_para",
                        "facebook");

                if (facebookInstalled) {
                    shareToApp("com.facebook.katana");
                }else {
                    try {
                        Toaster.makeText(this, "You have not installed this app").show();
                    }catch (Exception e) {

                    }
                }

                lastClickTime = System.currentTimeMillis();
            }

        } else if(v == moreShareButton) {

            if (System.currentTimeMillis() - lastClickTime > 500) {

                MobclickAgent.onEvent(this, "savepage_click_share");

                Intent intent = new Intent(Intent.ACTION_SEND);
                // A null path, a missing file or a path to a directory all lead to the Error toast
                // instead of a chooser.
                File file = outputPath == null ? null : new File(outputPath);
                if (file != null && file.exists() && file.isFile()) {
                    try {
                        // From Android N, a file URI passed outside the app throws, so a media
                        // content URI is used; toMediaUri can return null, leaving the stream
                        // extra null.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setType("image/*");

                            intent.putExtra(Intent.EXTRA_STREAM, toMediaUri(file));
                        } else {
                            intent.setType("image/*");

                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        }
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                        intent.putExtra(Intent.EXTRA_TEXT, "");
                        // Starts the chooser in a new task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(Intent.createChooser(intent, "Share"));
                    }catch (Exception e) {
                        try{
                            Toaster.makeText(this,"Error!").show();
                        }catch (Exception e1){}
                    }
                } else {
                    try{
                        Toaster.makeText(this,"Error!").show();
                    }catch (Exception e){}
                }

                lastClickTime = System.currentTimeMillis();
            }

        } else if (v == removeAdLayout) {

            // The thank-you toast for flagged users is not debounced. Only the prime view
            // broadcast checks and updates lastClickTime.
            if (PreferenceManager.getDefaultSharedPreferences(SaveActivity.this)
                    .getBoolean("is_remove_ad", false)
                    || PreferenceManager.getDefaultSharedPreferences(SaveActivity.this)
                    .getBoolean("is_prime_month", false)) {
                Toaster.makeText(this, "You are prime user, thanks").show();
            }else {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("show_prime_view"));
                    lastClickTime = System.currentTimeMillis();
                }
            }

        } else if (v == makeAgainLayout) {

            if (System.currentTimeMillis() - lastClickTime > 500) {
                // Same exit path as backToHomeView, without the analytics event.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("receiver_finish"));
                finish();
                overridePendingTransition(0, R.anim.activity_out);
                lastClickTime = System.currentTimeMillis();
            }

        }
    }

    /**
     * Returns a content URI for the file from the external images table, reusing an existing row
     * whose path matches and inserting one otherwise. It returns null if the file is missing, if
     * the insert gives no row, or if any step throws.
     */
    private Uri toMediaUri(File file) {
        Cursor cursor = null;
        try {
            String path = file.getAbsolutePath();
            // Matches rows whose DATA column equals the absolute path exactly, and asks only for
            // the _ID column.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.Media._ID },
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[] { path }, null);

            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                return Uri.withAppendedPath(baseUri, String.valueOf(id));
            } else {

                // No matching row, so a new one is inserted with only DATA set; the resolver's
                // returned row URI is handed back.
                if (file.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, path);
                    return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    return null;
                }

            }
        } catch (Exception e) {

        } finally {
            // Closes the cursor on every path, including the early returns above.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached only after an exception is caught.
        return null;

    }


    /**
     * packageName is the target app. setPackage limits the chooser to that package. A null
     * outputPath returns silently. A missing file still sends the intent, just without
     * EXTRA_STREAM, and any exception is swallowed.
     */
    private void shareToApp(final String packageName) {
        try {
            if (outputPath == null) {
                return;
            }
            final Intent intent = new Intent(Intent.ACTION_SEND);
            File file = new File(outputPath);
            if (file.exists() && file.isFile()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setType("image/*");


                    // toMediaUri may return null, in which case the intent carries a null stream.
                    intent.putExtra(Intent.EXTRA_STREAM, toMediaUri(file));
                } else {
                    intent.setType("image/*");

                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                }

            }
            intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            intent.setPackage(packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intent, "Share"));
        }catch (Exception e) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Same as the back button but without the debounce check. Returning true consumes the key,
        // so the default handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            MobclickAgent.onEvent(this, "savepage_click_back");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            String packageName = getPackageName();

            // Only two package names take part in the counter; all others return right away.
            if(!"com.nice.photo.editor".equals(packageName) && !"com.photo.collage.photo.grid".equals(packageName)){
                return;
            }

            // AdCounter.count is shared across screens. Example: on the 20th counted start, with
            // no ad shown or loaded, the ad is shown and the count goes back to 0; if an ad was
            // shown or loaded at 20, the count is not reset.
            ++AdCounter.count;
            if (AdCounter.count == 20 && !AdCounter.isShown && !AdCounter.isLoaded) {
                AdCounter.showAd(this);
                AdCounter.count = 0;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The page is reported under this name, and onPause must end the same name.
        MobclickAgent.onPageStart("ShareActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长

        // Checked on every resume, so a purchase made on another screen hides the prime entry when
        // the user comes back here.
        if (PreferenceManager.getDefaultSharedPreferences(SaveActivity.this)
                .getBoolean("is_remove_ad", false)
                || PreferenceManager.getDefaultSharedPreferences(SaveActivity.this)
                .getBoolean("is_prime_month", false)) {
            if (primeLayout != null) {
                primeLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page and timing that onResume opened.
        MobclickAgent.onPageEnd("ShareActivity");
        MobclickAgent.onPause(this); //和onResume 成对调用
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flags so a later scan starts from false.
        facebookInstalled = false;
        instagramInstalled = false;
        twitterInstalled = false;
        whatsappInstalled = false;

        if (profileImage != null) {
            Drawable drawable = profileImage.getDrawable();
            if (drawable != null) {
                // Detaching the callback stops the drawable from holding this view. The field is
                // then nulled, and the null check above stops a second pass.
                drawable.setCallback(null);
            }
            profileImage.setBackground(null);
            profileImage = null;
        }

        if (!PackageFlags.isTrial(getPackageName())) {
            PackageFlags.isDemo(getPackageName());
        }

    }

}
