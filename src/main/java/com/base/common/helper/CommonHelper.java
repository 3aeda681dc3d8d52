/*
 * An empty class with no fields or methods, so it holds no state and does nothing.
 */
package com.base.common.helper;

public class CommonHelper {
}
