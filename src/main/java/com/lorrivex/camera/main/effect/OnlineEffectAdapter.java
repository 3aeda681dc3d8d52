/*
 * Copies the online effects on the device into an array once, at construction, so later registry
 * reloads do not change items.
 */
package com.lorrivex.camera.main.effect;

import android.content.Context;

import com.lorrivex.camera.main.core.effect.EffectRegistry;
import com.lorrivex.camera.main.effect.source.model.OnlineEffect;

/**
 * The online effects already on the device.
 */
public class OnlineEffectAdapter extends EffectGridAdapter {
    public OnlineEffect[] items;

    public OnlineEffectAdapter(Context context) {
        super(context);
        EffectRegistry.loadOnline();
        items = EffectRegistry.onlineEffects.toArray(new OnlineEffect[0]);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    void bind(Holder holder, int position) {
        holder.label.setText(items[position].name);
    }

    @Override
    void onItemClick(int position) {
        // Items are already known to be on the device, so a tap delivers the effect directly, with
        // no download check.
        deliver(position, items[position]);
    }
}
