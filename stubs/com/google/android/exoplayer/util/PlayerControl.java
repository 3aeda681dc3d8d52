// Stand-in for ExoPlayer 1.x's PlayerControl: play and pause of the stand-in player.
package com.google.android.exoplayer.util;

import com.google.android.exoplayer.demo.player.DemoPlayer;

public class PlayerControl {
    private final DemoPlayer player;

    public PlayerControl(DemoPlayer player) {
        this.player = player;
    }

    public void start() {
        player.setPlayWhenReady(true);
    }

    public void pause() {
        player.setPlayWhenReady(false);
    }
}
