/*
 * Holds one shared slot of untyped data for the whole process.
 */
package com.lorrivex.camera.main.effect.util.cache;

/**
 * The effect resources kept between uses; the camera screen drops them when it is destroyed.
 */
public class ResourceCache {
    /**
     * One static instance, so every caller shares the same data field.
     */
    public static final Holder holder = new Holder();

    public static class Holder {
        public Object data;
    }
}
