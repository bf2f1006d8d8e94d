/* Stand-in for the Vitamio video player (see LibsChecker). */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    public static boolean initialize(Context context) {
        return true;
    }
}
