/*
 * Turns each touch gesture into exactly one outcome: a shutter click, a recording start and stop,
 * or a run of zoom deltas ended by onZoomEnd. ACTION_DOWN resets the flags and posts the longPress
 * runnable. A vertical move past the touch slop cancels that runnable and switches to zooming.
 * ACTION_UP or ACTION_CANCEL cancels it too and reports whichever mode was reached. Any of the
 * four listeners may be null. super.onTouchEvent is never called, so the View's own click and
 * long-click handling never runs for this button.
 */
package com.lorrivex.camera.main.ui.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * The shutter. A tap takes the shot, a long press records while held, a vertical drag zooms
 * (up = in), and the pressed state swaps the icon.
 */
public class TakePhotoButton extends ImageView {

    public interface ShutterListener {
        void onShutterClick();
    }

    public interface ZoomListener {
        /** The drag since the last call, as a fraction of the screen height; positive zooms in. */
        void onZoomChanged(float delta);

        void onZoomEnd();
    }

    public interface RecordListener {
        void onRecordStart();

        void onRecordStop();
    }

    public interface ModeIconListener {
        void onModeIconOn();

        void onModeIconOff();
    }

    /**
     * The setters below are overloads that take these listener types. They do not replace the View
     * listeners of the same names, which this class never triggers.
     */
    private ShutterListener shutterListener;
    private ZoomListener zoomListener;
    private RecordListener recordListener;
    private ModeIconListener modeIconListener;
    private boolean shutterEnabled = true;
    /**
     * Distance in pixels, scaled for the display, that the finger must move vertically from downY
     * before a press turns into a zoom drag.
     */
    private final int touchSlop;
    private float downY;
    /**
     * lastY holds the previous move position, so each zoom callback receives only the step since
     * the last one.
     */
    private float lastY;
    /**
     * At most one of zooming and recording becomes true in a gesture. Crossing the slop removes
     * the pending longPress, and once recording is set, moves are ignored.
     */
    private boolean zooming;
    private boolean recording;
    private boolean tracking;
    /**
     * Runs on the UI thread after the long-press timeout unless it is removed first. recording is
     * set before the listener is told, so the UP that ends the gesture reports onRecordStop
     * instead of a click.
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            recording = true;
            if (recordListener != null) {
                recordListener.onRecordStart();
            }
        }
    };

    public TakePhotoButton(Context context) {
        this(context, null);
    }

    public TakePhotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnClickListener(ShutterListener listener) {
        shutterListener = listener;
    }

    public void setScrollListener(ZoomListener listener) {
        zoomListener = listener;
    }

    public void setOnLongClickListener(RecordListener listener) {
        recordListener = listener;
    }

    public void setOnTouchListener(ModeIconListener listener) {
        modeIconListener = listener;
    }

    /** While disabled (the panels are moving) touches are ignored. */
    public void setShutterEnabled(boolean enabled) {
        // Only ACTION_DOWN reads this flag, so a gesture already under way runs to its end after
        // the shutter is disabled.
        shutterEnabled = enabled;
    }

    /** The activated state, for a state-list icon: cleared while the bottom panel is open. */
    public void setExpanded(boolean expanded) {
        setActivated(expanded);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false refuses the gesture, so its later events are not delivered here
                // and tracking stays false.
                if (!shutterEnabled) {
                    return false;
                }
                tracking = true;
                zooming = false;
                recording = false;
                downY = event.getY();
                lastY = downY;
                setPressed(true);
                if (modeIconListener != null) {
                    modeIconListener.onModeIconOn();
                }
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!tracking || recording) {
                    return true;
                }
                // The slop is measured from downY, not from the last position, so a slow drift
                // still starts zooming once the total vertical distance exceeds it.
                if (!zooming && Math.abs(event.getY() - downY) > touchSlop) {
                    zooming = true;
                    removeCallbacks(longPress);
                }
                if (zooming) {
                    if (zoomListener != null) {
                        // lastY minus the new y is positive when the finger moves up. For example,
                        // a move from y 800 to 700 on a 2000-pixel-high screen gives 100 / 2000 =
                        // 0.05. The first call after the slop is crossed covers the whole distance
                        // from downY, slop included.
                        zoomListener.onZoomChanged((lastY - event.getY()) / getResources().getDisplayMetrics().heightPixels);
                    }
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!tracking) {
                    return false;
                }
                tracking = false;
                // Removing longPress here keeps it from starting a recording after the finger has
                // lifted.
                removeCallbacks(longPress);
                setPressed(false);
                if (modeIconListener != null) {
                    modeIconListener.onModeIconOff();
                }
                // Recording takes precedence over zooming, and zooming over a click. A click needs
                // a real ACTION_UP, so a CANCEL that ends a plain press takes no photo.
                if (recording) {
                    if (recordListener != null) {
                        recordListener.onRecordStop();
                    }
                } else if (zooming) {
                    if (zoomListener != null) {
                        zoomListener.onZoomEnd();
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && shutterListener != null) {
                    shutterListener.onShutterClick();
                }
                return true;
            default:
                return true;
        }
    }
}
