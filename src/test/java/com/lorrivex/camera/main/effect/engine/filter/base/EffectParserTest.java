/*
 * Tests EffectParser's static methods, which turn params JSON into the parameter object of each
 * effect kind, and how an effect source reports its face needs to a listener. The first test
 * checks the fields each parser reads and its defaults. The second checks that malformed text or a
 * missing required key raises JSONException instead of producing an object. The third checks that
 * registering a listener reports the wrapped effect's face mode at once.
 */
package com.lorrivex.camera.main.effect.engine.filter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorrivex.camera.main.effect.engine.filter.beauty.BeautyParams;
import com.lorrivex.camera.main.effect.engine.filter.beauty.NoOpEffect;
import com.lorrivex.camera.main.effect.engine.filter.collage.CollageParams;
import com.lorrivex.camera.main.effect.engine.filter.color.FilterParams;
import com.lorrivex.camera.main.effect.engine.filter.lut.LutParams;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EffectParserTest {

    @Test
    public void parsesEachKind() throws JSONException {
        FilterParams filter = EffectParser.parseFilterParams("{\"name\":\"warm\",\"filter\":\"OSLO\",\"intensity\":0.5}");
        assertEquals("warm", filter.name);
        assertEquals("OSLO", filter.filter);
        // A delta of 0 demands exact equality; 0.5 and 1 are exact as floats, so the parsed value
        // must match with no rounding.
        assertEquals(0.5f, filter.intensity, 0f);
        // A colour filter does not ask for face detection.
        assertFalse(filter.needsFace());

        LutParams lut = EffectParser.parseLutParams("{\"lut\":\"lut.png\"}");
        assertEquals("lut.png", lut.lut);
        // The JSON has no intensity key, so 1 is the parser's default.
        assertEquals(1f, lut.intensity, 0f);

        // Both rows and cols are required; with cols missing the parser throws, as
        // rejectsBadParams shows.
        CollageParams collage = EffectParser.parseCollageParams("{\"rows\":2,\"cols\":3}");
        assertEquals(2, collage.rows);
        assertEquals(3, collage.cols);

        // A beauty effect needs a face unless it says otherwise; its mask is a file of its folder.
        BeautyParams beauty = EffectParser.parseBeautyParams("/fx/b", "{\"level\":4,\"face_level\":3,\"mask\":\"m.png\"}");
        assertTrue(beauty.needsFace());
        assertEquals(4, beauty.level);
        assertEquals(3, beauty.getFaceLevel());
        // The mask name is joined to the folder passed as the first argument, built through File
        // so the separator matches the platform.
        assertEquals(new File("/fx/b", "m.png").getPath(), beauty.maskPath);
        // With need_face false and no mask key, maskPath stays null rather than pointing at the
        // folder.
        assertNull(EffectParser.parseBeautyParams("/fx/b", "{\"need_face\":false}").maskPath);
    }

    @Test
    public void rejectsBadParams() {
        // One input is not JSON at all; the other is valid JSON missing the required filter key.
        // Both must throw JSONException.
        String[] bad = {"not json", "{\"name\":\"no filter key\"}"};
        for (String json : bad) {
            try {
                EffectParser.parseFilterParams(json);
                // fail(json) names the input that was wrongly accepted.
                fail(json);
            } catch (JSONException expected) {
            }
        }
        try {
            EffectParser.parseCollageParams("{\"rows\":2}");
            fail();
        } catch (JSONException expected) {
        }
    }

    @Test
    public void tellsTheListenerWhatFaceTheEffectNeeds() throws JSONException {
        final List<String> calls = new ArrayList<>();
        // Each callback is recorded as "level faceMode", so the whole call history can be compared
        // as one string.
        EffectChangeSource.CameraEventListener listener = (level, faceMode) -> calls.add(level + " " + faceMode);

        EffectChangeSource plain = new NoOpEffect();
        // The effect is set before any listener exists, so that step reports nothing. setListener
        // then reports the current state once, giving exactly one recorded call: level 0 and
        // no_need_face for a pass-through effect.
        plain.setEffect(new PassThroughEffect());
        plain.setListener(listener);

        assertEquals("[0 no_need_face]", calls.toString());
    }
}
