// Stand-in for the Gallagher Mobile Access SDK: configures the one MobileAccess of the app.
package com.gallagher.security.mobileaccess;

import android.app.Application;

import java.io.File;

public final class MobileAccessProvider {
    private static MobileAccess instance;

    private MobileAccessProvider() {
    }

    /**
     * Returns the app's MobileAccess, created on the first call. The stand-in keeps its credentials in the app's
     * SharedPreferences; storageDirectory is not used (null is the SDK's default storage).
     */
    public static synchronized MobileAccess configure(Application application, File storageDirectory,
                                                      String unlockNotificationChannelId,
                                                      String foregroundNotificationChannelId) {
        if (instance == null) {
            instance = new MobileAccess(application);
        }
        return instance;
    }
}
