/*
 * Reads the full capability and transport arrays straight from a NetworkRequest, using the getters
 * added in API 31. NetworkRequestExtensionsKt calls it only after checking that the SDK level is
 * at least S, and each getter asserts that the platform returned a non-null array.
 */
package app.network;

import android.net.NetworkRequest;

import kotlin.jvm.internal.Intrinsics;

final class NetworkRequestProperties {
    public static final NetworkRequestProperties instance = new NetworkRequestProperties();

    public final int[] getCapabilities(NetworkRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        int[] capabilities = request.getCapabilities();
        Intrinsics.checkNotNullExpressionValue(capabilities, "request.capabilities");
        return capabilities;
    }

    public final int[] getTransportTypes(NetworkRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        int[] transportTypes = request.getTransportTypes();
        Intrinsics.checkNotNullExpressionValue(transportTypes, "request.transportTypes");
        return transportTypes;
    }

    private NetworkRequestProperties() {
    }
}
