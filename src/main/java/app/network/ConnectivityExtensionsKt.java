/*
 * Static wrappers that forward straight to ConnectivityManager and NetworkCapabilities, each
 * taking the receiver object as its first argument: reading a network's capabilities, testing one
 * capability, and unregistering a callback.
 */
package app.network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import kotlin.jvm.internal.Intrinsics;

public abstract class ConnectivityExtensionsKt {
    public static final NetworkCapabilities getNetworkCapabilities(ConnectivityManager manager, Network network) {
        Intrinsics.checkNotNullParameter(manager, "<this>");
        // The platform returns null for a network it does not know, and that null is handed to the
        // caller unchanged.
        return manager.getNetworkCapabilities(network);
    }

    public static final boolean hasCapability(NetworkCapabilities capabilities, int capability) {
        Intrinsics.checkNotNullParameter(capabilities, "<this>");
        return capabilities.hasCapability(capability);
    }

    public static final void unregisterCallback(ConnectivityManager manager, ConnectivityManager.NetworkCallback networkCallback) {
        Intrinsics.checkNotNullParameter(manager, "<this>");
        Intrinsics.checkNotNullParameter(networkCallback, "networkCallback");
        manager.unregisterNetworkCallback(networkCallback);
    }
}
