// Stand-in for the opened camera device and its settings: no hardware; it keeps what the camera
// screen sets and reads back, and delivers its frames from the image file named by the system
// property camera.frame (else a plain frame of the preview size).
package com.lorrivex.camera.main.camera;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.util.Size;

import com.lorrivex.camera.main.glessential.GLRender;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

public class CameraParams {
    /** Exposure compensation index range and step (1/6 EV), as many phones report it. */
    public static final int MIN_EXPOSURE = -12;
    public static final int MAX_EXPOSURE = 12;
    public static final float EXPOSURE_STEP = 1f / 6f;
    public static final float MAX_ZOOM = 8f;

    public Activity activity;
    public boolean shutterEffectDisabled;
    /** The camera is open and takes settings. */
    public boolean isReady;

    final Context context;
    final GLRender render;
    boolean previewing;
    Bitmap frame;
    String flashMode = "flash_off";
    float zoom = 1f;
    int exposure;
    int intensity;
    List<Camera.Area> focusAreas;
    String iso;
    String whiteBalance;
    String scene;
    String colorEffect;
    String focusMode;
    Camera.FaceDetectionListener faceDetectionListener;

    public static class ExposureRange {
        public boolean supported;
        public int minValue;
        public int maxValue;
    }

    /** The exposure offset: seek-bar progress p stands for exposure index index + p. */
    public static class PreviewSize {
        public int index;
    }

    public CameraParams(Context context, GLRender render) {
        this.context = context;
        this.render = render;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    /** Opens the camera: loads the frame it delivers and applies the stored settings. */
    void open() {
        frame = loadFrame(render.previewSize);
        isReady = true;
        previewing = true;
        applyParams();
    }

    static Bitmap loadFrame(Size size) {
        String path = System.getProperty("camera.frame");
        Bitmap bitmap = null;
        if (path != null) {
            try {
                // decodeByteArray rather than decodeFile, which needs java.io internals under
                // Robolectric's native graphics on a current JDK
                byte[] data = Files.readAllBytes(new File(path).toPath());
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (IOException e) {
                // no readable image: the plain frame below
            }
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GRAY);
        }
        return bitmap;
    }

    /** The frame the camera delivers, or null while it is closed. */
    public Bitmap getFrame() {
        return frame;
    }

    public void setFlashMode(String mode) {
        flashMode = mode;
    }

    public ExposureRange getExposureRange() {
        ExposureRange range = new ExposureRange();
        range.supported = true;
        range.minValue = MIN_EXPOSURE;
        range.maxValue = MAX_EXPOSURE;
        return range;
    }

    public int getExposure() {
        return exposure;
    }

    public void setExposure(int index) {
        exposure = Math.max(MIN_EXPOSURE, Math.min(MAX_EXPOSURE, index));
    }

    /** The exposure offset of the seek bar, or null while the camera is closed. */
    public PreviewSize getLockedExposure() {
        if (!isReady) {
            return null;
        }
        PreviewSize offset = new PreviewSize();
        offset.index = MIN_EXPOSURE;
        return offset;
    }

    /** Moves the zoom ratio by the given step (the shutter drag, the volume keys), within 1..MAX_ZOOM. */
    public void setZoom(float step) {
        zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom + step));
    }

    public float getZoom() {
        return zoom;
    }

    /** Takes the focus areas while the camera is open. */
    public boolean setFocusAreas(List<Camera.Area> areas) {
        if (!isReady) {
            return false;
        }
        focusAreas = areas;
        return true;
    }

    /** Tilt-shift / vignette blur intensity (0, 15, 30). */
    public void setIntensity(int value) {
        intensity = value;
    }

    /** Re-reads the ISO, white balance, scene, colour and focus settings (and night mode). */
    public void applyParams() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        iso = prefs.getString("preference_iso", "auto");
        if (prefs.getBoolean("preference_photo_night_scene", false)) {
            iso = prefs.getString("preference_photo_night_scene_iso_value", iso);
        }
        whiteBalance = prefs.getString("preference_white_balance", "auto");
        scene = prefs.getString("preference_scene", "auto");
        colorEffect = prefs.getString("preference_color", "none");
        focusMode = prefs.getString("preference_focus_mode", "focus_mode_auto");
    }

    public void setFaceDetectionListener(Camera.FaceDetectionListener listener) {
        faceDetectionListener = listener;
    }

    public void stopPreview() {
        previewing = false;
    }

    public void restartPreview() {
        if (isReady) {
            previewing = true;
        }
    }

    /** Wakes the camera after sleep: opens it again if it was released. */
    public void resume() {
        if (!isReady) {
            open();
        }
        previewing = true;
    }

    public void releaseCamera() {
        isReady = false;
        previewing = false;
        frame = null;
    }

    /**
     * The still capture: stops the preview, plays the shutter, has the renderer save the frame
     * and restarts the preview once it is saved.
     */
    public void takePicture() {
        stopPreview();
        if (!shutterEffectDisabled && activity != null) {
            activity.runOnUiThread(new ShutterRunnable(this));
        }
        render.capture(new RestartPreviewRunnable(this));
    }
}
