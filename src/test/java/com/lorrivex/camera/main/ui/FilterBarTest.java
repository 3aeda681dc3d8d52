/*
 * Runs the camera screen under the CameraScreen rule and checks the filter bar. Choosing a filter
 * sets the renderer's currentFilterType, and the settings button resets it to NONE. A long press
 * moves a filter into the favourites at position 2, and afterwards both the bar and the shop
 * result still set the right lookup image. Favourites live in static lists on FilterAdapter and in
 * filter_table, both of which outlive one activity, so they are wiped before and after every test
 * to keep the tests independent of their order.
 */
package com.lorrivex.camera.main.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.edit.imageeditlibrary.editimage.FilterShop.MiShopActivity;
import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.db.FilterDbHelper;
import com.lorrivex.camera.main.filter.helper.FilterType;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilterBarTest {

    @Rule
    public final CameraScreen screen = new CameraScreen();

    @Before
    public void setUp() {
        forgetFavourites();
    }

    @After
    public void tearDown() {
        forgetFavourites();
    }

    /** The favourites live in static lists and a database helper kept for the whole process. */
    private static void forgetFavourites() {
        // New empty lists replace the old ones, and delete with a null where clause removes every
        // row of filter_table.
        FilterAdapter.typeNames = new ArrayList<>();
        FilterAdapter.favoriteNames = new ArrayList<>();
        FilterDbHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .delete("filter_table", null, null);
    }

    @Test
    public void aFilterChosenInTheBarGoesToTheRendererAndResetTakesItOff() throws Exception {
        MiMainActivity camera = CameraScreen.start();
        // the buttons of the bar stay after the start (pro mode alone hides them)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(camera.filterToggleButton.isShown() && camera.beautyButton.isShown()
                && camera.effectApplyButton.isShown());
        CameraScreen.tap(camera.filterToggleButton);
        assertTrue(camera.filterRecycler.isShown());

        FilterType type = camera.filterAdapter.getFilterType(5);
        CameraScreen.tap(CameraScreen.item(camera.filterRecycler, 5));
        // The type at position 5 is read before the tap and must reach glRender unchanged.
        assertEquals(type, camera.glRender.currentFilterType);
        assertEquals(View.VISIBLE, camera.bottomContainer.getVisibility());
        assertEquals(View.VISIBLE, camera.settingsButton.getVisibility());

        CameraScreen.tap(camera.settingsButton);
        // The reset is expected to hide the button with INVISIBLE, which keeps its layout space,
        // not GONE.
        assertEquals(FilterType.NONE, camera.glRender.currentFilterType);
        assertEquals(View.INVISIBLE, camera.settingsButton.getVisibility());

        // a second tap on the filter button closes the bar again
        CameraScreen.tap(camera.filterToggleButton);
        assertEquals(View.GONE, camera.previewContainer.getVisibility());
    }

    @Test
    public void aLongPressedFilterIsKeptAmongTheFavouritesForTheNextStart() throws Exception {
        MiMainActivity camera = CameraScreen.start();
        CameraScreen.tap(camera.filterToggleButton);
        FilterType type = camera.filterAdapter.getFilterType(7);
        CameraScreen.item(camera.filterRecycler, 7).performLongClick();
        // The filter long-pressed at position 7 is expected at position 2 at once, without a
        // restart.
        assertEquals(type, camera.filterAdapter.getFilterType(2));
        CameraScreen.tap(camera.filterToggleButton);

        // a new process: the favourites come from filter_table alone
        FilterAdapter.typeNames = new ArrayList<>();
        FilterAdapter.favoriteNames = new ArrayList<>();
        ActivityController<MiMainActivity> next = Robolectric.buildActivity(MiMainActivity.class).create();
        // filter_table is read on a thread of its own, which onStart relies on having finished
        for (int i = 0; i < 50 && next.get().savedFilterTypes.isEmpty(); i++) {
            Thread.sleep(20);
        }
        // Until here the activity is only created, so onStart runs after savedFilterTypes is
        // filled, or after the polling gives up about one second (50 × 20 ms) later.
        next.start().postCreate(null).resume().visible();
        assertEquals(type, next.get().filterAdapter.getFilterType(2));
        // typeNames is rebuilt from filter_table alone and holds just the one favourite name.
        assertEquals(Arrays.asList(type.name()), FilterAdapter.typeNames);
        // the favourite leaves its old place: the bar keeps its length
        assertEquals(95 + 11, next.get().filterAdapter.getItemCount());
    }

    @Test
    public void afterAFavouriteTheBarAndTheShopStillApplyTheFilterPicked() throws Exception {
        MiMainActivity camera = CameraScreen.start();
        CameraScreen.tap(camera.filterToggleButton);
        CameraScreen.item(camera.filterRecycler, 7).performLongClick();
        // the bar's "life", the third after the 95 built-ins
        camera.filterRecycler.scrollToPosition(97);
        // Scrolling first makes the RecyclerView lay out position 97, so a view exists for it.
        View life = CameraScreen.item(camera.filterRecycler, 97);
        assertEquals("life", ((TextView) life.findViewById(R.id.filter_name)).getText().toString());
        CameraScreen.tap(life);
        // The path doubles as the failure message, so a failing run shows the lookup image that
        // was actually set.
        assertTrue(camera.glRender.lookupFilterPath, camera.glRender.lookupFilterPath.endsWith("/life.png"));

        // the shop's last pick, "season"
        camera.filterRecycler.scrollToPosition(0);
        assertEquals(FilterType.STORE, camera.filterAdapter.getFilterType(0));
        CameraScreen.tap(CameraScreen.item(camera.filterRecycler, 0));
        // The STORE entry is expected to start MiShopActivity for a result, with request code 3.
        ShadowActivity.IntentForResult started = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MiShopActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(3, started.requestCode);
        // Feeds back result code 1 with apply_filter set to season.
        shadowOf(camera).receiveResult(started.intent, 1, new Intent().putExtra("apply_filter", "season"));
        assertTrue(camera.glRender.lookupFilterPath, camera.glRender.lookupFilterPath.endsWith("/season.png"));
        // Position 105, the last of the 106 entries, is expected to show as selected after the
        // shop's pick.
        assertTrue(CameraScreen.item(camera.filterRecycler, 105).isSelected());
    }
}
