/*
 * Tests the two effect grid adapters inside a ListFixture, collecting in delivered every effect
 * their listener reports, null included. setUp sets the application on AppContextHolder so
 * EffectFileUtil can resolve the download directory. It then writes a frame_2 folder whose
 * params.txt the downloaded grid reads when that row is tapped. The first test covers the
 * downloaded grid's special rows and its delete mode; the second covers the scene grid, whose row
 * zero stands for no effect.
 */
package com.lorrivex.camera.main.effect;

import com.lorrivex.camera.main.ListFixture;
import com.lorrivex.camera.main.core.app.context.AppContextHolder;
import com.lorrivex.camera.main.effect.source.EffectFileUtil;
import com.lorrivex.camera.main.effect.source.model.OnlineEffect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EffectGridsTest {
    /**
     * Effects in tap order. A tap that delivers nothing leaves the list unchanged, which is how
     * the tests detect rows that must not notify.
     */
    private final List<OnlineEffect> delivered = new ArrayList<>();
    private final EffectGridAdapter.OnEffectChangeListener listener = new EffectGridAdapter.OnEffectChangeListener() {
        @Override
        public void onEffectChanged(OnlineEffect effect) {
            delivered.add(effect);
        }
    };

    @Before
    public void setUp() throws IOException {
        AppContextHolder.instance = new AppContextHolder();
        AppContextHolder.instance.application = RuntimeEnvironment.getApplication();
        File folder = new File(EffectFileUtil.getDownloadDir(), "frame_2");
        folder.mkdirs();
        try (FileWriter out = new FileWriter(new File(folder, "params.txt"))) {
            out.write("{\"type\": 2, \"name\": \"Frame two\"}");
        }
    }

    @Test
    public void downloadedGridDeliversTheTappedEffectAndDeletesInDeleteMode() {
        // Row 0 is the "delete" entry, row 1 the real frame_2 folder and row 2 the "null" entry;
        // only row 1 names a folder on disk.
        DownloadEffectAdapter adapter = new DownloadEffectAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList("delete", "frame_2", "null")));
        adapter.setOnEffectChangeListener(listener);
        ListFixture fixture = new ListFixture(adapter);

        // Tapping the "null" row first delivers nothing, so after the tap on row 1 exactly one
        // effect has arrived, parsed from frame_2's params.txt.
        fixture.tap(2);
        fixture.tap(1);
        assertEquals(1, delivered.size());
        assertEquals("Frame two", delivered.get(0).name);
        // item() lays the list out again, so the selected flag read here is the one rebound after
        // the tap and after clearSelection.
        assertTrue(fixture.item(1).isSelected());
        adapter.clearSelection();
        assertFalse(fixture.item(1).isSelected());

        // Tapping the delete row switches the grid to delete mode. Tapping frame_2 then removes
        // its folder from disk instead of delivering it, so the count stays at one.
        fixture.tap(0);
        fixture.tap(1);
        assertEquals(1, delivered.size());
        assertFalse(new File(EffectFileUtil.getDownloadDir(), "frame_2").exists());
    }

    @Test
    public void scenesGridKeepsRowZeroForNone() {
        SceneEffectAdapter adapter = new SceneEffectAdapter(RuntimeEnvironment.getApplication());
        // Data paths and thumbnail paths are parallel lists. The thumbnail file does not exist,
        // and binding must still succeed.
        adapter.setData(Arrays.asList("effects/frame_2.zip"), Arrays.asList("/missing/frame_2.png"));
        adapter.setOnEffectChangeListener(listener);
        ListFixture fixture = new ListFixture(adapter);

        // Row 0 delivers null for no effect. Row 1 maps to the first data entry, whose id is the
        // zip's file name without its folder and extension.
        fixture.tap(0);
        fixture.tap(1);
        assertNull(delivered.get(0));
        assertEquals("frame_2", delivered.get(1).id);
        adapter.setSelection(0);
        // refresh must rebind the rows from the new selection; item() lays the list out again
        // before row 0 is read.
        adapter.refresh();
        assertFalse(fixture.item(0).isSelected());
    }
}
