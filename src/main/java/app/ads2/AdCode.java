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
    public static final class Companion {
        private Companion() {
        }

        public final String getCurrentAdCode() {
            return currentAdCode;
        }
    }
}
