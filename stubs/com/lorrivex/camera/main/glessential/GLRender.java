// Stand-in for the GPU preview renderer: no GL. It keeps the filter, beauty and effect state the
// camera screen sets and reads back (the filter chain: the colour filter first, then the vignette
// while it is on, in the current-filter slot the vignette bar sets), shows the camera stand-in's
// frame as the preview, switches between the rear and front camera, and does the still capture (a
// JPEG of the frame, mirrored for the front camera) and the recording into the save folder,
// reporting each file through saveCallback.
package com.lorrivex.camera.main.glessential;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Size;

import com.lorrivex.camera.main.camera.CameraEngine;
import com.lorrivex.camera.main.filter.basic.NormalFilter;
import com.lorrivex.camera.main.filter.effect.adjust.VignetteFilter;
import com.lorrivex.camera.main.filter.helper.FilterHelper;
import com.lorrivex.camera.main.filter.helper.FilterType;
import com.lorrivex.camera.main.recorder.VideoRecorder;
import com.lorrivex.camera.main.util.AssetUnzipper;
import com.lorrivex.camera.main.util.StorageHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GLRender {
    public boolean isFrontCamera;
    public boolean manualExposure;
    public boolean focusLocked;
    public Size previewSize = new Size(1280, 960);
    /** Told the path of each saved photo or video (null when nothing could be written). */
    public AssetUnzipper.ImageSaveCallback saveCallback;
    public VideoRecorder videoRecorder = new VideoRecorder();
    public CameraEngine cameraPreview;
    public boolean previewPaused;
    public final Object pictureSaverLock = new Object();
    public PictureSaver pictureSaver = new PictureSaver();
    public FilterType currentFilterType = FilterType.NONE;
    /** The lookup file of a lookup filter, else null. */
    public String lookupFilterPath;
    public float vignetteStrength = 1.0f;
    /** The filter chain: the colour filter first, then the vignette while it is on. */
    public final List<NormalFilter> filterList = new ArrayList<>();
    /** The slot the vignette bar sets: the vignette while it is on, else none. */
    public NormalFilter currentFilter;
    public final FilterChain filterChain = new FilterChain();
    int filterLevel;
    int beautyLevel;
    int toneLevel;
    int faceState;
    int effectMode;
    float colorTemperature;
    boolean foodMode;

    final Context context;
    final HandlerThread renderThread = new HandlerThread("GLRender");
    final Handler renderHandler;
    /** The picture on screen: the last frame drawn. */
    Bitmap frame;
    GLRootView view;

    /** The filters drawn after the camera filter, in order. */
    public class FilterChain {
        public void replaceFilter(NormalFilter filter, int index) {
            NormalFilter old = filterList.set(index, filter);
            if (old == currentFilter) {
                currentFilter = filter;
            }
        }
    }

    /** Writes the photos and videos off the render thread. */
    public static class PictureSaver {
        final HandlerThread thread = new HandlerThread("PictureSaver");
        final Handler handler;

        PictureSaver() {
            thread.start();
            handler = new Handler(thread.getLooper());
        }

        public void release() {
            thread.quitSafely();
        }
    }

    public GLRender(Context context) {
        this.context = context;
        renderThread.start();
        renderHandler = new Handler(renderThread.getLooper());
        filterList.add(FilterHelper.createFilter(FilterType.NONE));
        frame = Bitmap.createBitmap(previewSize.getWidth(), previewSize.getHeight(), Bitmap.Config.ARGB_8888);
    }

    // ---- render thread ----

    public void runOnRenderThread(Runnable task) {
        renderHandler.post(task);
    }

    /** Runs the task on the render thread after delayMs; token as for Handler.postAtTime. */
    public void schedule(int delayMs, Runnable task, Object token) {
        renderHandler.postAtTime(task, token, SystemClock.uptimeMillis() + delayMs);
    }

    /** Draws the camera's current frame, if it delivers one. */
    void updateFrame() {
        Bitmap cameraFrame = cameraPreview != null ? cameraPreview.camera.getFrame() : null;
        if (cameraFrame != null && cameraFrame != frame) {
            frame = cameraFrame;
            if (view != null) {
                view.showFrame(frame);
            }
        }
    }

    /** Finishes the frame being drawn, so that readPixels returns it. */
    public void prepareCapture() {
        updateFrame();
    }

    /** A copy of the picture on screen. */
    public Bitmap readPixels() {
        return frame.copy(Bitmap.Config.ARGB_8888, false);
    }

    /** The captured picture as it is saved: mirrored for the front camera. */
    public Bitmap processCapture(Bitmap bitmap) {
        if (!isFrontCamera) {
            return bitmap;
        }
        Matrix mirror = new Matrix();
        mirror.preScale(-1f, 1f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mirror, false);
    }

    /** Takes a photo: saves the frame as a JPEG, tells saveCallback, then runs onDone. */
    public void capture(final Runnable onDone) {
        runOnRenderThread(new Runnable() {
            @Override
            public void run() {
                prepareCapture();
                final Bitmap picture = processCapture(readPixels());
                pictureSaver.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        report(new StorageHelper(context).savePicture(picture));
                        if (onDone != null) {
                            onDone.run();
                        }
                    }
                });
            }
        });
    }

    void report(String path) {
        AssetUnzipper.ImageSaveCallback callback = saveCallback;
        if (callback != null) {
            callback.onSaved(path);
        }
    }

    static String timestamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    // ---- camera ----

    /** Starts the preview of the opened camera. */
    public void startPreview(int cameraIndex, boolean isFront, boolean rear) {
        isFrontCamera = isFront;
        cameraPreview.camera.restartPreview();
        runOnRenderThread(new FrameUpdater(this));
    }

    /** Switches to the other camera: closes this one, opens the other and starts its preview. */
    public void switchCamera() {
        isFrontCamera = !isFrontCamera;
        cameraPreview.stop();
        cameraPreview.release();
        cameraPreview.setFrontCamera(isFrontCamera);
        cameraPreview.open();
        startPreview(cameraPreview.cameraIndex, isFrontCamera, !isFrontCamera);
    }

    // ---- recording ----

    /** Starts recording; once the encoders run, the recording can be paused. */
    void startRecording() {
        videoRecorder.startRecording(new StorageHelper(context).getPictureFile("VID_" + timestamp() + ".mp4"));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("enable_pause_record_video"));
    }

    /** Stops the recording; the video's path goes to saveCallback. */
    public void stopRecording() {
        if (!videoRecorder.isRecording) {
            return;
        }
        final String path = videoRecorder.stopRecording();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("end_record_video"));
        pictureSaver.handler.post(new Runnable() {
            @Override
            public void run() {
                report(path);
            }
        });
    }

    // ---- filters and effects ----

    public void setFilter(FilterType type) {
        currentFilterType = type;
        lookupFilterPath = null;
        setFilter(FilterHelper.createFilter(type));
    }

    /** A lookup filter drawn from the given file. */
    public void setLookupFilter(String path, FilterType type) {
        currentFilterType = type;
        lookupFilterPath = path;
        setFilter(FilterHelper.createFilter(type));
    }

    /** Puts the colour filter in the place of the one before, first in the chain. */
    public void setFilter(NormalFilter filter) {
        filterList.set(0, filter);
    }

    public void setFilterLevel(int level) {
        filterLevel = level;
    }

    /** The skin-smoothing level 0..5 of the current camera. */
    public void setBeautyLevel(Context context, int level) {
        beautyLevel = level;
    }

    public void setToneLevel(int level) {
        toneLevel = level;
    }

    /** The face-tracking level the current effect asks for (0 = off). */
    public void setFaceState(int level) {
        faceState = level;
    }

    public void setColorTemperature(float value) {
        colorTemperature = value;
    }

    /** Adds the vignette after the colour filter, in the current-filter slot, or takes it out. */
    public void setVignetteEnabled(boolean enabled) {
        if (enabled && currentFilter == null) {
            VignetteFilter vignette = (VignetteFilter) FilterHelper.createFilter(FilterType.VIGNETTE_FILTER);
            vignette.strength = vignetteStrength;
            filterList.add(vignette);
            currentFilter = vignette;
        } else if (!enabled && currentFilter != null) {
            filterList.remove(currentFilter);
            currentFilter = null;
        }
    }

    public void setFoodMode(boolean enabled) {
        foodMode = enabled;
    }

    public void setEffectMode(int mode) {
        effectMode = mode;
    }

    public boolean isEffectActive() {
        return effectMode != 0;
    }

    public void resetEffect() {
        effectMode = 0;
    }

    /** Clears the beauty, tone and face levels. */
    public void reset() {
        beautyLevel = 0;
        toneLevel = 0;
        faceState = 0;
    }

    public void release() {
        renderThread.quitSafely();
        view = null;
    }
}
