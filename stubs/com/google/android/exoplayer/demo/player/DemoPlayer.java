// Stand-in for the ExoPlayer 1.x demo player (DemoPlayer): it plays through android.media.MediaPlayer
// on the given surface and tells its listeners the states.
package com.google.android.exoplayer.demo.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import com.google.android.exoplayer.util.PlayerControl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DemoPlayer {

    /** Told of the player's state (4 ready, 5 ended), its errors and the video size. */
    public interface Listener {
        /**
         * Only 4 and 5 are ever sent here, never ExoPlayer's idle, preparing or buffering states.
         */
        void onStateChanged(int playbackState);

        void onError();

        void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);
    }

    /** The media a player opens. */
    public static class RendererBuilder {
        final Context context;
        final Uri uri;

        RendererBuilder(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
        }
    }

    /** Plays and pauses this player. */
    public final PlayerControl playerControl = new PlayerControl(this);
    private final RendererBuilder builder;
    private final MediaPlayer player = new MediaPlayer();
    private final List<Listener> listeners = new ArrayList<>();
    private boolean prepared;
    private boolean playWhenReady;

    public DemoPlayer(RendererBuilder builder) {
        this.builder = builder;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                setPlayWhenReady(playWhenReady);
                for (Listener listener : listeners) listener.onStateChanged(4);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                for (Listener listener : listeners) listener.onStateChanged(5);
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // The pixel ratio is always 1 here, whatever the video's.
                for (Listener listener : listeners) listener.onVideoSizeChanged(width, height, 1F);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                for (Listener listener : listeners) listener.onError();
                return true;
            }
        });
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /** To the position. A player not prepared yet starts at the start anyway. */
    public void seekTo(long positionMs) {
        // A seek before prepare is dropped; ExoPlayer keeps it for when the media is ready.
        if (prepared) player.seekTo((int) positionMs);
    }

    /** Opens the media; ready (4) is reported once it can play. */
    public void prepare() throws IOException {
        player.setDataSource(builder.context, builder.uri);
        player.prepareAsync();
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    /** Takes the surface away from the player. */
    public void blockingClearSurface() {
        // Not blocking here; DemoPlayer's version waits until the renderer has dropped the
        // surface.
        player.setSurface(null);
    }

    public void release() {
        prepared = false;
        player.release();
    }

    /** Plays or pauses now when prepared, else once prepared; nothing after release. */
    public void setPlayWhenReady(boolean play) {
        playWhenReady = play;
        if (!prepared) return;
        if (play) {
            player.start();
        } else if (player.isPlaying()) {
            player.pause();
        }
    }
}
