/*
 * Covers the sticker button's panels. Local effect packs, loaded into EffectRegistry, are applied
 * from localEffectRecycler and removed with effectApplyButton, whose icon shows which state it is
 * in. Stamps from category 7 go onto stickerView, where a drag moves them, the scale handle
 * follows the finger and the delete corner removes them. EffectRegistry's lists are static and
 * outlive each activity, so tearDown empties them after every test.
 */
package com.lorrivex.camera.main.ui;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.core.effect.EffectRegistry;
import com.lorrivex.camera.main.sticker.StickerItem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StickerPanelTest {

    @Rule
    public final CameraScreen screen = new CameraScreen();

    @After
    public void tearDown() {
        // Without this, effects loaded in one test would still be in the registry for the next.
        EffectRegistry.localEffects.clear();
        EffectRegistry.onlineEffects.clear();
    }

    @Test
    public void aLocalEffectOfThePanelGoesToThePreviewAndTheEffectButtonTakesItOff() throws Exception {
        MiMainActivity camera = CameraScreen.start();
        // The packs must be loaded before the panel opens, or the local list would have no item 0.
        CameraScreen.waitForPacks(camera);
        CameraScreen.tap(camera.stickerButton);
        assertTrue(camera.localEffectRecycler.isShown());

        // the packs the app unpacks from its assets, by folder name: the collage comes first
        CameraScreen.tap(CameraScreen.item(camera.localEffectRecycler, 0));
        // assertSame shows the applied effect is the registry's own entry, not an equal object.
        assertSame(EffectRegistry.localEffects.get(0), camera.currentLocalEffect);
        assertEquals("collage", camera.currentLocalEffect.folder);
        // getCreatedFromResId tells which drawable resource the button shows: the cancel icon
        // while an effect is applied.
        assertEquals(R.drawable.preview_btn_cancel_effect_select,
                shadowOf(camera.effectApplyButton.getDrawable()).getCreatedFromResId());

        CameraScreen.tap(camera.effectApplyButton);
        assertNull(camera.currentLocalEffect);
        // With no effect applied, the button shows effect_apply_off.
        assertEquals(R.drawable.effect_apply_off, shadowOf(camera.effectApplyButton.getDrawable()).getCreatedFromResId());

        // the filter button brings the filter list back in place of the effects
        CameraScreen.tap(camera.filterToggleButton);
        CameraScreen.tap(camera.filterToggleButton);
        assertTrue(camera.filterRecycler.isShown());
        // The effect list is GONE, not just hidden, so it takes no room next to the filter list.
        assertEquals(View.GONE, camera.effectScroll.getVisibility());
    }

    @Test
    public void aStampGoesOnTheStickerViewMovesWithTheFingerAndItsCornerDeletesIt() throws Exception {
        MiMainActivity camera = CameraScreen.start();
        CameraScreen.tap(camera.stickerButton);
        // Category position 7 opens the stamp list, and its first stamp is placed on stickerView.
        CameraScreen.tap(CameraScreen.item(camera.categoryRecycler, 7));
        assertTrue(camera.stampRecycler.isShown());
        CameraScreen.tap(CameraScreen.item(camera.stampRecycler, 0));
        assertTrue(camera.stickerView.isShown());
        assertEquals(1, camera.stickerView.getBank().size());

        // The bank holds one sticker, under key 1.
        StickerItem sticker = camera.stickerView.getBank().get(1);
        // dstRect is copied because the sticker changes that same object as it moves.
        RectF before = new RectF(sticker.dstRect);
        touch(camera, MotionEvent.ACTION_DOWN, before.centerX(), before.centerY());
        touch(camera, MotionEvent.ACTION_MOVE, before.centerX() + 40, before.centerY() + 30);
        touch(camera, MotionEvent.ACTION_UP, before.centerX() + 40, before.centerY() + 30);
        // A drag of (40, 30) from the centre moves the sticker's rect by the same amounts, within
        // half a pixel.
        assertEquals(before.left + 40, sticker.dstRect.left, 0.5f);
        assertEquals(before.top + 30, sticker.dstRect.top, 0.5f);

        // A down event alone on the delete corner removes the sticker. With an empty bank, the
        // sticker view is set to GONE.
        touch(camera, MotionEvent.ACTION_DOWN, sticker.detectDeleteRect.centerX(), sticker.detectDeleteRect.centerY());
        assertTrue(camera.stickerView.getBank().isEmpty());
        assertEquals(View.GONE, camera.stickerView.getVisibility());
    }

    @Test
    public void theScaleButtonStaysUnderTheFingerAfterATurnAndAMoveStraightOut() {
        MiMainActivity camera = CameraScreen.start();
        CameraScreen.tap(camera.stickerButton);
        CameraScreen.tap(CameraScreen.item(camera.categoryRecycler, 7));
        CameraScreen.tap(CameraScreen.item(camera.stampRecycler, 0));
        StickerItem sticker = camera.stickerView.getBank().get(1);
        // The drag starts from the centre of the scale handle's hit area.
        float x = sticker.detectScaleRect.centerX();
        float y = sticker.detectScaleRect.centerY();
        touch(camera, MotionEvent.ACTION_DOWN, x, y);
        // a turn of about 39 degrees, then 20 px straight away from the sticker's centre
        touch(camera, MotionEvent.ACTION_MOVE, x - 40, y - 28);
        // After each move, the handle's hit rect must still contain the finger, so turning and
        // scaling keep the handle under it.
        assertTrue(sticker.detectScaleRect.contains(x - 40, y - 28));
        touch(camera, MotionEvent.ACTION_MOVE, x - 60, y - 26);
        assertTrue(sticker.detectScaleRect.contains(x - 60, y - 26));
        touch(camera, MotionEvent.ACTION_UP, x - 60, y - 26);
    }

    private static void touch(MiMainActivity camera, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event gets its own down time equal to its event time, and is sent straight to
        // stickerView, not through the activity.
        camera.stickerView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
