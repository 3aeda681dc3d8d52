// Stand-in for the ExoPlayer 1.x demo player (DemoPlayer), under the name the code calls it by: it
// plays through android.media.MediaPlayer on the given surface and tells its listeners the states.
package com.google.android.exoplayer.c;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import com.google.android.exoplayer.util.PlayerControl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class b {

    /** Told of the player's state (4 ready, 5 ended), its errors and the video size. */
    public interface b_2 {
        void c(int playbackState);

        void c();

        void a(int width, int height, float pixelWidthHeightRatio);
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
    public final PlayerControl a = new PlayerControl(this);
    private final RendererBuilder builder;
    private final MediaPlayer player = new MediaPlayer();
    private final List<b_2> listeners = new ArrayList<>();
    private boolean prepared;
    private boolean playWhenReady;

    public b(RendererBuilder builder) {
        this.builder = builder;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                setPlayWhenReady(playWhenReady);
                for (b_2 listener : listeners) listener.c(4);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                for (b_2 listener : listeners) listener.c(5);
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                for (b_2 listener : listeners) listener.a(width, height, 1F);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                for (b_2 listener : listeners) listener.c();
                return true;
            }
        });
    }

    public void a(b_2 listener) {
        listeners.add(listener);
    }

    /** Back to the start. A player not prepared yet starts there anyway. */
    public void g() {
        if (prepared) player.seekTo(0);
    }

    /** Opens the media; ready (4) is reported once it can play. */
    public void d() throws IOException {
        player.setDataSource(builder.context, builder.uri);
        player.prepareAsync();
    }

    public void a(Surface surface) {
        player.setSurface(surface);
    }

    /** Plays as soon as the media is ready. */
    public void f() {
        setPlayWhenReady(true);
    }

    /** Takes the surface away from the player. */
    public void c() {
        player.setSurface(null);
    }

    public void h() {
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
