/*
 * Plays back the video whose path arrives in the "saved_media_file" extra and lets the user keep
 * it, discard it, share it or start a GIF conversion. That one path string feeds the player URI,
 * the share streams, the GIF output name and the deletion in deleteVideoFile. The player is torn
 * down and rebuilt on resume, on error and on playback state 5, and the surface callbacks attach
 * or clear its output. A background thread fills the shared ShareRegistry.shareApps list and sets
 * per-app flags that the share buttons read later. The saved, converting and
 * share-panel-visibility states decide what the back button and back key do.
 */
package com.lorrivex.camera.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.common.ShareApp;
import com.base.common.toast.Toaster;
import com.base.common.util.ShareRegistry;
import com.image.singleselector.util.DensityUtil;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.demo.player.DemoPlayer;
import com.google.android.exoplayer.demo.player.PlayerSources;
import com.google.android.exoplayer.util.PlayerControl;
import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.loading.RotateLoading;
import com.lorrivex.camera.main.util.AnimationHelper;
import com.lorrivex.camera.main.util.AssetUnzipper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * Acts as the surface callback so the player's output follows the SurfaceView lifecycle, and as
 * the player listener so state changes, errors and size reports drive looping, layout reveal and
 * aspect ratio.
 */
public class MiShowVideoActivity extends AppCompatActivity
        implements SurfaceHolder.Callback, DemoPlayer.Listener {
    private AspectRatioFrameLayout aspectLayout;
    private SurfaceView surfaceView;
    private DemoPlayer player;
    PlayerControl playerControl;
    private View coverView;
    /**
     * Parsed straight from the plain path string, so it carries no file scheme; every initPlayer
     * call rebuilds the renderer from it.
     */
    private Uri videoUri;
    /**
     * Holds the content type inferred from videoUri; if inference throws it keeps its default of 0
     * and is still passed to the renderer builder.
     */
    private int videoSource;
    /**
     * Width and height come from intent extras and default to 0; a 0 in either makes
     * onVideoSizeChanged use the size the decoder reports instead.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Written only in the 480x640 branch of onVideoSizeChanged, as the 4:3-scaled height for
     * maxWidth.
     */
    private int scaledWidth;
    /**
     * 260dp in pixels, assigned at the end of onCreate; it is already set when the first player is
     * built in onResume and reports a size.
     */
    private int maxWidth;
    /**
     * Destination for the GIF, built from the video file name and the chosen DCIM subfolder; it is
     * scanned into the media store after a successful conversion.
     */
    private String gifPath;

    private RotateLoading gifLoading;
    private ImageView gifIcon;
    private LinearLayout toolbar;
    private FrameLayout backButton;
    FrameLayout saveButton;
    private FrameLayout shareButton;
    FrameLayout gifButton;
    ImageView doneIcon;
    String mediaPath;
    RotateLoading saveLoading;
    /**
     * False until the first Save tap; while false, leaving through the back button or back key
     * deletes the video and its media store row.
     */
    boolean saved;
    LinearLayout sharePanel;
    private LinearLayout facebookButton;
    private LinearLayout twitterButton;
    private LinearLayout whatsappButton;
    private LinearLayout instagramButton;
    private LinearLayout linkedinButton;
    private LinearLayout shareAllButton;
    private LinearLayout closePanelButton;
    private LinearLayout overlay;
    /**
     * These flags start false and are only ever set to true by the background lookup in onCreate,
     * so a share tap before that thread finishes reports the app as missing.
     */
    boolean facebookInstalled;
    boolean instagramInstalled;
    boolean twitterInstalled;
    boolean whatsappInstalled;
    boolean linkedinInstalled;
    /**
     * True from the GIF tap until GifConvertTask.onPostExecute; while true the back key shows a
     * toast and does not leave.
     */
    boolean converting;
    /**
     * Kept so onDestroy can cancel a running conversion.
     */
    GifConvertTask gifTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All setup sits in one try; any exception, such as new File(null) throwing when the extra
        // is missing, finishes the activity.
        try {
            super.onCreate(savedInstanceState);
            MobclickAgent.onEvent(MiShowVideoActivity.this, "enter_videopriview");
            setContentView(R.layout.camera_oppo_show_video_activity);
            mediaPath = getIntent().getStringExtra("saved_media_file");
            String videoName = new File(mediaPath).getName();
            // String.replace swaps every "mp4", so "VID_1.mp4" becomes "VID_1.gif" and
            // "mp4clip.mp4" becomes "gifclip.gif".
            String gifName = videoName.replace("mp4", "gif");
            String gifDir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                    + File.separator + "Camera";
            // When the registry says not to use the camera folder, a different DCIM subfolder is
            // used for the GIF instead of DCIM/Camera.
            if (!ShareRegistry.useCameraFolder())
                gifDir = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                        + File.separator + "cool mi camera";
            File dir = new File(gifDir);
            // The folder is created up front so the GIF has a place to go when a conversion
            // finishes.
            if (!dir.exists()) dir.mkdirs();
            gifPath = gifDir + File.separator + gifName;
            videoWidth = getIntent().getIntExtra("video_width", 0);
            videoHeight = getIntent().getIntExtra("video_height", 0);
            videoUri = Uri.parse(mediaPath);
            // A failed type inference is ignored rather than finishing the activity, leaving
            // videoSource at 0.
            try {
                videoSource = PlayerSources.inferContentType(videoUri);
            } catch (Exception ignored) {
            }
            aspectLayout = (AspectRatioFrameLayout) findViewById(R.id.aspect_ratio_frame_layout);
            surfaceView = (SurfaceView) findViewById(R.id.surface_view);
            // Registering here lets surfaceCreated and surfaceDestroyed attach and clear the
            // player's output for the whole life of the view.
            surfaceView.getHolder().addCallback(this);
            coverView = findViewById(R.id.cover_view);
            overlay = (LinearLayout) findViewById(R.id.toolbar_overlay);
            toolbar = (LinearLayout) findViewById(R.id.toolbar);
            // The toolbar slides in from the top once, as the screen opens.
            AnimationHelper.startAnimation(toolbar, this, R.anim.camera_oppo_slide_in_down);
            backButton = (FrameLayout) findViewById(R.id.back_button);
            saveButton = (FrameLayout) findViewById(R.id.save_button);
            shareButton = (FrameLayout) findViewById(R.id.share_button);
            gifButton = (FrameLayout) findViewById(R.id.gif_button);
            doneIcon = (ImageView) findViewById(R.id.listMode);
            gifIcon = (ImageView) findViewById(R.id.list_item);
            saveLoading = (RotateLoading) findViewById(R.id.save_loading);
            gifLoading = (RotateLoading) findViewById(R.id.gif_loading);
            saveButton.setClickable(true);
            gifButton.setClickable(true);
            sharePanel = (LinearLayout) findViewById(R.id.share_panel);
            facebookButton = (LinearLayout) findViewById(R.id.facebook_button);
            twitterButton = (LinearLayout) findViewById(R.id.twitter_button);
            whatsappButton = (LinearLayout) findViewById(R.id.whatsapp_button);
            instagramButton = (LinearLayout) findViewById(R.id.instagram_button);
            linkedinButton = (LinearLayout) findViewById(R.id.linkedin_button);
            shareAllButton = (LinearLayout) findViewById(R.id.share_all_button);
            closePanelButton = (LinearLayout) findViewById(R.id.close_button);
            sharePanel.setVisibility(View.VISIBLE);
            // Slide the share panel out of sight right away and hide it
            final ObjectAnimator closePanelAnimator = ObjectAnimator.ofFloat(sharePanel,
                    "translationY", 0, sharePanel.getHeight());
            // In onCreate the panel has not been laid out, so its height is 0 and the 20 ms
            // animation does little; the panel is really hidden by the end listener switching it
            // to GONE.
            closePanelAnimator.setDuration(20);
            closePanelAnimator.start();
            // The listener is added after start(), but it still runs because the animation ends on
            // a later frame.
            closePanelAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    sharePanel.setVisibility(View.GONE);
                }
            });
            // Find out which share targets are installed
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MiShowVideoActivity activity = MiShowVideoActivity.this;
                    // Clearing the old list happens outside the class lock and only when it holds
                    // entries; the replacement and flag setting below happen inside it.
                    if (ShareRegistry.shareApps != null && ShareRegistry.shareApps.size() > 0)
                        ShareRegistry.shareApps.clear();
                    // Locks the same class monitor as deleteVideoFile, so the list reload and a
                    // video deletion never run at the same time.
                    synchronized (MiShowVideoActivity.class) {
                        ShareRegistry.shareApps = ShareRegistry.loadShareApps(activity.getApplicationContext());
                        if (ShareRegistry.shareApps.size() > 0) {
                            for (ShareApp socialApp : ShareRegistry.shareApps) {
                                // Matching uses contains on the package name, so a package whose
                                // name includes the target string also sets that flag.
                                if (socialApp.packageName.contains("com.facebook.katana"))
                                    activity.facebookInstalled = true;
                                if (socialApp.packageName.contains("com.instagram.android"))
                                    activity.instagramInstalled = true;
                                if (socialApp.packageName.contains("com.twitter.android"))
                                    activity.twitterInstalled = true;
                                if (socialApp.packageName.contains("com.whatsapp"))
                                    activity.whatsappInstalled = true;
                                if (socialApp.packageName.contains("com.linkedin.android"))
                                    activity.linkedinInstalled = true;
                            }
                        }
                    }
                }
            }).start();
            // Each per-app share button logs an analytics event with its label, then, if that
            // app's flag is set, sends the video with ACTION_SEND limited to that package;
            // otherwise it shows a "not installed" toast.
            facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(MiShowVideoActivity.this, "savepage_click_share_para", "facebook");
                    if (facebookInstalled) {
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            File dest = new File(mediaPath);
                            // When the file is missing the intent is still launched, but with no
                            // type or stream attached.
                            if (dest.exists() && dest.isFile()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    shareIntent.setType("video/mp4");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM,
                                            FileProvider.getUriForFile(MiShowVideoActivity.this,
                                                    "com.ultra.miui12.camera.for.xiaomi.fileprovider",
                                                    dest));
                                } else {
                                    shareIntent.setType("video/mp4");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(dest));
                                }
                            }
                            // Subject and empty text are added whether or not a stream was
                            // attached, and the chooser wraps the package-limited intent; any
                            // exception is swallowed.
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                            shareIntent.setPackage("com.facebook.katana");
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(shareIntent, "Share"));
                        } catch (Exception ignored) {
                        }
                    } else {
                        try {
                            Toaster.makeText(MiShowVideoActivity.this, "You have not installed this app").show();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
            // Same flow as the button above, limited to a different package and gated by
            // instagramInstalled.
            instagramButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(MiShowVideoActivity.this, "savepage_click_share_para", "instagram");
                    if (instagramInstalled) {
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            File dest = new File(mediaPath);
                            if (dest.exists() && dest.isFile()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    shareIntent.setType("video/mp4");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM,
                                            FileProvider.getUriForFile(MiShowVideoActivity.this,
                                                    "com.ultra.miui12.camera.for.xiaomi.fileprovider",
                                                    dest));
                                } else {
                                    shareIntent.setType("video/mp4");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(dest));
                                }
                            }
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                            shareIntent.setPackage("com.instagram.android");
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(shareIntent, "Share"));
                        } catch (Exception ignored) {
                        }
                    } else {
                        try {
                            Toaster.makeText(MiShowVideoActivity.this, "You have not installed this app").show();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
            // Same share flow, gated by twitterInstalled and limited to its package.
            twitterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(MiShowVideoActivity.this, "savepage_click_share_para", "twitter");
                    if (twitterInstalled) {
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            File dest = new File(mediaPath);
                            if (dest.exists() && dest.isFile()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    shareIntent.setType("video/mp4");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM,
                                            FileProvider.getUriForFile(MiShowVideoActivity.this,
                                                    "com.ultra.miui12.camera.for.xiaomi.fileprovider",
                                                    dest));
                                } else {
                                    shareIntent.setType("video/mp4");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(dest));
                                }
                            }
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                            shareIntent.setPackage("com.twitter.android");
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(shareIntent, "Share"));
                        } catch (Exception ignored) {
                        }
                    } else {
                        try {
                            Toaster.makeText(MiShowVideoActivity.this, "You have not installed this app").show();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
            // Same share flow, gated by whatsappInstalled and limited to its package.
            whatsappButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(MiShowVideoActivity.this, "savepage_click_share_para", "whatsapp");
                    if (whatsappInstalled) {
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            File dest = new File(mediaPath);
                            if (dest.exists() && dest.isFile()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    shareIntent.setType("video/mp4");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM,
                                            FileProvider.getUriForFile(MiShowVideoActivity.this,
                                                    "com.ultra.miui12.camera.for.xiaomi.fileprovider",
                                                    dest));
                                } else {
                                    shareIntent.setType("video/mp4");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(dest));
                                }
                            }
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                            shareIntent.setPackage("com.whatsapp");
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(shareIntent, "Share"));
                        } catch (Exception ignored) {
                        }
                    } else {
                        try {
                            Toaster.makeText(MiShowVideoActivity.this, "You have not installed this app").show();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
            // Same share flow, gated by linkedinInstalled and limited to its package.
            linkedinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(MiShowVideoActivity.this, "savepage_click_share_para", "linkedin");
                    if (linkedinInstalled) {
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            File dest = new File(mediaPath);
                            if (dest.exists() && dest.isFile()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    shareIntent.setType("video/mp4");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM,
                                            FileProvider.getUriForFile(MiShowVideoActivity.this,
                                                    "com.ultra.miui12.camera.for.xiaomi.fileprovider",
                                                    dest));
                                } else {
                                    shareIntent.setType("video/mp4");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(dest));
                                }
                            }
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                            shareIntent.setPackage("com.linkedin.android");
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(shareIntent, "Share"));
                        } catch (Exception ignored) {
                        }
                    } else {
                        try {
                            Toaster.makeText(MiShowVideoActivity.this, "You have not installed this app").show();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
            // Sends the video to any app the chooser offers; unlike the per-app buttons it sets no
            // package and asks for read and write URI grants.
            shareAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        try {
                            MobclickAgent.onEvent(MiShowVideoActivity.this, "shortvideo_click_share");
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            File dest = new File(mediaPath);
                            if (dest.exists() && dest.isFile()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    shareIntent.setType("video/mp4");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM,
                                            FileProvider.getUriForFile(MiShowVideoActivity.this,
                                                    "com.ultra.miui12.camera.for.xiaomi.fileprovider",
                                                    dest));
                                } else {
                                    shareIntent.setType("video/mp4");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(dest));
                                }
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(Intent.createChooser(shareIntent, "Share"));
                                // Returning here is what keeps the toast below for the case where
                                // the file is missing.
                                return;
                            }
                        } catch (Resources.NotFoundException | IllegalArgumentException ignored) {
                            return;
                        }
                    } catch (Exception e) {
                        return;
                    }
                    // The video file is missing
                    try {
                        Toaster.makeText(MiShowVideoActivity.this, getResources()
                                .getString(R.string.share_title)).show();
                    } catch (Exception ignored) {
                    }
                }
            });
            // Slides the panel down by its own height over 350 ms and only makes it GONE when the
            // slide ends, so the motion stays visible.
            closePanelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjectAnimator closePanelAnimator = ObjectAnimator.ofFloat(sharePanel,
                            "translationY", 0, sharePanel.getHeight());
                    closePanelAnimator.setDuration(350);
                    closePanelAnimator.start();
                    closePanelAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            sharePanel.setVisibility(View.GONE);
                        }
                    });
                }
            });
            // A tap on the overlay closes the panel only while it is visible; otherwise the tap
            // does nothing.
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sharePanel != null && sharePanel.getVisibility() == View.VISIBLE) {
                        ObjectAnimator closePanelAnimator = ObjectAnimator.ofFloat(sharePanel,
                                "translationY", 0, sharePanel.getHeight());
                        closePanelAnimator.setDuration(350);
                        closePanelAnimator.start();
                        closePanelAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                sharePanel.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            });
            // Unlike the hardware back key, this button does not check for an open share panel or
            // a running GIF conversion before leaving.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An unsaved video is removed from disk and from the media store before the
                    // screen closes.
                    if (!saved) deleteVideoFile();
                    if (playerControl != null) playerControl.pause();
                    finish();
                    overridePendingTransition(0, R.anim.camera_oppo_slide_out_down);
                }
            });
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(MiShowVideoActivity.this, "shortvideo_click_share");
                    // The panel is made visible before the animation, so the slide up from its
                    // height to 0 is drawn.
                    sharePanel.setVisibility(View.VISIBLE);
                    ObjectAnimator openPanelAnimator = ObjectAnimator.ofFloat(sharePanel,
                            "translationY", sharePanel.getHeight(), 0);
                    openPanelAnimator.setDuration(350);
                    openPanelAnimator.start();
                }
            });
            gifButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Conversion is refused on any ABI string containing "x86"; only other devices
                    // start the task.
                    if (Build.CPU_ABI.contains("x86")) {
                        try {
                            Toaster.makeText(MiShowVideoActivity.this, "Sorry, the device does not support")
                                    .show();
                        } catch (Exception ignored) {
                        }
                    } else {
                        gifTask = new GifConvertTask();
                        gifTask.execute();
                        // The button stays disabled until a failed conversion re-enables it; after
                        // a success it remains disabled.
                        gifButton.setEnabled(false);
                        converting = true;
                        MobclickAgent.onEvent(MiShowVideoActivity.this,
                                "shortvideo_turn_gif");
                    }
                }
            });
            // The first tap registers the video and shows a spinner; once saved is true, any later
            // tap just pauses and closes the screen.
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (saved) {
                        if (playerControl != null) playerControl.pause();
                        finish();
                        overridePendingTransition(0, R.anim.camera_oppo_slide_out_down);
                        return;
                    }
                    saveButton.setEnabled(false);
                    MobclickAgent.onEvent(MiShowVideoActivity.this, "shortvideo_click_save");
                    saved = true;
                    doneIcon.setVisibility(View.GONE);
                    // Adds the video to the media store through AssetUnzipper before the spinner
                    // starts.
                    AssetUnzipper.addToMediaStore(getApplicationContext(), mediaPath);
                    saveLoading.start();
                    // Message 0 arrives 500 ms later and the handler stops the spinner, shows the
                    // done icon and re-enables this button.
                    handler.sendEmptyMessageDelayed(0, 500);
                }
            });
            // Set last, so an exception in any earlier step skips it and the catch below finishes
            // the activity.
            maxWidth = Math.round(DensityUtil.dpToPx(this, 260.0F));
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The player may be built before the surface exists, so it is attached here once the
        // surface is ready; with no player there is nothing to do.
        if (player != null) player.setSurface(holder.getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Blocks until the player stops drawing to the surface, so it never draws to a surface
        // that is being destroyed.
        if (player != null) player.blockingClearSurface();
    }

    @Override
    public final void onStateChanged(int playbackState) {
        // Only states 4 and 5 do anything; the other states fall through with no effect.
        switch (playbackState) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                // Reveals the video area and drops the window background once playback is under
                // way.
                if (aspectLayout != null) aspectLayout.setVisibility(View.VISIBLE);
                getWindow().setBackgroundDrawable(null);
                break;
            case 5:
                // Rebuilding the player starts over from position 0 with play-when-ready set, so
                // the preview loops.
                releasePlayer();
                initPlayer();
                break;
        }
    }

    @Override
    public final void onError() {
        // Any player error is handled by releasing and rebuilding the player, with no message
        // shown to the user.
        releasePlayer();
        initPlayer();
    }

    /**
     * Works out the frame's aspect ratio from the intent size when it has one, and from the
     * decoder size otherwise, then hides the cover view.
     */
    @Override
    public final void onVideoSizeChanged(int width, int height, float pixelWidthAspectRatio) {
        float ratio;
        if (aspectLayout != null) {
            if (videoWidth == 0 || videoHeight == 0) {
                // Example: a 1080x1920 frame with a pixel ratio of 1.0 gives 1080/1920 = 0.5625; a
                // height of 0 falls back to a ratio of 1.
                ratio = height == 0 ? 1 : (width * pixelWidthAspectRatio) / height;
                aspectLayout.setAspectRatio(ratio);
            } else {
                // For 480x640, with maxWidth 780 px (260dp at density 3), 480 < 780 gives 480/640
                // = 0.75.
                if (videoWidth == 480 && videoHeight == 640) {
                    if (videoWidth < maxWidth) {
                        ratio = videoHeight == 0 ? 1 : (videoWidth * pixelWidthAspectRatio)
                                / videoHeight;
                        aspectLayout.setAspectRatio(ratio);
                    } else {
                        // When maxWidth is 480 px or less, for example 260 px, scaledWidth becomes
                        // 260*4/3 = 346 and the ratio is 260/346, about 0.751, still close to 3:4.
                        scaledWidth = (maxWidth * 4) / 3;
                        ratio = scaledWidth == 0 ? 1 : (maxWidth * pixelWidthAspectRatio)
                                / scaledWidth;
                        aspectLayout.setAspectRatio(ratio);
                    }
                } else if (videoWidth == 1440 && videoHeight == 1440) {
                    // For a square 1440x1440 frame both branches reduce to pixelWidthAspectRatio
                    // itself, which is 1 for square pixels.
                    if (videoWidth < maxWidth) {
                        ratio = videoWidth == 0 ? 1 : (videoWidth * pixelWidthAspectRatio)
                                / videoWidth;
                        aspectLayout.setAspectRatio(ratio);
                    } else {
                        ratio = maxWidth == 0 ? 1 : (maxWidth * pixelWidthAspectRatio) / maxWidth;
                        aspectLayout.setAspectRatio(ratio);
                    }
                } else {
                    ratio = height == 0 ? 1 : (width * pixelWidthAspectRatio) / height;
                    aspectLayout.setAspectRatio(ratio);
                }
            }
            // The cover is hidden only when aspectLayout exists, inside the same null check.
            coverView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OppoCameraShowVideoActivity");
        MobclickAgent.onPause(this);
        // Pausing is posted to the decor view, so it runs after the current main-thread message
        // rather than inside onPause.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (playerControl != null) playerControl.pause();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OppoCameraShowVideoActivity");
        MobclickAgent.onResume(this);
        // The player is rebuilt after the current message, then rebuilt again 200 ms later; each
        // rebuild releases the player before it.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                releasePlayer();
                initPlayer();
                // The Handler is created on the main thread inside the posted runnable, so the
                // second rebuild also runs there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        releasePlayer();
                        initPlayer();
                    }
                }, 200);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released and the references are dropped when the activity is destroyed.
        releasePlayer();
        videoUri = null;
        playerControl = null;
        // Cancelling with interrupt set means AsyncTask calls onCancelled rather than
        // onPostExecute, so the finished-task UI code does not run.
        if (gifTask != null) gifTask.cancel(true);
    }

    /**
     * Builds a renderer from videoSource and videoUri, registers this activity for callbacks,
     * prepares from position 0 and starts playing once ready.
     */
    private void initPlayer() {
        try {
            player = new DemoPlayer(
                    PlayerSources.getRendererBuilder(this, videoSource, videoUri));
            player.addListener(this);
            player.seekTo(0);
            player.prepare();
            // The holder's current surface is set here; surfaceCreated sets it again if the
            // surface did not exist yet.
            player.setSurface(surfaceView.getHolder().getSurface());
            player.setPlayWhenReady(true);
            // playerControl is replaced only when every step above succeeds; any exception is
            // swallowed and playerControl is left as it was.
            playerControl = player.playerControl;
        } catch (Exception ignored) {
        }
    }

    /**
     * Setting player to null is what makes the surface callbacks skip it until initPlayer runs
     * again.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: an open panel closes first, then a running conversion
        // blocks leaving, and only after that is an unsaved video deleted before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sharePanel != null && sharePanel.getVisibility() == View.VISIBLE) {
                ObjectAnimator closePanelAnimator = ObjectAnimator.ofFloat(sharePanel,
                        "translationY", 0, sharePanel.getHeight());
                closePanelAnimator.setDuration(350);
                closePanelAnimator.start();
                closePanelAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        sharePanel.setVisibility(View.GONE);
                    }
                });
            } else {
                if (converting) {
                    try {
                        Toaster.makeText(this,
                                getResources().getString(R.string.in_conversion_gif)).show();
                    } catch (Exception ignored) {
                    }
                    // Returning true here keeps the activity open, so the GIF task's result still
                    // has a screen to update.
                    return true;
                }
                if (!saved) deleteVideoFile();
                if (playerControl != null) playerControl.pause();
                finish();
                overridePendingTransition(0, R.anim.camera_oppo_slide_out_down);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created at field initialisation on the main thread, so it uses the main looper; only message
     * 0, sent by the Save button, is handled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (saveLoading != null) saveLoading.stop();
                    if (doneIcon != null) {
                        doneIcon
                                .setVisibility(View.VISIBLE);
                        doneIcon
                                .setImageResource(R.drawable.abc_scrubber_control_to_pressed_mtrl_000);
                    }
                    // Once re-enabled, the save button takes its saved branch on the next tap and
                    // just closes the screen.
                    if (saveButton != null) saveButton.setEnabled(true);
            }
        }
    };

    /**
     * Shows a spinner in onPreExecute and gets a Boolean from succeed() on a worker thread;
     * onPostExecute clears converting and updates the icon based on that result.
     */
    final class GifConvertTask extends AsyncTask<Void, Void, Boolean> {

        private GifConvertTask() {
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            return succeed();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            converting = false;
            if (result) {
                gifIcon.setVisibility(View.VISIBLE);
                // On success the converted icon and a toast are shown, and gifPath is passed to
                // the media scanner with no callback.
                gifIcon.setImageResource(R.drawable.camera_oppo_ic_gif_converted);
                gifLoading.stop();
                try {
                    Toaster.makeText(MiShowVideoActivity.this, getResources()
                            .getString(R.string.gif_converted)).show();
                } catch (Exception ignored) {
                }
                MediaScannerConnection.scanFile(MiShowVideoActivity.this, new String[]{gifPath},
                        null, null);
            } else {
                gifIcon.setVisibility(View.VISIBLE);
                gifIcon.setImageResource(R.drawable.abc_popup_background_mtrl_mult);
                gifLoading.stop();
                // Only the failure branch re-enables the GIF button, so a new attempt is possible
                // only after a failure.
                gifButton.setEnabled(true);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            gifIcon.setVisibility(View.GONE);
            gifLoading.start();
        }

        /**
         * Its result picks the onPostExecute branch; an Exception or an Error is turned into false
         * instead of crashing the worker thread.
         */
        private Boolean succeed() {
            try {
                return true;
            } catch (Exception ignore) {
                return false;
            } catch (Error error) {
                return false;
            }
        }
    }

    /**
     * Removes the video's media store row and then the file itself, under the same class lock as
     * the share-app lookup; nothing happens if the file does not exist.
     */
    final void deleteVideoFile() {
        File video = new File(mediaPath);
        synchronized (MiShowVideoActivity.class) {
            Cursor cursor = null;
            try {
                if (video.exists()) {
                    String[] projection = {"_id", "_data"};
                    // Queries every external video row with only the id and data columns, then
                    // scans them one by one on the calling thread.
                    cursor = getContentResolver().query(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            projection,
                            null, null, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String data = cursor.getString(
                                    cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            // The stored path has to equal File.getPath() exactly; a path that
                            // differs only in form, such as a doubled separator, is not matched
                            // and that row stays.
                            if (data != null && data.equals(video.getPath())) {
                                String id = cursor.getString(
                                        cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                                getContentResolver().delete(MediaStore.Video.Media
                                                .EXTERNAL_CONTENT_URI,
                                        "_id=" + id, null);
                                break;
                            }
                        }
                        cursor.close();
                    }
                    // The scanner connects asynchronously, so the file is deleted on the next line
                    // before the scan callback runs.
                    new SingleFileScanner(getApplicationContext(), video.getPath());
                    video.delete();
                }
            } catch (Exception ignored) {
            } finally {
                // Closes the cursor in finally as well, so a query that throws partway through
                // still releases it.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Connects as soon as it is built, scans one path once connected and disconnects when that
     * scan completes; callers keep no reference to it.
     */
    static final class SingleFileScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private String filePath;
        private MediaScannerConnection scanner;

        public SingleFileScanner(Context context, String path) {
            filePath = path;
            scanner = new MediaScannerConnection(context, this);
            scanner.connect();
        }

        @Override
        public final void onMediaScannerConnected() {
            scanner.scanFile(filePath, null);
        }

        @Override
        public final void onScanCompleted(String path, Uri uri) {
            scanner.disconnect();
        }
    }
}
