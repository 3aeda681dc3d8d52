/*
 * Backs the camera's horizontal filter bar. Items fall into three runs: shownTypes(), then
 * onlineFilters, then SHOP_FILTERS. onBindViewHolder, getFilterType and getItemCount all split
 * positions at the same run boundaries. Favourite state lives in static lists shared by all
 * instances, while the selection and the cached shop positions belong to each instance. refresh
 * must run whenever the length of the first two runs changes, or the shop indices go stale.
 */
package com.lorrivex.camera.main.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.filter.helper.FilterHelper;
import com.lorrivex.camera.main.filter.helper.FilterType;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The filter bar: the built-in filters (filterTypes: the shop entry, "none", the colour filters
 * and the favourites, which a long press, like the restore at the start, adds at index 2), then
 * the lookup filters, first the online ones (onlineFilters) and then the shop's. The bar shows
 * each filter of filterTypes once, where it first stands: a favourite moves to the front, and the
 * lookup filters keep their positions from 95, which the camera counts from. Thumbnails and lookup
 * images come from the unpacked filter/thumbs pack (files/thumbs/name.png). A tap on a filter
 * marks it and reports it.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {

    public interface OnFilterChangeListener {
        void onFilterChanged(int position, FilterType type);

        void onScrollToPosition(int position);
    }

    /** The lookup filters of the shop, in the order they follow the online ones. */
    public static final String[] SHOP_FILTERS = {"outside_r", "blackwhite", "life", "portrait_b", "portrait_m",
            "seaside_a", "foodie_a", "stilllife_c", "architecture_m", "outside_v", "season"};

    /** Shown names and filter type names of the favourites, stored in filter_table. */
    public static List<String> favoriteNames = new ArrayList<>();
    /**
     * Kept in step with favoriteNames, since addFavorite appends to both. The enum names stored
     * here are what the duplicate check compares.
     */
    public static List<String> typeNames = new ArrayList<>();
    /**
     * Equals favoriteNames.size() after each addFavorite.
     */
    public static int customFilterCount;
    /** Shop filters applied in the last shop round. */
    public static List<String> recentNames = new ArrayList<>();
    public static List<String> recentTypes = new ArrayList<>();
    public static int recentCount;
    /** Paths of the online lookup filters. */
    public static List<String> onlineFilters = new ArrayList<>();

    private final Activity activity;
    public List<FilterType> filterTypes;
    /** The swipe hint on the first item, until the bar is first scrolled. */
    public boolean showScrollHint = true;
    /**
     * Position 1 is the "none" entry that follows the shop entry at 0; -1 marks nothing.
     */
    public int selectedPosition = 1;
    /**
     * Positions of the eleven shop filters in SHOP_FILTERS order, filled in by refresh.
     */
    public int outsideRIndex;
    public int blackWhiteIndex;
    public int lifeIndex;
    public int portraitBIndex;
    public int portraitMIndex;
    public int seasideAIndex;
    public int foodieAIndex;
    public int stillLifeCIndex;
    public int architectureMIndex;
    public int outsideVIndex;
    public int seasonIndex;
    private OnFilterChangeListener listener;

    public FilterAdapter(Activity activity, List<FilterType> filterTypes) {
        this.activity = activity;
        this.filterTypes = filterTypes;
        // refresh runs here so the shop positions are valid from the start.
        refresh();
    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        this.listener = listener;
    }

    /** filterTypes as the bar shows it: each filter once, where it first stands. */
    List<FilterType> shownTypes() {
        // LinkedHashSet keeps the first occurrence of each type in list order, so [STORE, NONE, B,
        // A, B] shows as [STORE, NONE, B, A]. Every call builds a new list.
        return new ArrayList<>(new LinkedHashSet<>(filterTypes));
    }

    /** Works out the positions of the shop filters again, after the lists before them changed. */
    public void refresh() {
        // Example: 6 shown built-ins and 2 online filters put outside_r at position 8 and season
        // at 18.
        int first = shownTypes().size() + onlineFilters.size();
        outsideRIndex = first;
        blackWhiteIndex = first + 1;
        lifeIndex = first + 2;
        portraitBIndex = first + 3;
        portraitMIndex = first + 4;
        seasideAIndex = first + 5;
        foodieAIndex = first + 6;
        stillLifeCIndex = first + 7;
        architectureMIndex = first + 8;
        outsideVIndex = first + 9;
        seasonIndex = first + 10;
    }

    private File thumbsDir() {
        return new File(activity.getFilesDir(), "thumbs");
    }

    /** The lookup image of the index-th shop filter. */
    public String getFilterPath(int index) {
        // index must lie in 0..10. The path is built even when the file does not exist.
        return new File(thumbsDir(), SHOP_FILTERS[index] + ".png").getPath();
    }

    public FilterType getFilterType(int position) {
        List<FilterType> types = shownTypes();
        // Any position past the built-ins, whether online or shop, reports LOOKUP_FILTER.
        return position < types.size() ? types.get(position) : FilterType.LOOKUP_FILTER;
    }

    public void selectItem(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return shownTypes().size() + onlineFilters.size() + SHOP_FILTERS.length;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        String name;
        String thumb;
        List<FilterType> types = shownTypes();
        if (position < types.size()) {
            FilterType type = types.get(position);
            name = FilterHelper.getName(type);
            // Built-in thumbnails are named after the lowercased enum constant.
            thumb = new File(thumbsDir(), type.name().toLowerCase() + ".png").getPath();
        } else if (position < types.size() + onlineFilters.size()) {
            thumb = onlineFilters.get(position - types.size());
            // The shown name is the file name with its last extension removed, so "warm.v2.png"
            // gives "warm.v2".
            name = new File(thumb).getName().replaceFirst("\\.[^.]*$", "");
        } else {
            int shop = position - types.size() - onlineFilters.size();
            // Underscores become spaces, so "portrait_b" shows as "portrait b".
            name = SHOP_FILTERS[shop].replace('_', ' ');
            thumb = getFilterPath(shop);
        }
        holder.name.setText(name);
        // decodeFile gives null for a missing or unreadable file, which leaves the thumbnail
        // empty.
        holder.thumb.setImageBitmap(BitmapFactory.decodeFile(thumb));
        holder.hint.setVisibility(showScrollHint && position == 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                FilterType type = getFilterType(position);
                // A tap on the shop entry keeps the current mark, but like every tap it is still
                // reported.
                if (type != FilterType.STORE) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
                if (listener != null) {
                    listener.onFilterChanged(position, type);
                    listener.onScrollToPosition(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                // Only built-ins from index 2 on can become favourites. For the shop entry, "none"
                // and the lookup filters, the method returns false so the long press is not
                // consumed.
                if (position < 2 || position >= shownTypes().size()) {
                    return false;
                }
                addFavorite(getFilterType(position));
                return true;
            }
        });
    }

    /** Puts the filter among the favourites at the front of the bar (once); it leaves its old place. */
    void addFavorite(FilterType type) {
        // A filter already among the favourites, matched by enum name, is not added twice.
        if (typeNames.contains(type.name())) {
            return;
        }
        // Keeping the list from before the insert lets the marked filter be found again
        // afterwards.
        List<FilterType> before = shownTypes();
        typeNames.add(type.name());
        favoriteNames.add(FilterHelper.getName(type));
        customFilterCount = favoriteNames.size();
        // The new copy at index 2 wins in shownTypes and the old entry drops out. For a filter
        // that was already shown, as after a long press, the shown count stays the same, so the
        // shop positions need no refresh.
        filterTypes.add(2, type);
        // saved to filter_table when the camera's bar closes
        if (activity instanceof MiMainActivity) {
            ((MiMainActivity) activity).isPortraitReady = true;
        }
        // Only a marked built-in from index 2 on can move. Example: with [STORE, NONE, A, B] and B
        // marked at 3, promoting B gives [STORE, NONE, B, A] and the mark moves to 2; had A been
        // marked, it would move to 3.
        if (selectedPosition >= 2 && selectedPosition < before.size()) {
            selectedPosition = shownTypes().indexOf(before.get(selectedPosition));
        }
        notifyDataSetChanged();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView name;
        final TextView hint;

        Holder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.filter_thumb);
            name = (TextView) itemView.findViewById(R.id.filter_name);
            hint = (TextView) itemView.findViewById(R.id.filter_hint);
        }
    }
}
