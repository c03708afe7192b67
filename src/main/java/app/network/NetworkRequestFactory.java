/*
 * Builds platform NetworkRequest objects from arrays of capability and transport codes, and offers
 * thin checks of whether a request has a given capability or transport. It is a singleton reached
 * through instance, except for buildNetworkRequest, which is static. createCompat wraps the built
 * request in NetworkRequestCompat.
 */
package app.network;

import android.net.NetworkRequest;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkRequestFactory {
    public static final NetworkRequestFactory instance = new NetworkRequestFactory();

    public static final NetworkRequest buildNetworkRequest(int[] capabilities, int[] transports) {
        Intrinsics.checkNotNullParameter(capabilities, "capabilities");
        Intrinsics.checkNotNullParameter(transports, "transports");
        NetworkRequest.Builder networkRequest = new NetworkRequest.Builder();
        for (int capability : capabilities) {
            // A capability the builder rejects is logged under NetworkRequestCompat's tag and
            // skipped, so the remaining codes are still added.
            try {
                networkRequest.addCapability(capability);
            } catch (IllegalArgumentException e) {
                androidx.work.Logger.get().warning(NetworkRequestCompat.Companion.getTag(), "Ignoring adding capability '" + capability + "'", e);
            }
        }
        for (int transport : transports) {
            // Transports have no such catch, so any exception the builder throws here reaches the
            // caller.
            networkRequest.addTransportType(transport);
        }
        NetworkRequest build = networkRequest.build();
        Intrinsics.checkNotNullExpressionValue(build, "networkRequest.build()");
        return build;
    }

    public final NetworkRequestCompat createCompat(int[] capabilities, int[] transports) {
        Intrinsics.checkNotNullParameter(capabilities, "capabilities");
        Intrinsics.checkNotNullParameter(transports, "transports");
        return new NetworkRequestCompat(buildNetworkRequest(capabilities, transports));
    }

    public final boolean hasCapability(NetworkRequest request, int capability) {
        Intrinsics.checkNotNullParameter(request, "request");
        return request.hasCapability(capability);
    }

    public final boolean hasTransport(NetworkRequest request, int transportType) {
        Intrinsics.checkNotNullParameter(request, "request");
        return request.hasTransport(transportType);
    }

    private NetworkRequestFactory() {
    }
}
