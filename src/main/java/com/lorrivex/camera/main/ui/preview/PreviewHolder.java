/*
 * The holder owns one CameraInstance and one PreviewSurface, inner classes that read and write the
 * holder's effect field and the camera's surfaceTexture. setEffect stores the effect and, when an
 * orientation listener is present, turns it to that listener's orientation. startPreview
 * re-applies the stored effect so it picks up the current orientation. release drops both the
 * surface and the effect.
 */
package com.lorrivex.camera.main.ui.preview;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.util.Size;

import com.lorrivex.camera.main.effect.engine.filter.base.EffectChangeSource;
import com.lorrivex.camera.main.effect.engine.sensor.OrientationListener;
import com.lorrivex.camera.main.glessential.GLRender;

/**
 * Joins the camera screen's preview pieces: the renderer, the camera input (its surface, size
 * and the orientation it follows) and the effect drawn over the frames.
 */
public class PreviewHolder {
    public final GLRender renderer;
    public final CameraInstance cameraInstance = new CameraInstance();
    public final PreviewSurface previewSurface = new PreviewSurface();
    /**
     * Package-private and shared with the inner classes. It may be null, and release() sets it
     * back to null.
     */
    EffectChangeSource effect;

    public PreviewHolder(Activity activity, GLRender renderer) {
        this.renderer = renderer;
    }

    /** The effect the preview shows, turned to the device's current orientation. */
    public void setEffect(EffectChangeSource source) {
        effect = source;
        // With no orientation listener yet, the effect is stored unturned. It is turned on the
        // next setEffect or startPreview made after the listener is set.
        if (source != null && cameraInstance.orientationListener != null) {
            source.setOrientation(cameraInstance.orientationListener.getOrientation());
        }
    }

    /** The camera side of the preview. */
    public class CameraInstance {
        public OrientationListener orientationListener;
        SurfaceTexture surfaceTexture;

        /** Takes the camera's surface; the renderer draws the frames at previewSize. */
        public void startPreview(SurfaceTexture surfaceTexture, Size previewSize, boolean mirrored) {
            this.surfaceTexture = surfaceTexture;
            setEffect(effect);
        }
    }

    /** What the preview draws into; released when the camera screen goes away. */
    public class PreviewSurface {
        public void release() {
            // The null check and reset make a second release do nothing to the surface.
            if (cameraInstance.surfaceTexture != null) {
                cameraInstance.surfaceTexture.release();
                cameraInstance.surfaceTexture = null;
            }
            effect = null;
        }
    }
}
