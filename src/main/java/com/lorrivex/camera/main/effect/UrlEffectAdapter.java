/*
 * Each row maps to item index i = position - rowOffset(), and i is used for icons, URLs,
 * preference keys and downloader tags. Subclasses supply prefKey and may add a row offset and
 * download hooks. Whether an item is downloaded is read from the file system every time, by
 * checking that its folder is a directory, not from the preference. A tap delivers the effect, is
 * ignored while its download runs, or starts a download and repaints the row when it ends.
 */
package com.lorrivex.camera.main.effect;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

import com.base.common.util.UrlUtil;
import com.bumptech.glide.Glide;
import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.effect.source.EffectFileUtil;
import com.lorrivex.camera.main.effect.source.model.OnlineEffect;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * An online-effect grid filled from download URLs and icons. An effect is downloaded into the
 * download folder on its first tap (its preference reads "downloading" meanwhile) and applied on
 * the next; its id is the URL's file name without the extension.
 */
public abstract class UrlEffectAdapter extends EffectGridAdapter {
    List<String> urls = new ArrayList<>();
    List<String> icons = new ArrayList<>();

    UrlEffectAdapter(Context context) {
        super(context);
    }

    public void setData(List<String> urls, List<String> icons) {
        this.urls = urls;
        this.icons = icons;
        notifyDataSetChanged();
    }

    /** The preference that holds the download state of item i. */
    abstract String prefKey(int i);

    /** Rows before the first effect (the scenes grid keeps row 0 for "none"). */
    int rowOffset() {
        return 0;
    }

    void downloadStarted() {
    }

    void downloadEnded() {
    }

    static String idOf(String url) {
        String name = UrlUtil.getFileName(url);
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        // Only the last extension is stripped, and a name whose only dot is at the start is kept
        // whole: "a.b.zip" gives "a.b", and ".zip" stays ".zip".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    static File folderOf(String id) {
        return new File(EffectFileUtil.getDownloadDir(), id);
    }

    @Override
    public int getItemCount() {
        return urls.size() + rowOffset();
    }

    @Override
    void bind(Holder holder, int position) {
        int i = position - rowOffset();
        // Missing icons are allowed, but urls must have an entry for every item, since urls.get(i)
        // below has no bounds check.
        if (i < icons.size()) {
            Glide.with(context).load(icons.get(i)).into(holder.icon);
        }
        // The label numbers items from 1, whatever the row offset.
        holder.label.setText(String.valueOf(i + 1));
        String id = idOf(urls.get(i));
        // With no usable id or no folder yet, the marker shows "downloading" while the downloader
        // still holds tag i, and "download" otherwise.
        if (id == null || !folderOf(id).isDirectory()) {
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setText(downloader.isRunning(i) ? R.string.effect_downloading : R.string.effect_download);
        }
    }

    @Override
    void onItemClick(final int position) {
        final int i = position - rowOffset();
        final String id = idOf(urls.get(i));
        if (id == null) {
            return;
        }
        // An existing folder means the item is downloaded; it is delivered only if its params.txt
        // made it a registered effect.
        if (folderOf(id).isDirectory()) {
            OnlineEffect effect = findOnline(id);
            if (effect != null) {
                deliver(position, effect);
            }
            return;
        }
        if (downloader.isRunning(i)) {
            return;
        }
        // The preference is written first, then the hook runs, then the download starts, so the
        // state already reads "downloading" before any result can arrive.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(prefKey(i), "downloading").apply();
        downloadStarted();
        downloader.download(i, urls.get(i), folderOf(id), new EffectDownloader.Callback() {
            @Override
            public void onDone(boolean success) {
                downloadEnded();
                // Putting null removes the key, and this happens for success and failure alike.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString(prefKey(i), null).apply();
                // The callback runs on the main thread, so the row can be repainted here; binding
                // it again rechecks the folder and the downloader.
                notifyItemChanged(position);
            }
        });
        // Repaints at once, so the marker switches to "downloading" now that isRunning(i) is true.
        notifyItemChanged(position);
    }
}
