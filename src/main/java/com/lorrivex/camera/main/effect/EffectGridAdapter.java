/*
 * A base RecyclerView adapter for effect grids. Subclasses supply the item count, bind each row's
 * content and react to taps. This class inflates item_effect, resets each recycled row, applies
 * the single selection mark and routes clicks. Selection is one int position, repainted with
 * notifyDataSetChanged, and findOnline plus deliver form the shared path from an id to the
 * listener.
 */
package com.lorrivex.camera.main.effect;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.core.effect.EffectRegistry;
import com.lorrivex.camera.main.effect.source.model.OnlineEffect;

/**
 * A grid of online effects on the camera screen. A tap on an effect on the device marks it and
 * hands it to the listener; only one item is marked at a time.
 */
public abstract class EffectGridAdapter extends RecyclerView.Adapter<EffectGridAdapter.Holder> {

    public interface OnEffectChangeListener {
        void onEffectChanged(OnlineEffect effect);
    }

    public final Context context;
    /** A dialog shown over the grid, dismissed when the camera screen pauses. */
    public Dialog dialog;
    /**
     * Each adapter has its own downloader, and subclasses use item indexes as its tags, so tags
     * are unique only within one grid.
     */
    public final EffectDownloader downloader = new EffectDownloader();
    /**
     * -1 marks nothing, and since only one position can match, at most one row is ever selected.
     */
    int selectedPosition = -1;
    OnEffectChangeListener listener;

    EffectGridAdapter(Context context) {
        this.context = context;
    }

    public void setOnEffectChangeListener(OnEffectChangeListener listener) {
        this.listener = listener;
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setSelection(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /** Marks the item and tells the listener. */
    void deliver(int position, OnlineEffect effect) {
        // The mark is set first, so even with no listener the item still shows as marked.
        setSelection(position);
        if (listener != null) {
            listener.onEffectChanged(effect);
        }
    }

    /** The online effect with this id among those on the device, or null. */
    static OnlineEffect findOnline(String id) {
        // Reloads from disk on every call, so a download that has just finished is found; the
        // reload runs on the caller's thread.
        EffectRegistry.loadOnline();
        for (OnlineEffect effect : EffectRegistry.onlineEffects) {
            if (effect.id.equals(id)) {
                return effect;
            }
        }
        return null;
    }

    abstract void bind(Holder holder, int position);

    abstract void onItemClick(int position);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // A recycled view keeps the previous row's icon, text and state; clearing them first means
        // bind only needs to set what applies to this row.
        holder.icon.setImageDrawable(null);
        holder.label.setText(null);
        holder.state.setVisibility(View.GONE);
        bind(holder, position);
        // Applied after bind, so a subclass's bind cannot leave a stale mark.
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than captured at bind,
                // because rows can move after notify calls; NO_POSITION means the row is being
                // removed or is not laid out yet.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(position);
                }
            }
        });
    }

    /**
     * Looks up the three child views once for each inflated row; item_effect must contain all
     * three ids.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;
        /** Marks an item still to be downloaded, or downloading. */
        final TextView state;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.effect_icon);
            label = (TextView) itemView.findViewById(R.id.effect_label);
            state = (TextView) itemView.findViewById(R.id.effect_state);
        }
    }
}
