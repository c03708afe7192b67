package app.network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import z8.l_2;

public abstract class ConnectivityExtensionsKt {
    /**
     * Returns whatever the manager reports for this network, which may be null when the network is
     * unknown.
     */
    public static final NetworkCapabilities getNetworkCapabilities(ConnectivityManager manager, Network network) {
        l_2.e(manager, "<this>");
        return manager.getNetworkCapabilities(network);
    }

    public static final boolean hasCapability(NetworkCapabilities capabilities, int capability) {
        l_2.e(capabilities, "<this>");
        return capabilities.hasCapability(capability);
    }

    /**
     * Must receive the same callback instance that was registered, for example through
     * registerDefaultCallback.
     */
    public static final void unregisterCallback(ConnectivityManager manager, ConnectivityManager.NetworkCallback networkCallback) {
        l_2.e(manager, "<this>");
        l_2.e(networkCallback, "networkCallback");
        manager.unregisterNetworkCallback(networkCallback);
    }
}
