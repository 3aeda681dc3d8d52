/*
 * Robolectric test of a filter choice making the round trip from the shop to the camera. Picking a
 * row in MiShopActivity sets result code 1 and an apply_filter name. Handing that result to
 * MiMainActivity.onActivityResult with request code 3 makes its renderer use a lookup filter for
 * that name. The CameraScreen rule prepares the device around the test.
 */
package com.edit.imageeditlibrary.editimage.FilterShop;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorrivex.camera.main.filter.helper.FilterType;
import com.lorrivex.camera.main.ui.CameraScreen;
import com.lorrivex.camera.main.ui.MiMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MiShopActivityTest {
    @Rule
    public final CameraScreen screen = new CameraScreen();

    @Test
    public void returnsTheChosenFilterAndTheCameraAppliesIt() {
        MiShopActivity activity = Robolectric.buildActivity(MiShopActivity.class).setup().get();
        // The list has no id, so it is found as the first child of the content frame.
        ListView filters = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Clicks position 5 with id 5 and no view. In this list, position 5 is "seaside_a".
        filters.performItemClick(null, 5, 5);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(1, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("seaside_a", result.getStringExtra("apply_filter"));

        MiMainActivity camera = Robolectric.buildActivity(MiMainActivity.class).setup().get();
        // Calls the callback directly instead of starting the shop from the camera, using request
        // code 3 and the shop's result code 1.
        camera.onActivityResult(3, 1, result);
        // The filter name resolves to a PNG lookup table path ending in the same name.
        assertTrue(camera.glRender.lookupFilterPath.endsWith("seaside_a.png"));
        assertEquals(FilterType.LOOKUP_FILTER, camera.glRender.currentFilterType);
    }
}
