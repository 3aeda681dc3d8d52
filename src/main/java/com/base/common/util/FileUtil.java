/*
 * A thin wrapper that returns whatever StringCodec.decode returns for the given string.
 */
package com.base.common.util;

/** The update server's address under the name the update service asks it by: see StringCodec. */
public class FileUtil {

    public static String decode(String hidden) {
        return StringCodec.decode(hidden);
    }
}
