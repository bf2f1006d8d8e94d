/*
 * Stand-in for the grantor library (not served): asks Android whether the permissions are held
 * and answers granted or denied. With no activity to show a system prompt, it asks no one.
 */
package com.github.dfqin.grantor;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionsUtil {
    public static class TipInfo {
    }

    public static void requestPermission(Context context, PermissionListener listener, String[] permissions,
                                         boolean showTip, TipInfo tip) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                listener.permissionDenied(permissions);
                return;
            }
        }
        listener.permissionGranted(permissions);
    }
}
