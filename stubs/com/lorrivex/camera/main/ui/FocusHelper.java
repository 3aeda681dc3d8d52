// Stand-in for the camera controller's auto-focus helper: holds the focus listener the camera
// screen clears on destroy.
package com.lorrivex.camera.main.ui;

import android.hardware.Camera;

public class FocusHelper {
    public Camera.AutoFocusCallback listener;
}
