/*
 * Renders one TextView per switch state. The label comes from LABELS by position, with the timer
 * duration or the tilt-line text substituted in, the selection comes from isOn and enablement from
 * the "_useless" suffix. A click looks up its position again and reaches the listener only for
 * enabled slots.
 */
package com.lorrivex.camera.main.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrivex.camera.main.R;

import java.util.List;

/**
 * The quick-settings grid. Each slot has a fixed switch (0 settings, 1 grid, 2 touch shot,
 * 3 timer, 4 shutter sound, 5 vignette, 6 tilt shift, 7 noise reduction, 8 collage,
 * 9 straighten, 10 zoom lens, 11 night) and its state string, e.g. "sound_on" or
 * "collage_useless". A switch that is on is shown selected; a "useless" one is greyed out and
 * takes no clicks.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * LABELS is indexed by position, so states must hold at most twelve entries in slot order,
     * since a longer list overruns this array.
     */
    private static final int[] LABELS = {R.string.menu_settings, R.string.menu_grid, R.string.menu_touch,
            R.string.menu_timer, R.string.menu_sound, R.string.menu_vignette, R.string.menu_tilt_shift,
            R.string.menu_reduction, R.string.menu_collage, R.string.menu_straighten, R.string.menu_zoom_lens,
            R.string.menu_night};
    private final Context context;
    private final List<String> states;
    private OnItemClickListener listener;

    public MenuAdapter(Context context, List<String> states) {
        this.context = context;
        this.states = states;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * For example, "timer_3s" is on, "timer_0s" and "grid_none" are off, and "tilt_line_shift" is
     * the only on state without a fixed suffix or prefix rule.
     */
    static boolean isOn(String state) {
        return state.endsWith("_on") || state.equals("tilt_line_shift")
                || (state.startsWith("grid_") && !state.equals("grid_none"))
                || (state.startsWith("timer_") && !state.equals("timer_0s"));
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final String state = states.get(position);
        String label = context.getString(LABELS[position]);
        // The timer check runs first, so a timer state never reaches the tilt branch, and only an
        // active timer gets its duration appended.
        if (state.startsWith("timer_") && isOn(state)) {
            // timer_3s reads "Timer 3s"
            label = label + " " + state.substring(6);
        } else if (state.equals("tilt_line_shift")) {
            label = context.getString(R.string.menu_tilt_line);
        }
        holder.label.setText(label);
        holder.label.setSelected(isOn(state));
        // A "_useless" state is disabled here and is also rejected in the click handler below, so
        // tapping it never reaches the listener.
        holder.label.setEnabled(!state.endsWith("_useless"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the holder's current position, which can differ from
                // the bound one after changes, and returns NO_POSITION while the holder is being
                // removed.
                int position = holder.getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION
                        && !states.get(position).endsWith("_useless")) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return states.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView label;

        Holder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.menu_label);
        }
    }
}
