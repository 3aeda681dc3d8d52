/*
 * Plays one saved video file full screen, with close, share, play/pause and replay controls. The
 * file path arrives as an Intent extra and is parsed to a Uri, and its content type is inferred
 * once in onCreate. preparePlayer then builds a DemoPlayer from both, attaches the SurfaceView's
 * surface and starts playback, and releasePlayer tears it down. The button handlers, the player
 * listener callbacks and the lifecycle methods share the player, its PlayerControl and the playing
 * and ended flags. Every rebuild releases the old player before preparing a new one.
 */
package com.image.singleselector;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.common.toast.Toaster;
import com.base.common.util.PackageFlags;
import com.blankj.utilcode.util.BarUtils;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.demo.player.DemoPlayer;
import com.google.android.exoplayer.demo.player.PlayerSources;
import com.google.android.exoplayer.util.PlayerControl;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * Registers itself as the surface callback once in onCreate, and as the player listener on each
 * preparePlayer call, so surface and playback events both come back here.
 */
public class MiVideoActivity extends AppCompatActivity
        implements SurfaceHolder.Callback, DemoPlayer.Listener {

    /**
     * Replaced by every preparePlayer call and set to null by releasePlayer, so every use is
     * null-checked.
     */
    private DemoPlayer player;
    /**
     * Taken from the current player in preparePlayer and cleared only in onDestroy; releasePlayer
     * leaves it pointing at the last player's control until the next prepare.
     */
    PlayerControl playerControl;

    private LinearLayout controlsLayout;
    private ImageView cancelButton;
    private ImageView shareButton;
    ImageView playButton;
    private ImageView replayButton;
    private AspectRatioFrameLayout videoFrame;
    private SurfaceView surfaceView;

    private int mediaType;
    private Uri mediaUri;
    String mediaPath;
    /**
     * playing records whether the play button last meant play or pause. ended is set by the
     * end-state callback and makes the next play tap rebuild the player instead of toggling.
     */
    boolean playing = true, ended;
    /**
     * Holds only the delayed rebuild posted in onResume, so onPause can cancel it with
     * removeCallbacksAndMessages(null).
     */
    private final Handler rebuildHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception thrown while setting up the screen finishes the activity.
        try {
            super.onCreate(savedInstanceState);

            float screenWidth = getResources().getDisplayMetrics().widthPixels * 1.0f;
            float screenHeight = getResources().getDisplayMetrics().heightPixels * 1.0f;
            float ratio = screenHeight / screenWidth;

            // Height over width picks the layout. A 1080x2220 screen gives about 2.06, above 1.8,
            // so it gets the tall layout; 1080x1920 gives about 1.78 and gets the standard one.
            if (ratio > 1.8) {
                setContentView(R.layout.activity_video_s8);
            } else {
                setContentView(R.layout.activity_video);
            }

            // The same path string is used as a Uri for playback and as a File path for sharing.
            mediaPath = getIntent().getStringExtra("saved_media_file");
            mediaUri = Uri.parse(mediaPath);
            // If inference throws, mediaType keeps its field default of 0 and is passed to the
            // renderer builder as is.
            try {
                mediaType = PlayerSources.inferContentType(mediaUri);
            } catch (Exception e) { }

            videoFrame = findViewById(R.id.video_frame);
            surfaceView = findViewById(R.id.surface_view);
            // Registering here lets surfaceCreated hand the surface to a player that already
            // exists.
            surfaceView.getHolder().addCallback(this);

            controlsLayout = findViewById(R.id.rl_frag_decorate_tool);
            // Raised above the video frame so the controls stay on top of the surface, then faded
            // in.
            controlsLayout.bringToFront();
            controlsLayout.clearAnimation();
            Animation anim = AnimationUtils.loadAnimation(MiVideoActivity.this, R.anim.fadein);
            controlsLayout.setVisibility(View.VISIBLE);
            controlsLayout.startAnimation(anim);

            cancelButton = findViewById(R.id.btn_frag_decorate_cancel);
            shareButton = findViewById(R.id.btn_frag_decorate_share);
            playButton = findViewById(R.id.btn_frag_decorate_play);
            replayButton = findViewById(R.id.btn_frag_decorate_replay);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pauses before finishing with the custom exit animation; the back key in
                    // onKeyDown does the same steps.
                    if (playerControl != null) {
                        playerControl.pause();
                    }
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent share_intent = new Intent(Intent.ACTION_SEND);
                        File shareFile = new File(mediaPath);
                        Uri shareUri = null;
                        // Only an existing regular file is shared; a missing path or a directory
                        // shows an error toast instead.
                        if (shareFile.exists() && shareFile.isFile()) {
                            // From Android N a file Uri cannot be handed to another app, so a
                            // FileProvider content Uri is used. Its authority is picked by which
                            // package flag matches this app's package name. Older versions share a
                            // plain file Uri.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                if (PackageFlags.isMixCamera(MiVideoActivity.this.getPackageName())) {
                                    share_intent.setType("video/mp4");
                                    share_intent.putExtra(Intent.EXTRA_STREAM,
                                            FileProvider.getUriForFile(
                                                    MiVideoActivity.this,
                                                    "com.camera.mix.camera.fileprovider",
                                                    shareFile));
                                } else if (PackageFlags.isCameraX(MiVideoActivity.this.getPackageName())) {
                                    share_intent.setType("video/mp4");
                                    share_intent.putExtra(Intent.EXTRA_STREAM,
                                            FileProvider.getUriForFile(
                                                    MiVideoActivity.this,
                                                    "com.camera.x.fileprovider",
                                                    shareFile));
                                } else if (PackageFlags.isS10Camera(MiVideoActivity.this.getPackageName())) {
                                    share_intent.setType("video/mp4");
                                    share_intent.putExtra(Intent.EXTRA_STREAM,
                                            FileProvider.getUriForFile(
                                                    MiVideoActivity.this,
                                                    "com.camera.one.s10.camera.fileprovider",
                                                    shareFile));
                                } else if (PackageFlags.isHwCamera(MiVideoActivity.this.getPackageName())) {
                                    share_intent.setType("video/mp4");
                                    share_intent.putExtra(Intent.EXTRA_STREAM,
                                            FileProvider.getUriForFile(
                                                    MiVideoActivity.this,
                                                    "com.camera.one.hw.camera.fileprovider",
                                                    shareFile));
                                } else if (PackageFlags.isMiui12Camera(MiVideoActivity.this.getPackageName())) {
                                    share_intent.setType("video/mp4");
                                    share_intent.putExtra(Intent.EXTRA_STREAM,
                                            FileProvider.getUriForFile(
                                                    MiVideoActivity.this,
                                                    "com.ultra.miui12.camera.for.xiaomi.fileprovider",
                                                    shareFile));
                                } else {
                                    // A package matching none of the flags falls back to this last
                                    // authority.
                                    share_intent.setType("video/mp4");
                                    share_intent.putExtra(Intent.EXTRA_STREAM,
                                            FileProvider.getUriForFile(
                                                    MiVideoActivity.this,
                                                    "com.camera.s9.camera.fileprovider",
                                                    shareFile));
                                }
                            } else {
                                shareUri = Uri.fromFile(shareFile);
                                share_intent.setType("video/mp4");
                                share_intent.putExtra(Intent.EXTRA_STREAM, shareUri);
                            }
                            share_intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            share_intent.putExtra(Intent.EXTRA_TEXT, "");
                            share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The read and write grants let the receiving app open the content Uri
                            // through this app's provider.
                            share_intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(share_intent, "Share"));
                        } else {
                            Toaster.makeText(
                                    MiVideoActivity.this,
                                    getResources().getString(R.string.error)
                            ).show();
                        }
                    } catch (Exception e) {
                    }
                }
            });

            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Three cases: after the end, rebuild and play from the start; while playing,
                    // pause; otherwise resume. The icon shows video_play while playing and
                    // video_pause while paused or ended.
                    if (ended) {
                        ended = false;
                        releasePlayer();
                        preparePlayer();
                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.video_play);
                        }
                    } else if (playing) {
                        playing = false;
                        if (playerControl != null) {
                            playerControl.pause();
                        }
                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.video_pause);
                        }
                    } else {
                        playing = true;
                        if (playerControl != null) {
                            playerControl.start();
                        }
                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.video_play);
                        }
                    }
                }
            });

            replayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replay always rebuilds from the start, whatever the current state, and
                    // clears ended so the play button toggles normally again.
                    ended = false;
                    releasePlayer();
                    preparePlayer();
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.video_play);
                    }
                }
            });

        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The player may not exist yet when the surface appears; preparePlayer also sets the
        // surface itself, so either order of events attaches it.
        if (player != null) {
            player.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            player.blockingClearSurface();
        }
    }

    @Override
    public final void onStateChanged(int playbackState) {
        // Only the two states handled below change the screen; every other value just breaks.
        switch (playbackState) {
            case 1:
            case 2:
            case 3:
                break;
            case 4:
                // ready: show the video frame
                if (videoFrame != null) {
                    videoFrame.setVisibility(View.VISIBLE);
                }
                // Once frames are ready the window background is dropped, so it is no longer drawn
                // behind the video.
                getWindow().setBackgroundDrawable(null);
                break;
            case 5:
                // ended: the next tap on the play button restarts playback
                if (playButton != null) {
                    playButton.setImageResource(R.drawable.video_pause);
                }
                ended = true;
                break;
            default:
                break;
        }
    }

    @Override
    public final void onError() {
        // A playback error is answered by building a fresh player that starts again from position
        // 0.
        releasePlayer();
        preparePlayer();
    }

    @Override
    public final void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
        if (videoFrame != null) {
            // Display aspect is width times pixel ratio over height. For example, 1920x1080 with
            // ratio 1.0 gives about 1.78. A zero height falls back to 1 to avoid dividing by zero.
            videoFrame.setAspectRatio(height == 0 ? 1 : (width * pixelWidthHeightRatio) / height);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only resets the icon to the playing state; onResume, which follows, rebuilds the player
        // to match.
        if (playButton != null) {
            playButton.setImageResource(R.drawable.video_play);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the page-start and resume calls in onResume under the same page name.
        MobclickAgent.onPageEnd("VideoActivity");
        MobclickAgent.onPause(this);
        // Posted, so it runs after onPause returns, and after a resume rebuild still queued. It
        // drops the pending 200 ms rebuild. The icon switches to video_pause to match the paused
        // state.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Cancelling here keeps a queued resume rebuild from restarting playback after the
                // screen has paused.
                rebuildHandler.removeCallbacksAndMessages(null);
                if (playerControl != null) {
                    playerControl.pause();
                }
                if (playButton != null) {
                    playButton.setImageResource(R.drawable.video_pause);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the page-end and pause calls in onPause under the same page name.
        MobclickAgent.onPageStart("VideoActivity");
        MobclickAgent.onResume(this);
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Rebuilds the player on every resume, so playback restarts from the beginning,
                // and resets ended and playing to match.
                releasePlayer();
                preparePlayer();
                ended = false;
                playing = true;
                if (playButton != null) {
                    playButton.setImageResource(R.drawable.video_play);
                }
                // Rebuilds once more 200 ms later, unless the screen pauses first. Each rebuild
                // releases the previous player, so only one instance is held at a time.
                rebuildHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        releasePlayer();
                        preparePlayer();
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
        // Releases the player and drops the Uri and the control, so nothing later reaches the
        // released player.
        releasePlayer();
        mediaUri = null;
        playerControl = null;
    }

    final void preparePlayer() {
        // Any exception while building is swallowed, and playback then simply does not start.
        try {
            // Overwrites player without releasing it, so every caller runs releasePlayer first.
            player = new DemoPlayer(PlayerSources.getRendererBuilder(this, mediaType, mediaUri));
            player.addListener(this);
            // Seeking to 0 before prepare makes every rebuild start from the beginning.
            player.seekTo(0);
            player.prepare();
            // Attaching the holder's current surface covers the case where surfaceCreated ran
            // before this player existed.
            player.setSurface(surfaceView.getHolder().getSurface());
            player.setPlayWhenReady(true);
            playerControl = player.playerControl;
        } catch (Exception e) {
        }
    }

    final void releasePlayer() {
        if (player != null) {
            player.release();
            // Nulling makes a second release a no-op, and stops the surface callbacks from using
            // the released player.
            player = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed here: pause, finish and play the same exit animation as the close
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (playerControl != null)
                playerControl.pause();
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On gaining focus, scans the decor view's direct children for one whose resource entry
        // name is navigationBarBackground. Finding one means a navigation bar is shown, and from
        // Lollipop on it is painted black.
        if (hasFocus) {
            boolean hasNavigationBar = false;
            ViewGroup rootViewGroup = (ViewGroup) getWindow().getDecorView();
            if (rootViewGroup != null) {
                for (int i = 0; i < rootViewGroup.getChildCount(); i++) {
                    rootViewGroup.getChildAt(i).getContext().getPackageName();
                    int navigationId = rootViewGroup.getChildAt(i).getId();
                    // Views without an id are skipped because getResourceEntryName needs a valid
                    // resource id.
                    if (navigationId != View.NO_ID) {
                        if ("navigationBarBackground".equals(getResources().getResourceEntryName(navigationId))) {
                            hasNavigationBar = true;
                            break;
                        }
                    }
                }
            }
            if (hasNavigationBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BarUtils.setNavBarColor(this, Color.BLACK);
            }
        }
    }
}
