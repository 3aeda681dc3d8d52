/*
 * Turns the JSON text of an effect's params file into the params object of one effect kind. Each
 * parse method builds a JSONObject, fills the shared fields through readCommon, then reads its own
 * keys. Required keys go through getString or getInt and throw JSONException when absent, while
 * optional ones fall back to defaults. Text that is not a JSON object throws from the JSONObject
 * constructor before any params object is returned.
 */
package com.lorrivex.camera.main.effect.engine.filter.base;

import com.lorrivex.camera.main.effect.engine.filter.beauty.BeautyParams;
import com.lorrivex.camera.main.effect.engine.filter.collage.CollageParams;
import com.lorrivex.camera.main.effect.engine.filter.color.FilterParams;
import com.lorrivex.camera.main.effect.engine.filter.lut.LutParams;
import com.lorrivex.camera.main.effect.engine.filter.shader.ShaderParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Reads the params.txt of an effect folder (a JSON object). Keys: "name", "need_face",
 * "face_level" for all; "filter", "intensity" (colour); "lut", "intensity" (LUT); "mask",
 * "level" (beauty); "rows", "cols" (collage).
 */
public final class EffectParser {

    /**
     * Only static parse methods, so there is nothing to instantiate.
     */
    private EffectParser() {
    }

    public static ShaderParams parseShaderParams(String json) throws JSONException {
        return readCommon(new ShaderParams(), new JSONObject(json));
    }

    public static FilterParams parseFilterParams(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        FilterParams p = readCommon(new FilterParams(), o);
        p.filter = o.getString("filter");
        // intensity is optional and defaults to 1.0; the double is narrowed to float.
        p.intensity = (float) o.optDouble("intensity", 1.0);
        return p;
    }

    public static LutParams parseLutParams(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        LutParams p = readCommon(new LutParams(), o);
        // The lut key is required: without it getString throws JSONException.
        p.lut = o.getString("lut");
        p.intensity = (float) o.optDouble("intensity", 1.0);
        return p;
    }

    /** Beauty effects track a face unless they say otherwise; the mask is a file of dir. */
    public static BeautyParams parseBeautyParams(String dir, String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        BeautyParams p = readCommon(new BeautyParams(), o);
        // Read again after readCommon so beauty effects default to true where every other kind
        // defaults to false; an explicit need_face gives the same value either way.
        p.needFace = o.optBoolean("need_face", true);
        p.level = o.optInt("level", 0);
        // The null fallback, rather than an empty string, lets an absent mask leave maskPath null.
        String mask = o.optString("mask", null);
        // The mask name is joined to the folder, so mask "m.png" with dir "/x/eyes1face2" gives
        // "/x/eyes1face2/m.png".
        p.maskPath = mask == null ? null : new File(dir, mask).getPath();
        return p;
    }

    public static CollageParams parseCollageParams(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        CollageParams p = readCommon(new CollageParams(), o);
        // Both grid sizes are required; a missing key throws JSONException.
        p.rows = o.getInt("rows");
        p.cols = o.getInt("cols");
        return p;
    }

    /**
     * Fills the fields all kinds share and returns the same object, so each parser builds and
     * fills in one expression; name defaults to an empty string, need_face to false, face_level to
     * 0.
     */
    private static <T extends EffectParams> T readCommon(T p, JSONObject o) {
        p.name = o.optString("name", "");
        p.needFace = o.optBoolean("need_face", false);
        p.faceLevel = o.optInt("face_level", 0);
        return p;
    }
}
