package app.ads2;

import java.util.Objects;

public final class AdCode {
    public static final Companion Companion = new Companion();
    /**
     * Static, so the most recently constructed AdCode decides what getCurrentAdCode returns.
     */
    private static String currentAdCode;
    private Boolean enabled = Boolean.FALSE;
    private String publisherId;

    public AdCode(String adCode) {
        // Null input throws a NullPointerException before any field is set.
        Objects.requireNonNull(adCode);

        // Split the adCode by "@" to get the parts before and after "@"
        String[] strings = adCode.split("@");

        // Take the second "#"-separated field of the part before "@"
        publisherId = strings[0].split("#")[1];

        // Store the full adCode in the currentAdCode variable
        currentAdCode = adCode;
    }
    /**
     * True when the code has a primary and a secondary part around "@", each with at least three
     * "#" fields (network, unit id, status), the fields the ad managers read.
     */
    public static boolean isComplete(String adCode) {
        String[] parts = adCode.split("@");
        return parts.length > 1 && parts[0].split("#").length > 2 && parts[1].split("#").length > 2;
    }
    public static final class Companion {
        private Companion() {
        }

        public final String getCurrentAdCode() {
            return currentAdCode;
        }
    }
}
