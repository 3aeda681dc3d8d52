/*
 * Shows a caller-supplied list of names, where "delete" and "null" are sentinels and any other
 * string names a folder in the download dir. A tap does one of three things: it toggles delete
 * mode, deletes a folder and blanks its slot in place, or looks the name up as an online effect
 * and hands it on through deliver.
 */
package com.lorrivex.camera.main.effect;

import android.content.Context;

import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.effect.source.EffectFileUtil;
import com.lorrivex.camera.main.effect.source.model.OnlineEffect;
import com.lorrivex.camera.main.effect.storage.FilterFileManager;

import java.io.File;
import java.util.List;

/**
 * The downloaded effects: "delete" first, then the effect folders, then empty "null" places. The
 * delete entry switches delete mode, in which a tap removes the effect from the device.
 */
public class DownloadEffectAdapter extends EffectGridAdapter {
    private List<String> names;
    private boolean deleteMode;

    public DownloadEffectAdapter(Context context, List<String> names) {
        super(context);
        this.names = names;
    }

    public void setData(List<String> names) {
        this.names = names;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    @Override
    void bind(Holder holder, int position) {
        String name = names.get(position);
        if (name.equals("delete")) {
            holder.label.setText(deleteMode ? R.string.effect_delete_done : R.string.effect_delete);
        } else if (!name.equals("null")) {
            holder.label.setText(name);
        }
    }

    @Override
    void onItemClick(int position) {
        String name = names.get(position);
        if (name.equals("delete")) {
            deleteMode = !deleteMode;
            notifyDataSetChanged();
        } else if (name.equals("null")) {
            return;
        } else if (deleteMode) {
            FilterFileManager.deleteRecursive(new File(EffectFileUtil.getDownloadDir(), name).getAbsolutePath());
            // The slot is overwritten rather than removed, so the other items keep their
            // positions, and the caller's list, which is the same object, now holds "null" there.
            names.set(position, "null");
            // A deleted effect cannot stay marked.
            if (selectedPosition == position) {
                selectedPosition = -1;
            }
            notifyDataSetChanged();
        } else {
            // findOnline reloads the registry, so a folder whose params.txt is missing or
            // unreadable gives null and the tap does nothing.
            OnlineEffect effect = findOnline(name);
            if (effect != null) {
                deliver(position, effect);
            }
        }
    }
}
