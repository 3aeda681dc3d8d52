package com.base.common.util;

/**
 * The update server's address. The strings handed to decode stay hidden: the address comes from
 * the setting update.url (a system property), whatever the argument.
 */
public class FileUtil {

    public static String decode(String hidden) {
        return System.getProperty("update.url");
    }
}
