/*
 * Extends the URL grid with a title and a size text for each item, and keys each item's download
 * preference by the id taken from its URL instead of a numbered prefix. The four-list setData is
 * the entry point, because it rebuilds keys before handing urls and icons to the base class.
 */
package com.lorrivex.camera.main.effect;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The new effects grid: each effect also has a title and its download size, and its download
 * state is kept under its own id (keys).
 */
public class NewEffectAdapter extends UrlEffectAdapter {
    public List<String> keys = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private List<String> sizes = new ArrayList<>();

    public NewEffectAdapter(Context context) {
        super(context);
    }

    public void setData(List<String> urls, List<String> icons, List<String> titles, List<String> sizes) {
        this.titles = titles;
        this.sizes = sizes;
        // Rebuilt from the URLs so that keys.get(i) always matches urls.get(i); a URL with no file
        // name gives a null key.
        keys = new ArrayList<>();
        for (String url : urls) {
            keys.add(idOf(url));
        }
        setData(urls, icons);
    }

    @Override
    String prefKey(int i) {
        return keys.get(i);
    }

    @Override
    void bind(Holder holder, int position) {
        super.bind(holder, position);
        // When titles or sizes is shorter than urls, the base class's number label or marker text
        // stays in place.
        if (position < titles.size()) {
            holder.label.setText(titles.get(position));
        }
        // While no download runs for the item, its size replaces the "download" marker text, and a
        // running download keeps "downloading". position serves as the tag, which matches the base
        // class because this grid has no row offset.
        if (holder.state.getVisibility() == View.VISIBLE && !downloader.isRunning(position) && position < sizes.size()) {
            holder.state.setText(sizes.get(position));
        }
    }
}
