/*
 * Holds a download address constant and two mutable static strings, role and dm, both starting
 * empty.
 */
package com.sytarex.android.dsm.data;

public class AppData {
    public static final String DOWNLOAD_APK_URL = "https://www.pgyer.com/apiv1/app/install?aId=YOUR_APP_ID&_api_key=YOUR_API_KEY";

    public static String role = "";
    public static String dm = "";
}
