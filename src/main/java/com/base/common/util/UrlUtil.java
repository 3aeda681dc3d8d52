/*
 * Returns the text after the final slash, or null when that text is empty.
 */
package com.base.common.util;

public class UrlUtil {

    /** The last path segment of a URL, or null when there is none. */
    public static String getFileName(String url) {
        if (url == null) {
            return null;
        }
        // With no slash, lastIndexOf gives -1 and the whole string is kept. For example, "a/b.jpg"
        // gives "b.jpg" and "a/" gives null.
        String name = url.substring(url.lastIndexOf('/') + 1);
        return name.isEmpty() ? null : name;
    }
}
