package com.edit.imageeditlibrary.editimage.FilterShop;

import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MiShopActivityTest {

    @Test
    public void returnsTheChosenFilter() {
        MiShopActivity activity = Robolectric.buildActivity(MiShopActivity.class).setup().get();
        ListView filters = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        filters.performItemClick(null, 5, 5);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(1, shadow.getResultCode());
        assertEquals("seaside_a", shadow.getResultIntent().getStringExtra("apply_filter"));
    }
}
