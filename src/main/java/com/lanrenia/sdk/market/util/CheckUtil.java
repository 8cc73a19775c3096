/*
 * Single precondition helper that fails fast with a named message before a null gets used.
 */
package com.lanrenia.sdk.market.util;

public class CheckUtil {
    /**
     * Throws NullPointerException with msg when obj is null.
     */
    public static void checkNotNull(Object obj, String msg) {
        if (obj == null) {
            throw new NullPointerException(msg);
        }
    }
}
