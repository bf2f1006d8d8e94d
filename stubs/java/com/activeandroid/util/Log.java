/* Stand-in for ActiveAndroid's log helper (the library isn't served): writes to Android's log. */
package com.activeandroid.util;

public final class Log {
    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, msg);
    }
}
