/*
 * One media item with its path, time, name and length; an instance also serves as a newest-first
 * comparator, for example Collections.sort(list, new Image()).
 */
package com.image.singleselector.entry;

import java.util.Comparator;

/**
 * One photo or video of the save folder. An instance also serves as the comparator that puts the
 * newest item first.
 */
public class Image implements Comparator<Image> {
    public String path;
    /** date_added of the media row (seconds) or the saved time. */
    public long time;
    public String name;
    /** Video length in milliseconds, 0 for photos. */
    public long duration;

    public Image() {
    }

    public Image(String path, long time, String name, long duration) {
        this.path = path;
        this.time = time;
        this.name = name;
        this.duration = duration;
    }

    @Override
    public int compare(Image a, Image b) {
        // The arguments are swapped to sort newest first. With times 200 and 100, the 200 item
        // sorts first. Long.compare also avoids the overflow a subtraction could give.
        return Long.compare(b.time, a.time);
    }
}
