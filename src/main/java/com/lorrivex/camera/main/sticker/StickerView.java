/*
 * A custom view that overlays bitmap stickers and lets the user move, scale-and-rotate, shear or
 * delete them by touch. addSticker sizes the bitmap, builds its Matrix and all helper rectangles,
 * and stores it. onDraw paints each sticker through its Matrix; when helpers are on, it also
 * paints the box, buttons and dots on a canvas rotated by rotateAngle. onTouchEvent picks a mode
 * on ACTION_DOWN from the rectangle that was hit, applies deltas on ACTION_MOVE and toggles
 * helpers on a short ACTION_UP. The hit-test rectangles must move in step with the Matrix, or
 * touches would miss the drawn sticker.
 */
package com.lorrivex.camera.main.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.lorrivex.camera.main.ui.MiMainActivity;
import com.lorrivex.camera.main.ui.MainUiLayout;
import com.lorrivex.camera.main.util.ScreenUtil;

import java.util.LinkedHashMap;

public class StickerView extends View {
    private Context context;
    /**
     * Modes are chosen on ACTION_DOWN and acted on in ACTION_MOVE. MODE_NONE is restored on
     * ACTION_UP, on ACTION_CANCEL and after a delete.
     */
    private static int MODE_NONE = 0;
    /**
     * 拖拽模式
     */
    private static int MODE_DRAG = 1;

    private static int MODE_DELETE = 2;
    /**
     * 缩放模式
     */
    private static int MODE_SCALE = 3;
    /**
     * 水平方向viewrotate的模式
     */
    private static int MODE_SHEAR_X = 4;
    /**
     * 垂直方向上的viewrotate的模式
     */
    private static int MODE_SHEAR_Y = 5;

    /**
     * Current gesture mode; it lasts from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    private int mode;
    /**
     * Last touch position. Each move applies only the delta since this point, then updates it.
     */
    private float lastX;
    private float lastY;

    /**
     * Insertion-ordered, so drawing and hit-testing follow the same order. addSticker always uses
     * key 1, so the map holds at most one sticker and each add replaces the last.
     */
    private LinkedHashMap<Integer, StickerItem> stickers;
    /**
     * The sticker that move gestures act on; null when nothing is selected.
     */
    private StickerItem selectedSticker;
    private Paint borderPaint = new Paint();

    private Paint circlePaint = new Paint();

    /**
     * Called after a delete by touch and after clearStickers.
     */
    private OnDeleteListener deleteListener;

