package app.network;

import android.net.ConnectivityManager;
import android.net.Network;

import z8.l_2;

public abstract class ActiveNetworkExtensionsKt {
    /**
     * May return null when the device has no default network.
     */
    public static final Network getActiveNetwork(ConnectivityManager manager) {
        l_2.e(manager, "<this>");
        return manager.getActiveNetwork();
    }
}
