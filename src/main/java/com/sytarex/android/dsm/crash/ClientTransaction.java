/*
 * Defines getActivityToken, which returns null on every call.
 */
package com.sytarex.android.dsm.crash;

import android.os.IBinder;

public class ClientTransaction {
    public IBinder getActivityToken() {
        return null;
    }
}
