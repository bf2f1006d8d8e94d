/* Stand-in for the push SDK's utdid helper (see com.umeng.message.PushAgent). */
package com.ta.utdid2.android.utils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
