/*
 * Checks that MiMainActivity.createFilter turns an effect type number and a folder path into the
 * expected effect. Each case builds a folder under a temporary directory, which may hold
 * params.txt and glsl. It then reads the private effect field of the returned EffectChangeSource
 * by reflection to see which effect it wraps. Missing files, unparsable parameters and a negative
 * type are all expected to leave a PassThroughEffect inside.
 */
package com.lorrivex.camera.main.ui;

import com.lorrivex.camera.main.effect.engine.filter.base.PassThroughEffect;
import com.lorrivex.camera.main.effect.engine.filter.base.EffectChangeSource;
import com.lorrivex.camera.main.effect.engine.filter.beauty.BeautyEffect;
import com.lorrivex.camera.main.effect.engine.filter.beauty.NoOpEffect;
import com.lorrivex.camera.main.effect.engine.filter.collage.CollageEffect;
import com.lorrivex.camera.main.effect.engine.filter.color.FilterEffect;
import com.lorrivex.camera.main.effect.engine.filter.lut.EmptyLutEffect;
import com.lorrivex.camera.main.effect.engine.filter.lut.IdentityLutEffect;
import com.lorrivex.camera.main.effect.engine.filter.lut.LutEffect;
import com.lorrivex.camera.main.effect.engine.filter.shader.ShaderEffect;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** MiMainActivity.createFilter: the effect of each type from its folder, and the plain effect on errors. */
@RunWith(RobolectricTestRunner.class)
public class CreateFilterTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Returns the path of a new subfolder; a null params or glsl leaves that file out, which is
     * how the error cases get folders with missing files.
     */
    private String folder(String name, String params, String glsl) throws IOException {
        File dir = temp.newFolder(name);
        if (params != null) {
            Files.write(new File(dir, "params.txt").toPath(), params.getBytes("UTF-8"));
        }
        if (glsl != null) {
            Files.write(new File(dir, "glsl").toPath(), glsl.getBytes("UTF-8"));
        }
        return dir.getPath();
    }

    /**
     * The field is private, so setAccessible is needed, and getDeclaredField finds it only if
     * EffectChangeSource itself declares it.
     */
    private static Object effectOf(EffectChangeSource source) throws Exception {
        Field effect = EffectChangeSource.class.getDeclaredField("effect");
        effect.setAccessible(true);
        return effect.get(source);
    }

    /**
     * Comparing getClass exactly means a subclass of the expected effect fails the check.
     */
    private static void assertWraps(Class<?> expected, EffectChangeSource source) throws Exception {
        assertTrue(source instanceof NoOpEffect);
        assertEquals(expected, effectOf(source).getClass());
    }

    @Test
    public void eachTypeGetsItsEffect() throws Exception {
        assertWraps(ShaderEffect.class, MiMainActivity.createFilter(0, folder("shader", "{\"name\":\"s\"}", "void main(){}")));
        assertWraps(FilterEffect.class, MiMainActivity.createFilter(1, folder("filter", "{\"filter\":\"OSLO\"}", null)));
        assertWraps(LutEffect.class, MiMainActivity.createFilter(2, folder("lut", "{\"lut\":\"lut.png\"}", "void main(){}")));
        // Type 3 is expected to be a BeautyEffect itself, so no inner effect is read.
        EffectChangeSource beauty = MiMainActivity.createFilter(3, folder("beauty", "{\"level\":2}", null));
        assertTrue(beauty instanceof BeautyEffect);
        assertWraps(CollageEffect.class, MiMainActivity.createFilter(4, folder("collage", "{\"rows\":2,\"cols\":2}", null)));
        // Types 5 and 6 get the bare temporary root with no params.txt or glsl in it, yet still
        // expect their own effects.
        assertWraps(IdentityLutEffect.class, MiMainActivity.createFilter(5, temp.getRoot().getPath()));
        assertWraps(EmptyLutEffect.class, MiMainActivity.createFilter(6, temp.getRoot().getPath()));
    }

    @Test
    public void missingFilesBadParamsAndNegativeTypesKeepThePlainEffect() throws Exception {
        // Folder contents per line: nothing at all, params without glsl, text that is not JSON,
        // and valid params under type -1.
        assertWraps(PassThroughEffect.class, MiMainActivity.createFilter(1, folder("none", null, null)));
        assertWraps(PassThroughEffect.class, MiMainActivity.createFilter(0, folder("noglsl", "{}", null)));
        assertWraps(PassThroughEffect.class, MiMainActivity.createFilter(1, folder("bad", "not json", null)));
        assertWraps(PassThroughEffect.class, MiMainActivity.createFilter(-1, folder("negative", "{\"filter\":\"OSLO\"}", null)));
    }
}
