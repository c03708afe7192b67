/*
 * Holds a value expected to be a NetworkRequest as an untyped object and gives it value semantics.
 * Two wrappers are equal when their wrapped objects are equal, and hashCode and toString follow
 * the wrapped object. A logging tag, built once through WorkManager's Logger, is shared with
 * NetworkRequestFactory, which reaches it through the Companion.
 */
package app.network;

import android.net.NetworkRequest;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NetworkRequestCompat {
    public static final Companion Companion = new Companion(null);
    private static final String TAG;
    private final Object wrapped;

    public static final class Companion {
        private Companion() {
        }

        public final String getTag() {
            return NetworkRequestCompat.getTag();
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    static {
        String tagWithPrefix = androidx.work.Logger.tagWithPrefix("NetworkRequestCompat");
        Intrinsics.checkNotNullExpressionValue(tagWithPrefix, "tagWithPrefix(\"NetworkRequestCompat\")");
        TAG = tagWithPrefix;
    }

    public NetworkRequestCompat(Object obj) {
        this.wrapped = obj;
    }

    public static final String getTag() {
        return TAG;
    }

    public final NetworkRequest getNetworkRequest() {
        Object obj = this.wrapped;
        // The cast fails with ClassCastException if something other than a NetworkRequest was
        // wrapped; a null wrapped value comes back as null.
        return (NetworkRequest) obj;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NetworkRequestCompat)) {
            return false;
        }
        NetworkRequestCompat it = (NetworkRequestCompat) other;
        if (!Intrinsics.areEqual(this.wrapped, it.wrapped)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        Object obj = this.wrapped;
        // A null wrapped value hashes to 0, matching equals, under which two null-wrapping
        // instances are equal.
        int result = obj == null ? 0 : obj.hashCode();
        return result;
    }

    public String toString() {
        return "NetworkRequestCompat(wrapped=" + this.wrapped + ")";
    }

    public NetworkRequestCompat(Object obj, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // When bit 1 of mask is set, the given obj is ignored and null is wrapped.
        this((mask & 1) != 0 ? null : obj);
    }
}
