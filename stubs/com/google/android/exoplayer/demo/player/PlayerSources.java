// Stand-in for the ExoPlayer 1.x demo's player helpers (content type of a URI, renderer builder).
package com.google.android.exoplayer.demo.player;

import android.content.Context;
import android.net.Uri;

import java.util.Locale;

public final class PlayerSources {

    private PlayerSources() {
    }

    /** The stream type from the file name: 0 DASH (.mpd), 1 SmoothStreaming (.ism), 2 HLS (.m3u8), 3 other. */
    public static int inferContentType(Uri uri) {
        String name = uri.getLastPathSegment();
        name = name == null ? "" : name.toLowerCase(Locale.US);
        if (name.endsWith(".mpd")) return 0;
        if (name.endsWith(".ism") || name.endsWith(".isml")) return 1;
        if (name.endsWith(".m3u8")) return 2;
        return 3;
    }

    /** The builder for a player of the URI. MediaPlayer opens every type it can by the URI alone. */
    public static DemoPlayer.RendererBuilder getRendererBuilder(Context context, int type, Uri uri) {
        // The type is ignored; the demo picks a DASH, SmoothStreaming, HLS or extractor builder by
        // it.
        return new DemoPlayer.RendererBuilder(context, uri);
    }
}
