package com.albelio.hd.win10;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The host's networks as a device reports them: named by their type, and all disconnected while
 * the device is offline.
 */
@Implements(NetworkInfo.class)
public class HostNetworkInfo extends ShadowNetworkInfo {
    /**
     * Set through Host.network; true makes every network report disconnected.
     */
    public static boolean offline;

    @Implementation
    protected String getTypeName() {
        // Any type other than wifi or mobile is named "OTHER".
        return getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : getType() == ConnectivityManager.TYPE_MOBILE ? "MOBILE" : "OTHER";
    }

    @Override
    @Implementation
    protected boolean isConnected() {
        // Offline wins; online, the shadow's own connected state decides.
        return !offline && super.isConnected();
    }

    @Resetter
    public static void reset() {
        offline = false;
    }
}
