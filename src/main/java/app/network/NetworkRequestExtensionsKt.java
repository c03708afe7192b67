/*
 * Lists the capability and transport codes a NetworkRequest carries. From API 31 the platform
 * reports them directly. On older devices each code in a fixed list is tested one at a time
 * through NetworkRequestFactory, so only codes in that list can be found.
 */
package app.network;

import android.net.NetworkRequest;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

public abstract class NetworkRequestExtensionsKt {
    public static final int[] getCapabilityCodes(NetworkRequest request) {
        Intrinsics.checkNotNullParameter(request, "<this>");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return NetworkRequestProperties.instance.getCapabilities(request);
        }
        // Before API 31 the request can't list its capabilities, so each known one is probed
        int[] knownCapabilities = {17, 5, 2, 10, 29, 19, 3, 32, 7, 4, 12, 23, 0, 33, 20, 11, 13, 18, 21, 15, 35, 34, 8, 1, 25, 14, 16, 6, 9};
        Collection found = new ArrayList();
        for (int capability : knownCapabilities) {
            if (NetworkRequestFactory.instance.hasCapability(request, capability)) {
                // The result keeps the order of the probe list, not numeric order, and is empty
                // when nothing matches.
                found.add(Integer.valueOf(capability));
            }
        }
        // toIntArray turns the boxed list into the same int[] shape that the API 31 path returns.
        return kotlin.collections.CollectionsKt.toIntArray(found);
    }

    public static final int[] getTransportCodes(NetworkRequest request) {
        Intrinsics.checkNotNullParameter(request, "<this>");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return NetworkRequestProperties.instance.getTransportTypes(request);
        }
        // Before API 31 the request can't list its transports, so each known one is probed
        int[] knownTransports = {2, 0, 3, 6, 9, 8, 4, 1, 5};
        Collection found = new ArrayList();
        for (int transport : knownTransports) {
            if (NetworkRequestFactory.instance.hasTransport(request, transport)) {
                found.add(Integer.valueOf(transport));
            }
        }
        return kotlin.collections.CollectionsKt.toIntArray(found);
    }
}
