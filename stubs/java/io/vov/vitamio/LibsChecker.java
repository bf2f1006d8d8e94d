/* Stand-in for the Vitamio video player (not served, and a renderer): its native libraries are always ready. */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {
    public static boolean checkVitamioLibs(Activity activity) {
        return true;
    }
}
