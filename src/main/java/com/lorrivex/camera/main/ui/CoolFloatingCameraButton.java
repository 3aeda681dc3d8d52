/*
 * Draws one bitmap centred on a stored point and lets the user drag it or tap it. initialize
 * decodes the normal image and reads the screen size and the last position from default shared
 * preferences; onDraw paints the bitmap around that point. onTouchEvent accepts a press only
 * inside the bitmap square and swaps in a pressed image. It moves the point once the finger passes
 * the touch slop, and on release either ends the drag or calls the registered
 * FloatingClickListener before restoring the normal image.
 */
package com.lorrivex.camera.main.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public class CoolFloatingCameraButton extends View {
    Context context;
    //图片二分之一的宽高
    private float bitmapHalfSize = 0;
    private Paint paint;
    private float positionX;
    private float positionY;
    private float touchDownX;
    private float touchDownY;
    /**
     * Platform distance in pixels, scaled for density, that a finger must move from the press
     * point before the gesture counts as a drag.
     */
    private int touchSlop;
    private int screenWidth;
    private int screenHeight;
    private int imageResId;
    private Bitmap bitmap;
    /**
     * Set by the first move past the slop and cleared on release; it decides whether a release
     * ends a drag or counts as a tap.
     */
    private boolean dragging = false;
    private FloatingClickListener clickListener;

    public CoolFloatingCameraButton(Context context) {
        super(context);
        this.context=context;
        initialize();
    }

    public CoolFloatingCameraButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initialize();
    }

    public CoolFloatingCameraButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        initialize();
    }

    //初始化数据
    private void initialize() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        imageResId = R.drawable.floating_shutter_default;
        bitmap = android.graphics.BitmapFactory.decodeResource(getResources(), imageResId);
        //图片二分之一的宽高
        bitmapHalfSize = bitmap.getHeight() / 2;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        //读取上次放置的位置
        positionX = PreferenceManager.getDefaultSharedPreferences(context).getFloat("float_button_position_x", bitmapHalfSize);
        positionY = PreferenceManager.getDefaultSharedPreferences(context).getFloat("float_button_position_y", (float) (screenHeight / 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.RED);
        bitmapHalfSize = bitmap.getHeight() / 2;
        canvas.drawBitmap(bitmap, positionX - bitmapHalfSize, positionY - bitmapHalfSize, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if(this.getVisibility()!= View.VISIBLE){
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                // Hit test against the square whose side is twice the half-size, centred on the
                // stored point. Returning false on ACTION_DOWN means this view gets no further
                // events of that gesture.
                if (touchDownY < positionY - bitmapHalfSize || touchDownY > positionY + bitmapHalfSize||touchDownX<positionX - bitmapHalfSize||touchDownX>positionX + bitmapHalfSize) {
                    return false;
                }
                bitmap = BitmapFactory.decodeResource(getResources(),getPressedRes());
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();
                float currentY = event.getY();
                if (Math.abs(currentX - touchDownX) > touchSlop || Math.abs(currentY - touchDownY) > touchSlop) {
                    dragging = true;
                    // Each axis follows the finger only while it stays strictly inside the screen
                    // minus the half-size; otherwise that axis keeps its last value. With a
                    // 1080-pixel width and half-size 60, x = 1050 leaves positionX unchanged.
                    if (currentX > bitmapHalfSize && currentX < screenWidth - bitmapHalfSize) {
                        positionX = currentX;
                    }
                    if (currentY > bitmapHalfSize && currentY < screenHeight - bitmapHalfSize) {
                        positionY = currentY;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging == true) {
                    dragging = false;


                } else {
                    // A tap with no listener set reaches a null clickListener, so
                    // setOnFloatingCBClickListener must be called before the view can be tapped.
                    clickListener.onFloatingClick();
                }
                bitmap = BitmapFactory.decodeResource(getResources(), imageResId);
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }


    public void setOnFloatingCBClickListener(FloatingClickListener listener) {
        clickListener = listener;
    }

    public void setImageResource(int imageResId) {
        this.imageResId = imageResId;
        bitmap = android.graphics.BitmapFactory.decodeResource(getResources(), imageResId);
        invalidate();
    }
    /**
     * Maps the three known normal images to their pressed versions; any other id falls back to
     * shutter_photo_on.
     */
    public int getPressedRes(){
        switch (imageResId) {

            case R.drawable.shutter_video_idle:
                return R.drawable.shutter_video_idle_on;
            case R.drawable.shutter_recording:
                return R.drawable.shutter_recording_on;
            case R.drawable.floating_shutter_default:
                return R.drawable.floating_shutter_default_pressed;
            default:
                return R.drawable.shutter_photo_on;

        }
    }

    public float getFloatButtonPositionX() {
        return positionX;
    }

    public float getFloatButtonPositionY() {
        return positionY;
    }
    interface FloatingClickListener {

        void onFloatingClick();

    }
}
