/*
 * Registers a callback that the platform notifies about changes to the system default network; it
 * has to be removed later with ConnectivityExtensionsKt.unregisterCallback.
 */
package app.network;

import android.net.ConnectivityManager;

import kotlin.jvm.internal.Intrinsics;

public abstract class DefaultNetworkCallbackExtensionsKt {
    public static final void registerDefaultCallback(ConnectivityManager manager, ConnectivityManager.NetworkCallback networkCallback) {
        Intrinsics.checkNotNullParameter(manager, "<this>");
        Intrinsics.checkNotNullParameter(networkCallback, "networkCallback");
        manager.registerDefaultNetworkCallback(networkCallback);
    }
}
