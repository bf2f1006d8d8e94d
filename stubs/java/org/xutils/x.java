/*
 * Stand-in for xUtils3's entry point: Ext.init keeps the Application for the stand-in's other
 * parts. Written from the app's calls.
 */
package org.xutils;

import android.app.Application;

public final class x {
    private static Application app;

    public static Application app() {
        return app;
    }

    public static class Ext {
        public static void init(Application application) {
            app = application;
        }
    }
}
