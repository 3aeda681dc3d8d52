/*
 * A single static int shared by the whole process, starting at zero.
 */
package com.base.common.util;

public class GlobalCounter {
    public static int count;
}
