/*
 * Backs a RecyclerView of stamp images for the camera's stamp panel. Binding decodes each image
 * either from the assets or from a file path, depending on fromAssets, and getItemCount reads the
 * same flag so the count and the lookups stay in step. The single selected index lives in the
 * adapter. Each tap compares it with the tapped position and then either notifies onStampClick or
 * clears the mark and notifies onClear.
 */
package com.lorrivex.camera.main.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorrivex.camera.main.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The stamp grid: the bundled stamps (asset paths) while fromAssets is set, else the sticker
 * files of filePaths. A tap marks the stamp and reports it; a second tap on the marked stamp
 * clears the stickers.
 */
public class EmojiPanelAdapter extends RecyclerView.Adapter<EmojiPanelAdapter.Holder> {

    public interface OnStampClickListener {
        void onStampClick(int position);

        void onClear();
    }

    private final Context context;
    private final List<String> assetPaths;
    /**
     * Callers that flip fromAssets or replace filePaths must call notifyDataSetChanged themselves,
     * because changing these public fields notifies nothing.
     */
    public boolean fromAssets;
    public List<String> filePaths = new ArrayList<>();
    /**
     * -1 means no stamp is marked.
     */
    private int selected = -1;
    private OnStampClickListener listener;

    public EmojiPanelAdapter(Context context, List<String> assetPaths) {
        this.context = context;
        this.assetPaths = assetPaths;
    }

    public void setOnItemClickListener(OnStampClickListener listener) {
        this.listener = listener;
    }

    public void clearSelection() {
        selected = -1;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stamp, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        if (fromAssets) {
            // try-with-resources closes the asset stream. A missing or unreadable asset leaves the
            // cell blank instead of failing the bind.
            try (InputStream in = context.getAssets().open(assetPaths.get(position))) {
                holder.image.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                holder.image.setImageDrawable(null);
            }
        } else {
            holder.image.setImageBitmap(BitmapFactory.decodeFile(filePaths.get(position)));
        }
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current adapter position is read at tap time, since the bound
                // position can be stale after changes. Without a listener the tap changes nothing,
                // not even the mark.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION || listener == null) {
                    return;
                }
                if (position == selected) {
                    clearSelection();
                    listener.onClear();
                } else {
                    // Every cell is rebound so the old mark clears and the new one shows.
                    selected = position;
                    notifyDataSetChanged();
                    listener.onStampClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fromAssets ? assetPaths.size() : filePaths.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView;
        }
    }
}
