/*
 * Binds a given list of bundled effects into the shared item_effect rows, reusing
 * EffectGridAdapter.Holder but none of that class's logic. Selection is a single int; a click
 * moves it, repaints the grid and passes the effect at that position to the listener.
 */
package com.lorrivex.camera.main.effect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.effect.source.model.LocalEffect;

import java.util.List;

/**
 * The bundled effects grid. A tap marks the effect and hands it to the listener.
 */
public class LocalEffectAdapter extends RecyclerView.Adapter<EffectGridAdapter.Holder> {

    public interface OnEffectChangeListener {
        void onEffectChanged(LocalEffect effect);
    }

    /**
     * Kept by reference, so changes the caller makes to the list show up after a notify call.
     */
    private final List<LocalEffect> effects;
    private OnEffectChangeListener listener;
    private int selectedPosition = -1;

    /**
     * The context is taken but not stored.
     */
    public LocalEffectAdapter(Context context, List<LocalEffect> effects) {
        this.effects = effects;
    }

    public void setOnEffectChangeListener(OnEffectChangeListener listener) {
        this.listener = listener;
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public EffectGridAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectGridAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(final EffectGridAdapter.Holder holder, int position) {
        holder.label.setText(effects.get(position).name);
        // Bundled effects are always present, so the download marker stays hidden.
        holder.state.setVisibility(View.GONE);
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, because rows can move after
                // binding; NO_POSITION means the row is being removed.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                selectedPosition = position;
                // Repaints every row, so the row that was marked before loses its mark.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onEffectChanged(effects.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }
}
