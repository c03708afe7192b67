package app.network;

import android.net.ConnectivityManager;

import z8.l_2;

public abstract class DefaultNetworkCallbackExtensionsKt {
    /**
     * The callback then follows the system default network. Release it with unregisterCallback
     * using this same instance.
     */
    public static final void registerDefaultCallback(ConnectivityManager manager, ConnectivityManager.NetworkCallback networkCallback) {
        l_2.e(manager, "<this>");
        l_2.e(networkCallback, "networkCallback");
        manager.registerDefaultNetworkCallback(networkCallback);
    }
}