    public StickerView(Context context) {
        super(context);
        setup(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    private void setup(Context context) {
        this.context = context;
        stickers = new LinkedHashMap<>();
        mode = MODE_NONE;
        borderPaint.setColor(Color.RED);
        borderPaint.setAlpha(100);
    }

    /**
     * Requires a laid-out view, a bitmap of nonzero width, and a MiMainActivity context, which is
     * cast to reach its controller.
     */
    public final void addSticker(Bitmap bitmap) {
        StickerItem sticker = new StickerItem(getContext());
        sticker.bitmap = bitmap;
        sticker.srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Width is capped at half the view width, and height keeps the aspect ratio through
        // integer division. Example: an 800x400 bitmap in a 1080-wide view gives width 540 and
        // height 540 * 400 / 800 = 270.
        int width = Math.min(bitmap.getWidth(), getWidth() >> 1);
        int height = width * bitmap.getHeight() / bitmap.getWidth();
        int fullScreenOffset = 0;
        if (MiMainActivity.getScreenType(getHeight() + " " + getWidth()).equals("fs")) {
            // Adds 50 dp, rounded to whole pixels, when getScreenType reports fs for this height
            // and width.
            fullScreenOffset = (int) (50 * sticker.density + 0.5f);
        }
        // The 10 dp margin plus a full button size keeps the corner buttons, which are centred on
        // the box corners, inside the view.
        int offsetX = (int) (10 * sticker.density + 0.5f) + sticker.halfButtonSize * 2;
        int offsetY = (int) (10 * sticker.density + 0.5f) + sticker.halfButtonSize * 2 + fullScreenOffset;
        sticker.dstRect = new RectF(offsetX, offsetY, offsetX + width, offsetY + height);
        float scaleX = (float) width / bitmap.getWidth();
        float scaleY = (float) height / bitmap.getHeight();

        sticker.matrix = new Matrix();
        // Translating first and then scaling about the new top-left corner puts the bitmap's
        // top-left at dstRect's top-left, with size width by height.
        sticker.matrix.postTranslate(sticker.dstRect.left, sticker.dstRect.top);
        sticker.matrix.postScale(scaleX, scaleY, sticker.dstRect.left, sticker.dstRect.top);
        // initWidth is the baseline for the 0.15 minimum-size check in the scale gesture.
        sticker.initWidth = sticker.dstRect.width();

        sticker.showHelpTool = true;
        sticker.helpBox = new RectF(sticker.dstRect);
        sticker.updateHelpBox();

        sticker.buttonSrcRect = new Rect(0, 0, StickerItem.deleteBitmap.getWidth(), StickerItem.deleteBitmap.getHeight());
        // Delete sits on the top-right corner and scale on the bottom-left, each a square of side
        // 2 * halfButtonSize centred on its corner. The detect copies start equal, but only they
        // are rotated during scaling; the drawn rects stay axis-aligned.
        sticker.deleteButtonRect = new RectF(sticker.helpBox.right - sticker.halfButtonSize, sticker.helpBox.top - sticker.halfButtonSize, sticker.helpBox.right + sticker.halfButtonSize, sticker.helpBox.top + sticker.halfButtonSize);
        sticker.scaleButtonRect = new RectF(sticker.helpBox.left - sticker.halfButtonSize, sticker.helpBox.bottom - sticker.halfButtonSize, sticker.helpBox.left + sticker.halfButtonSize, sticker.helpBox.bottom + sticker.halfButtonSize);
        sticker.detectScaleRect = new RectF(sticker.scaleButtonRect);//左下角缩放
        sticker.detectDeleteRect = new RectF(sticker.deleteButtonRect);//右上角删除

        // Shear dots sit on the top-left and bottom-right corners. Their touch areas use
        // shearTouchRadius, separate from the drawn dotRadius.
        sticker.shearXDotRect = new RectF(sticker.helpBox.left - sticker.dotRadius, sticker.helpBox.top - sticker.dotRadius, sticker.helpBox.left + sticker.dotRadius, sticker.helpBox.top + sticker.dotRadius);
        sticker.shearYDotRect = new RectF(sticker.helpBox.right - sticker.dotRadius, sticker.helpBox.bottom - sticker.dotRadius, sticker.helpBox.right + sticker.dotRadius, sticker.helpBox.bottom + sticker.dotRadius);

        //x轴shear，水平倾斜
        sticker.detectShearXRect = new RectF(sticker.helpBox.left - sticker.shearTouchRadius, sticker.helpBox.top - sticker.shearTouchRadius, sticker.helpBox.left + sticker.shearTouchRadius, sticker.helpBox.top + sticker.shearTouchRadius);
        //y轴shear，垂直倾斜
        sticker.detectShearYRect = new RectF(sticker.helpBox.right - sticker.shearTouchRadius, sticker.helpBox.bottom - sticker.shearTouchRadius, sticker.helpBox.right + sticker.shearTouchRadius, sticker.helpBox.bottom + sticker.shearTouchRadius);

        // The new sticker becomes the selection with helpers hidden; a short tap on it turns them
        // on in ACTION_UP.
        if(this.selectedSticker != null){
            this.selectedSticker.showHelpTool = false;
        }
        this.selectedSticker = sticker;
        this.selectedSticker.showHelpTool = false;

        MainUiLayout surfaceLayout = ((MiMainActivity)context).controller;
        int displayRotation;
        switch (surfaceLayout.activity.getWindowManager().getDefaultDisplay().getRotation()) {
            default:
            case Surface.ROTATION_0:
                displayRotation = 0;
                break;
            case Surface.ROTATION_90:
                displayRotation = 90;
                break;
            case Surface.ROTATION_180:
                displayRotation = 180;
                break;
            case Surface.ROTATION_270:
                displayRotation = 270;
                break;
        }
        // Example: controller orientation 90 with display rotation 0 gives (360 - 90) % 360 = 270.
        // Orientation 0 with rotation 0 gives 360, which the outer % 360 turns into 0.
        int deviceRotation = (360 - (surfaceLayout.orientation + displayRotation) % 360) % 360;
        sticker.applyRotation(deviceRotation);

        // The key is 1 every time, so an existing sticker is replaced, not kept.
        this.stickers.put(1, sticker);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stickers are drawn in insertion order, and each Matrix carries every transform applied
        // to that bitmap so far.
        for (Integer index : stickers.keySet()) {
            StickerItem sticker = stickers.get(index);
            canvas.drawBitmap(sticker.bitmap, sticker.matrix, null);
            if (sticker.showHelpTool) {
                // Helper rects are kept axis-aligned, so the canvas is rotated about the box
                // centre to draw them at the sticker's angle. save and restore keep this rotation
                // off later stickers.
                canvas.save();
                canvas.rotate(sticker.rotateAngle, sticker.helpBox.centerX(), sticker.helpBox.centerY());
                canvas.drawRect(sticker.helpBox, sticker.helpBoxPaint);

                //绘制删除按钮
                canvas.drawBitmap(StickerItem.deleteBitmap, sticker.buttonSrcRect, sticker.deleteButtonRect, null);
                //绘制Scale
                canvas.drawBitmap(StickerItem.scaleBitmap, sticker.buttonSrcRect, sticker.scaleButtonRect, null);
                //白色小圆点
                sticker.dotPaint.setColor(Color.WHITE);
                //x轴顶点
                canvas.drawCircle(sticker.shearXDotRect.left + sticker.dotRadius, sticker.shearXDotRect.top + sticker.dotRadius, sticker.dotRadius, sticker.dotPaint);
                //y轴顶点
                canvas.drawCircle(sticker.shearYDotRect.left + sticker.dotRadius, sticker.shearYDotRect.top + sticker.dotRadius, sticker.dotRadius, sticker.dotPaint);

                canvas.restore();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int targetDeleteIndex = -1;
        // Starts from the View default result; each handled case below overwrites it.
        boolean isOnItemTouch = super.onTouchEvent(event);
        int eventAction = event.getAction();
        float eventX = event.getX();
        float eventY = event.getY();
        switch (eventAction & MotionEvent.ACTION_MASK) {
            //滑动手指动作
            case MotionEvent.ACTION_MOVE:
                // Dragging moves the Matrix and every rect by the same delta, so hit areas keep
                // matching the drawn sticker.
                if (mode == MODE_DRAG) {
                    float dx = eventX - lastX;
                    float dy = eventY - lastY;
                    if (selectedSticker != null) {
                        StickerItem sticker = selectedSticker;
                        sticker.matrix.postTranslate(dx, dy);
                        sticker.dstRect.offset(dx, dy);
                        sticker.helpBox.offset(dx, dy);
                        sticker.deleteButtonRect.offset(dx, dy);
                        sticker.scaleButtonRect.offset(dx, dy);
                        sticker.detectScaleRect.offset(dx, dy);
                        sticker.detectDeleteRect.offset(dx, dy);
                        sticker.shearXDotRect.offset(dx, dy);
                        sticker.shearYDotRect.offset(dx, dy);
                        sticker.detectShearXRect.offset(dx, dy);
                        sticker.detectShearYRect.offset(dx, dy);
                        invalidate();
                    }
                    lastX = eventX;
                    lastY = eventY;
                } else if (mode == MODE_SCALE) {
                    float dx = eventX - lastX;
                    float dy = eventY - lastY;
                    if (selectedSticker != null) {
                        StickerItem sticker = selectedSticker;
                        float centerX = sticker.dstRect.centerX();
                        float centerY = sticker.dstRect.centerY();
                        float buttonCenterX = sticker.detectScaleRect.centerX();
                        float buttonCenterY = sticker.detectScaleRect.centerY();
                        // 按钮相对中心的旧向量和新向量
                        float fromX = buttonCenterX - centerX;
                        float fromY = buttonCenterY - centerY;
                        float toX = dx + buttonCenterX - centerX;
                        float toY = dy + buttonCenterY - centerY;
                        float fromLength = (float) Math.sqrt(fromX * fromX + fromY * fromY);
                        float toLength = (float) Math.sqrt(toX * toX + toY * toY);
                        // Scale is the ratio of the new to the old distance from the sticker
                        // centre to the scale button. Example: from (-100, 100), a move of (-10,
                        // 10) gives (-110, 110); the lengths are 141.4 and 155.6, so scale is 1.1.
                        float scale = toLength / fromLength;
                        float newWidth = sticker.dstRect.width() * scale;
                        // At or above half the screen width the scale is forced to 1. The sticker
                        // stops growing, but the rotation below still applies.
                        if (newWidth >= ScreenUtil.getScreenWidth() / 2) {
                            scale = 1.0f;
                        }
                        // A step that would shrink the width below 0.15 of initWidth is skipped
                        // entirely, rotation included. Example: with initWidth 400, any step
                        // leaving the width under 60 is rejected.
                        if (!(newWidth / sticker.initWidth < 0.15f)) {
                            sticker.matrix.postScale(scale, scale, sticker.dstRect.centerX(), sticker.dstRect.centerY());
                            RectUtils.scaleRect(sticker.dstRect, scale);
                            // helpBox and every button rect are reset to the unrotated corners of
                            // the scaled dstRect; onDraw rotates them only visually.
                            sticker.helpBox.set(sticker.dstRect);
                            sticker.updateHelpBox();
                            sticker.scaleButtonRect.offsetTo(sticker.helpBox.left - sticker.halfButtonSize, sticker.helpBox.bottom - sticker.halfButtonSize);
                            sticker.deleteButtonRect.offsetTo(sticker.helpBox.right - sticker.halfButtonSize, sticker.helpBox.top - sticker.halfButtonSize);
                            sticker.detectScaleRect.offsetTo(sticker.helpBox.left - sticker.halfButtonSize, sticker.helpBox.bottom - sticker.halfButtonSize);
                            sticker.detectDeleteRect.offsetTo(sticker.helpBox.right - sticker.halfButtonSize, sticker.helpBox.top - sticker.halfButtonSize);
                            sticker.shearXDotRect.offsetTo(sticker.helpBox.left - sticker.dotRadius, sticker.helpBox.top - sticker.dotRadius);
                            sticker.shearYDotRect.offsetTo(sticker.helpBox.right - sticker.dotRadius, sticker.helpBox.bottom - sticker.dotRadius);
                            sticker.detectShearXRect.offsetTo(sticker.helpBox.left - sticker.shearTouchRadius, sticker.helpBox.top - sticker.shearTouchRadius);
                            sticker.detectShearYRect.offsetTo(sticker.helpBox.right - sticker.shearTouchRadius, sticker.helpBox.bottom - sticker.shearTouchRadius);
                            // acos is NaN outside [-1, 1], and float rounding can push the dot
                            // product there, so it is clamped into that range.
                            double cos = Math.max(-1.0, Math.min(1.0, (fromX * toX + fromY * toY) / (fromLength * toLength)));
                            if (!(cos > 1.0) && !(cos < -1.0)) {
                                // 叉积的符号决定旋转方向
                                float angle = (float) (fromX * toY - toX * fromY > 0.0f ? 1 : -1)
                                        * (float) Math.toDegrees(Math.acos(cos));
                                // Example: from (1, 0) to (0, 1), cos is 0, acos gives 90 degrees,
                                // and the cross product is positive, so the angle is +90.
                                sticker.rotateAngle += angle;
                                sticker.matrix.postRotate(angle, sticker.dstRect.centerX(), sticker.dstRect.centerY());
                                // The detect rects were just reset to unrotated corners. They are
                                // therefore turned by the total rotateAngle, not this step's
                                // angle, so they land where onDraw paints the buttons.
                                RectUtils.rotateRect(sticker.detectScaleRect, sticker.dstRect.centerX(), sticker.dstRect.centerY(), sticker.rotateAngle);
                                RectUtils.rotateRect(sticker.detectDeleteRect, sticker.dstRect.centerX(), sticker.dstRect.centerY(), sticker.rotateAngle);
                                RectUtils.rotateRect(sticker.detectShearXRect, sticker.dstRect.centerX(), sticker.dstRect.centerY(), sticker.rotateAngle);
                                RectUtils.rotateRect(sticker.detectShearYRect, sticker.dstRect.centerX(), sticker.dstRect.centerY(), sticker.rotateAngle);
                            }
                        }
                        invalidate();
                    }
                    lastX = eventX;
                    lastY = eventY;
                } else if (mode == MODE_SHEAR_X) {
                    float dx = eventX - lastX;
                    float dy = eventY - lastY;
                    if (selectedSticker != null) {
                        // Axis 0 is used for the top-left dot; the MODE_SHEAR_Y branch passes 1
                        // for the bottom-right dot.
                        selectedSticker.shear(dx, dy, 0);
                        invalidate();
                    }
                    lastX = eventX;
                    lastY = eventY;
                } else if (mode == MODE_SHEAR_Y) {
                    float dx = eventX - lastX;
                    float dy = eventY - lastY;
                    if (selectedSticker != null) {
                        selectedSticker.shear(dx, dy, 1);
                        invalidate();
                    }
                    lastX = eventX;
                    lastY = eventY;
                }
                // Every move reports as handled, even when no mode is set.
                isOnItemTouch = true;
                break;

            case MotionEvent.ACTION_DOWN:
                //for to index
                for (Integer index : stickers.keySet()) {
                    // Every sticker is tested, and a later match overwrites an earlier one. Within
                    // one sticker the order sets priority: delete, scale, body, then the two shear
                    // areas, so a corner button wins over the body it overlaps.
                    StickerItem sticker = stickers.get(index);
                    //delete status
                    if (sticker.detectDeleteRect.contains(eventX, eventY)) {
                        targetDeleteIndex = index;
                        mode = MODE_DELETE;
                        isOnItemTouch = true;
                        //scale status
                    } else if (sticker.detectScaleRect.contains(eventX, eventY)) {
                        if (selectedSticker != null) {
                            selectedSticker.showHelpTool = false;
                        }
                        selectedSticker = sticker;
                        selectedSticker.showHelpTool = true;
                        mode = MODE_SCALE;
                        lastX = eventX;
                        lastY = eventY;
                        isOnItemTouch = true;
                    } else if (sticker.dstRect.contains(eventX, eventY)) {
                        // Dragging leaves helpers as they were; only the selection changes.
                        selectedSticker = sticker;
                        mode = MODE_DRAG;
                        lastX = eventX;
                        lastY = eventY;
                        isOnItemTouch = true;
                    } else if (sticker.detectShearXRect.contains(eventX, eventY)) {
                        if (selectedSticker != null) {
                            selectedSticker.showHelpTool = false;
                        }
                        selectedSticker = sticker;
                        selectedSticker.showHelpTool = true;
                        mode = MODE_SHEAR_X;
                        lastX = eventX;
                        lastY = eventY;
                        isOnItemTouch = true;
                    } else if (sticker.detectShearYRect.contains(eventX, eventY)) {
                        if (selectedSticker != null) {
                            selectedSticker.showHelpTool = false;
                        }
                        selectedSticker = sticker;
                        selectedSticker.showHelpTool = true;
                        mode = MODE_SHEAR_Y;
                        lastX = eventX;
                        lastY = eventY;
                        isOnItemTouch = true;
                    }
                }
                // A down that hits nothing clears the selection and hides its helpers.
                if (!isOnItemTouch && selectedSticker != null && mode == MODE_NONE) {
                    selectedSticker.showHelpTool = false;
                    selectedSticker = null;
                    invalidate();
                }
                // Removal happens on the down itself, before any up arrives. The listener hears of
                // it after the redraw is requested.
                if (targetDeleteIndex > 0 && mode == MODE_DELETE) {
                    this.stickers.remove(targetDeleteIndex);
                    mode = MODE_NONE;
                    invalidate();

                    if (deleteListener != null) {
                        deleteListener.onDelete();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                float finalDX = eventX - lastX;
                float finalDY = eventY - lastY;
                // The distance is measured from the last recorded point, which every move updates.
                // A jump over 100 px on either axis hides helpers; anything smaller counts as a
                // tap and toggles them. Example: a tap with no move gives 0 and 0, so the helpers
                // flip.
                if (Math.abs(finalDX) > 100 || Math.abs(finalDY) > 100) {
                    if (selectedSticker != null) {
                        selectedSticker.showHelpTool = false;
                    }
                } else {
                    if (selectedSticker != null) {
                        selectedSticker.showHelpTool = !selectedSticker.showHelpTool;
                    }
                }
                mode = MODE_NONE;
                invalidate();
                // After up or cancel the result is false, whatever was hit.
                isOnItemTouch = false;
                break;
            default:
                break;
        }

        return isOnItemTouch;
    }

    /**
     * Returns the live map, not a copy. Changes made through it show only on the next draw, which
     * the caller must request.
     */
    public LinkedHashMap<Integer, StickerItem> getBank() {
        return this.stickers;
    }

    /**
     * The listener is told even when the map was already empty.
     */
    public final void clearStickers() {
        stickers.clear();
        invalidate();
        if (deleteListener != null) {
            deleteListener.onDelete();
        }
    }

    /** Hides the selected sticker's helpers and drops the selection. */
    public final void dismiss() {
        if (selectedSticker != null) {
            selectedSticker.showHelpTool = false;
            selectedSticker = null;
        }
        invalidate();
    }

    /**
     * Replaces any earlier listener; passing null stops notifications, since every call site
     * checks for null.
     */
    public void setOnDeleteSticker(OnDeleteListener listener) {
        this.deleteListener = listener;
    }


    /**
     * Reports only that a removal happened, with no detail of which sticker went.
     */
    public interface OnDeleteListener {
        void onDelete();
    }
}
