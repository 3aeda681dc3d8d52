// Stand-in for the renderer's frame update: draws the camera stand-in's current frame.
package com.lorrivex.camera.main.glessential;

public class FrameUpdater implements Runnable {
    final GLRender render;

    public FrameUpdater(GLRender render) {
        this.render = render;
    }

    @Override
    public void run() {
        render.updateFrame();
    }
}
