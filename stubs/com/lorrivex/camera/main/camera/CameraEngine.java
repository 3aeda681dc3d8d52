// Stand-in for the Camera1 device holder: no hardware; it opens and closes the CameraParams
// stand-in (front or rear) and keeps the fields the camera screen clears on destroy.
package com.lorrivex.camera.main.camera;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraMetadata;
import android.os.HandlerThread;

import com.lorrivex.camera.main.glessential.GLRender;

public class CameraEngine {
    public Camera.PreviewCallback previewCallback;
    public Camera.PictureCallback pictureCallback;
    public HandlerThread cameraThread;
    public Context context;
    public Camera.Parameters parameters;
    public Camera.Size previewSize;
    public Camera.Size pictureSize;
    public final CameraParams camera;
    /** The camera2 level of the camera: a FULL-level camera. */
    public int hardwareLevel = CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL;
    public boolean isOpen;
    /** 0 rear, 1 front. */
    public int cameraIndex;

    public CameraEngine(Context context, GLRender render) {
        this.context = context;
        camera = new CameraParams(context, render);
    }

    public void setFrontCamera(boolean front) {
        cameraIndex = front ? 1 : 0;
    }

    public void open() {
        camera.open();
        isOpen = true;
    }

    public void stop() {
        camera.stopPreview();
    }

    public void release() {
        camera.releaseCamera();
        isOpen = false;
    }

    /** Moves the zoom by the given step (e.g. +0.01 per volume-key press). */
    public void setZoomRatio(double step) {
        camera.setZoom((float) step);
    }
}
