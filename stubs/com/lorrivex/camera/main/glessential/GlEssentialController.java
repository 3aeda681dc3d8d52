// Stand-in for the camera/GL controller: owns the preview view, the renderer and the camera
// stand-ins; forwards taps and swipes on the preview to the camera screen's listeners, starts and
// stops recordings, and keeps the settings the camera screen sets and reads back.
package com.lorrivex.camera.main.glessential;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraMetadata;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorrivex.camera.main.camera.CameraEngine;
import com.lorrivex.camera.main.camera.CameraParams;
import com.lorrivex.camera.main.ui.CoolCanvasView;
import com.lorrivex.camera.main.ui.FocusHelper;
import com.lorrivex.camera.main.util.SizeCallback;

import java.util.Arrays;
import java.util.List;

public class GlEssentialController {
    public static boolean isTransitioning;

    public interface PreviewTouchListener {
        void onPreviewTouch(MotionEvent event);

        void onPanelSlideOut();
    }

    public interface PreviewPageListener {
        void onSwipeLeft();

        void onSwipeRight();

        void onScrollPreviousStart();

        void onScrollPreviousEnd();

        void onScrollNextStart();

        void onScrollNextEnd();
    }

    /** The camera frames' texture. */
    public static class CameraSurface {
        public SurfaceTexture surfaceTexture;
    }

    /** An action to run once the preview is back after a resume. */
    public static class ResumeTask {
        public Runnable action;
    }

    public GLRender render;
    public CameraParams cameraParams;
    public CameraEngine cameraEngine;
    public PreviewTouchListener captureListener;
    public PreviewPageListener previewListener;
    public final CameraSurface cameraSurface = new CameraSurface();
    public GLRootView surfaceView;
    public ResumeTask resumeTask;
    public CoolCanvasView canvasView;
    public boolean paused;
    public Activity activity;
    public Context context;
    public SurfaceTexture surfaceTexture;
    public View previewView;
    public Camera.ShutterCallback shutterCallback;
    public Camera.PictureCallback pictureCallback;
    public List<Camera.Size> previewSizes;
    public List<Camera.Size> pictureSizes;
    public Handler handler = new Handler(Looper.getMainLooper());
    public FocusHelper focusHelper = new FocusHelper();
    public ViewGroup overlayLayout;
    public boolean focusLocked;
    public int focusX;
    public int focusY;
    /** Maps the camera's -1000..1000 focus space to preview pixels. */
    public final Matrix cameraToPreviewMatrix = new Matrix();
    public final Matrix previewToCameraMatrix = new Matrix();
    public boolean isSwitching;
    public boolean camera2Supported;
    public int cameraState;
    /** Supported values of the opened camera; null where the camera has none. */
    public List<String> supportedIsoValues = Arrays.asList("auto", "100", "200", "400", "800", "1600");
    /** The pro panel's lists: ISO, focus modes, white balance, scene modes, colour effects. */
    public List<String> isoValues = supportedIsoValues;
    public List<String> focusValues = Arrays.asList("focus_mode_auto", "focus_mode_continuous_picture",
            "focus_mode_infinity", "focus_mode_macro");
    public List<String> wbValues = Arrays.asList("auto", "incandescent", "fluorescent", "daylight", "cloudy-daylight");
    public List<String> sceneValues = Arrays.asList("auto", "night", "portrait", "landscape", "sports", "sunset");
    public List<String> colorValues = Arrays.asList("none", "mono", "negative", "sepia", "aqua");
    /** Exposure bar: index bounds and the EV step of one index. */
    public int minZoomLevel = CameraParams.MIN_EXPOSURE;
    public int maxZoomLevel = CameraParams.MAX_EXPOSURE;
    public float stepSize = CameraParams.EXPOSURE_STEP;
    public long pauseTime;
    public long totalPauseTime;
    public SizeCallback sizeCallback;
    int collageMode;
    String ratio = "4x3";
    boolean tiltShift;
    boolean tiltLine;
    String focusMode = "focus_mode_auto";

    public GlEssentialController(Activity activity, GLRootView rootView) {
        this.activity = activity;
        this.context = activity;
        render = new GLRender(activity);
        render.view = rootView;
        rootView.activity = activity;
        cameraEngine = new CameraEngine(activity, render);
        cameraParams = cameraEngine.camera;
        render.cameraPreview = cameraEngine;
        camera2Supported = cameraEngine.hardwareLevel == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL;
        surfaceView = rootView;
        previewView = rootView;
        final GestureDetector gestures = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (captureListener != null) {
                    captureListener.onPreviewTouch(e);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) > Math.abs(vy)) {
                    if (previewListener != null) {
                        if (vx < 0) {
                            previewListener.onSwipeLeft();
                        } else {
                            previewListener.onSwipeRight();
                        }
                    }
                } else if (vy > 0 && captureListener != null) {
                    captureListener.onPanelSlideOut();
                }
                return true;
            }
        });
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestures.onTouchEvent(event);
            }
        });
    }

    public void startRecording() {
        pauseTime = 0;
        totalPauseTime = 0;
        render.startRecording();
    }

    public void stopRecording() {
        render.stopRecording();
    }

    public void stopPreview() {
        cameraParams.stopPreview();
    }

    /** Draws the camera's next frame. */
    public void refresh() {
        render.runOnRenderThread(new FrameUpdater(render));
    }

    /** 0 off, 1..6 the layouts "1x2", "2x1", "2x2", "1x3", "3x1", "3x3". */
    public void setCollageMode(int mode) {
        collageMode = mode;
    }

    /** Switches the preview to "1x1", "4x3" or "fs"; true when the camera has that ratio. */
    public boolean setRatio(String value) {
        ratio = value;
        return true;
    }

    public void setTiltShiftEnabled(boolean enabled) {
        tiltShift = enabled;
    }

    public void setTiltLineEnabled(boolean enabled) {
        tiltLine = enabled;
    }

    /** Whether the camera has the flash mode; every mode but the torch is there on the rear camera. */
    public boolean supportsFlashMode(String mode) {
        return "flash_off".equals(mode) || !render.isFrontCamera;
    }

    public void resetExposure() {
        render.manualExposure = false;
        cameraParams.setExposure(0);
    }

    public void lockExposure() {
        render.manualExposure = true;
    }

    public void resetFocusState() {
        focusLocked = false;
        render.focusLocked = false;
    }

    /** Recomputes cameraToPreviewMatrix for the preview view's size and the camera's mirroring. */
    public void updateCameraMatrix() {
        cameraToPreviewMatrix.reset();
        cameraToPreviewMatrix.setScale(render.isFrontCamera ? -1f : 1f, 1f);
        cameraToPreviewMatrix.postScale(surfaceView.getWidth() / 2000f, surfaceView.getHeight() / 2000f);
        cameraToPreviewMatrix.postTranslate(surfaceView.getWidth() / 2f, surfaceView.getHeight() / 2f);
    }

    /** Holds the focus on the areas just set until the next reset. */
    public void finishFocus() {
        render.focusLocked = focusLocked;
    }

    public void applyFocusMode(String mode, boolean locked, boolean save) {
        focusMode = mode;
    }

    public float getZoomValue() {
        return cameraParams.getZoom();
    }
}
