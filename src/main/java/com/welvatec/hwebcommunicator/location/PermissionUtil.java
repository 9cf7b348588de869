/*
 * Reports whether a permission request succeeded: an empty result array counts as denied, and any
 * single denial fails it.
 */
package com.welvatec.hwebcommunicator.location;

import android.content.pm.PackageManager;

public abstract class PermissionUtil {

    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length < 1)
            return false;

        for (int result : grantResults) if (result != PackageManager.PERMISSION_GRANTED)
            return false;

        return true;
    }

}
