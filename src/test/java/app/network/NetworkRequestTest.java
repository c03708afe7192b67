/*
 * Checks that building a network request skips a capability code the platform rejects while
 * keeping the valid capability and transport. It also checks that the factory's compat wrapper
 * equals one made from the built request.
 */
package app.network;

import static org.junit.Assert.*;

import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkRequestTest {

    @Test
    public void aRejectedCapabilityIsSkippedAndTheCodesReadBack() {
        // -7 is not a valid capability code; the build still succeeds and simply leaves it out.
        int[] capabilities = {NetworkCapabilities.NET_CAPABILITY_INTERNET, -7};
        int[] transports = {NetworkCapabilities.TRANSPORT_WIFI};
        NetworkRequest request = NetworkRequestFactory.buildNetworkRequest(capabilities, transports);
        int[] codes = NetworkRequestExtensionsKt.getCapabilityCodes(request);
        assertTrue(Arrays.stream(codes).anyMatch(c -> c == NetworkCapabilities.NET_CAPABILITY_INTERNET));
        assertFalse(Arrays.stream(codes).anyMatch(c -> c == -7));
        assertArrayEquals(transports, NetworkRequestExtensionsKt.getTransportCodes(request));
        assertEquals(new NetworkRequestCompat(request),
                NetworkRequestFactory.instance.createCompat(capabilities, transports));
    }
}
