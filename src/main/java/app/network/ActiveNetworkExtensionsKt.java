/*
 * Returns the network the ConnectivityManager currently treats as the default, passing through
 * null when there is none.
 */
package app.network;

import android.net.ConnectivityManager;
import android.net.Network;

import kotlin.jvm.internal.Intrinsics;

public abstract class ActiveNetworkExtensionsKt {
    public static final Network getActiveNetwork(ConnectivityManager manager) {
        Intrinsics.checkNotNullParameter(manager, "<this>");
        return manager.getActiveNetwork();
    }
}
