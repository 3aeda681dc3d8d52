/*
 * RecyclerView adapter that shows one text tab per entry of the sticker_categories string array
 * and keeps a single selected index. A tap highlights the tab and saves its index under
 * "sticker_tab_click_index" in the default preferences. It then passes the position, plus a folder
 * path for the two folder tabs, to the listener. showCategory changes the highlight without saving
 * or calling back.
 */
package com.lorrivex.camera.main.ui;

import android.app.Dialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.effect.EffectDownloader;
import com.lorrivex.camera.main.effect.source.EffectFileUtil;

import java.io.File;

/**
 * The category tabs of the sticker and effect panel: 0 downloaded, 1 online, 2 new, 3 summer,
 * 4 scenes, 5 frame, 6 glasses, 7 bundled stamps, 8 emojis, 9 other. Tabs 8 and 9 are folders of
 * downloaded stickers, handed to the listener with the tap. The last tab tapped is remembered.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {

    public interface OnCategoryClickListener {
        void onCategoryClick(int position, String folderPath);
    }

    public final Context context;
    public final String[] labels;
    /** A dialog shown over the panel, dismissed when the camera screen pauses. */
    public Dialog dialog;
    public final EffectDownloader downloader = new EffectDownloader();
    /** The emoji tab (not the "other" one) was chosen last. */
    public boolean emojiMode;
    /**
     * -1 matches no position, so no tab is highlighted until one is chosen.
     */
    private int selected = -1;
    private OnCategoryClickListener listener;

    public CategoryAdapter(Context context) {
        this.context = context;
        this.labels = context.getResources().getStringArray(R.array.sticker_categories);
    }

    public void setOnItemClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    /** Marks a tab without telling the listener. */
    public void showCategory(int position) {
        selected = position;
        // Any other tab leaves emojiMode unchanged, so it still reflects the last folder tab
        // chosen.
        if (position == 8 || position == 9) {
            emojiMode = position == 8;
        }
        // A full rebind is needed so that the previously selected tab loses its highlight as well.
        notifyDataSetChanged();
    }

    static String folderOf(int position) {
        if (position == 8) {
            return new File(EffectFileUtil.getStickerDir(), "emojis").getPath();
        }
        if (position == 9) {
            return new File(EffectFileUtil.getStickerDir(), "other").getPath();
        }
        // Tabs 0 to 7 are not folder tabs and get null.
        return null;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.label.setText(labels[position]);
        holder.label.setSelected(position == selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because rows may have moved since binding;
                // NO_POSITION means the holder is no longer in the list.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The highlight and emojiMode are updated before the save and the callback, so the
                // listener already sees the new selection.
                showCategory(position);
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putInt("sticker_tab_click_index", position).apply();
                if (listener != null) {
                    listener.onCategoryClick(position, folderOf(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return labels.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView label;

        Holder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.option_label);
        }
    }
}
