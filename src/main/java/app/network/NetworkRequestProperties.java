package app.network;

import android.net.NetworkRequest;

import z8.l_2;

final class NetworkRequestProperties {
    public static final NetworkRequestProperties instance = new NetworkRequestProperties();

    /**
     * NetworkRequest.getCapabilities exists only from API 31, so callers must check the version
     * first.
     */
    public final int[] getCapabilities(NetworkRequest request) {
        l_2.e(request, "request");
        int[] capabilities = request.getCapabilities();
        l_2.d(capabilities, "request.capabilities");
        return capabilities;
    }

    /**
     * Also API 31 and later only.
     */
    public final int[] getTransportTypes(NetworkRequest request) {
        l_2.e(request, "request");
        int[] transportTypes = request.getTransportTypes();
        l_2.d(transportTypes, "request.transportTypes");
        return transportTypes;
    }

    private NetworkRequestProperties() {
    }
}
