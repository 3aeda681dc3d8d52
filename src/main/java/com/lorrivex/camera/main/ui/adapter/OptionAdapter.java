/*
 * Shared base for the pro panel option lists. Subclasses pass a preference key and a default and
 * fill itemMap through addItems, and this class binds each value in items to its label and marks
 * the one that matches the stored preference. A tap calls the subclass's onItemSelected and then
 * redraws every row, so a listener that writes the preference during that call sees its new choice
 * marked.
 */
package com.lorrivex.camera.main.ui.adapter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.util.SettingLabels;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of the pro panel: the camera's values of one setting, the stored one marked. itemMap
 * holds the values the list can show, with their labels.
 */
public abstract class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.Holder> {
    /**
     * itemMap is public and keeps insertion order, but rows follow items, not itemMap.
     */
    public final Map<String, String> itemMap = new LinkedHashMap<>();
    final Context context;
    final List<String> items;
    private final String prefKey;
    private final String defaultValue;

    OptionAdapter(Context context, List<String> items, String prefKey, String defaultValue) {
        this.context = context;
        this.items = items;
        this.prefKey = prefKey;
        this.defaultValue = defaultValue;
    }

    /** Labels as the pro tabs show them: "none" reads "standard", focus modes lose their prefix. */
    void addItems(String... values) {
        for (String value : values) {
            // The key put into itemMap is always the original value, and only the name used for
            // the lookup changes.
            String key = value.equals("none") ? "standard" : value.replace("focus_mode_", "");
            itemMap.put(value, SettingLabels.getDisplayName(key));
        }
    }

    /** Tells the list's listener which position was tapped. */
    abstract void onItemSelected(int position);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        String value = items.get(position);
        // A value without a label is shown as its raw string rather than as blank text.
        String label = itemMap.get(value);
        holder.label.setText(label != null ? label : value);
        // The preference is read on every bind, so each row reflects the current stored value and
        // no selection is cached.
        String stored = PreferenceManager.getDefaultSharedPreferences(context).getString(prefKey, defaultValue);
        holder.label.setSelected(value.equals(stored));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onItemSelected(position);
                    // notifyDataSetChanged rebinds every row, which moves the selected mark after
                    // the listener has run.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView label;

        Holder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.option_label);
        }
    }
}
