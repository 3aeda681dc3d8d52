/*
 * setEffect and setListener each store their value and then notify, but only once both are
 * non-null, so the call order does not matter: whichever comes second sends the first report.
 * Setting the effect to null sends nothing, and the listener keeps the last state it was told.
 */
package com.lorrivex.camera.main.effect.engine.filter.base;

/**
 * The effect handed to the preview: holds the inner effect, the orientation and the listener,
 * and tells the listener what face tracking the effect needs whenever either is set.
 */
public abstract class EffectChangeSource {

    public interface CameraEventListener {
        /** faceMode is "need_face" or "no_need_face". */
        void onFaceStateChanged(int level, String faceMode);
    }

    protected Effect effect;
    protected CameraEventListener listener;
    /**
     * Only stored; setting it sends no notification.
     */
    protected int orientation;

    public void setEffect(Effect effect) {
        this.effect = effect;
        notifyFaceState();
    }

    public void setListener(CameraEventListener listener) {
        this.listener = listener;
        notifyFaceState();
    }

    public void setOrientation(int degrees) {
        orientation = degrees;
    }

    /**
     * With no effect, the level is 0 and no face is needed.
     */
    protected int getFaceLevel() {
        return effect != null ? effect.getFaceLevel() : 0;
    }

    protected boolean needsFace() {
        return effect != null && effect.needsFace();
    }

    private void notifyFaceState() {
        if (listener != null && effect != null) {
            listener.onFaceStateChanged(getFaceLevel(), needsFace() ? "need_face" : "no_need_face");
        }
    }
}
