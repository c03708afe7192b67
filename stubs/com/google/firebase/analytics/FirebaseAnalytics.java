// Stand-in for Firebase Analytics in this project: events are kept in memory, nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();
    private static final List<String> loggedEvents = new ArrayList<>();
    private static final List<Bundle> loggedParams = new ArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        loggedEvents.add(name);
        loggedParams.add(params);
    }

    /** Test hook: the names of the events logged so far, in order (a test may clear it). */
    public static List<String> getLoggedEvents() {
        return loggedEvents;
    }

    /** Test hook: the parameters of those events, in the same order. */
    public static List<Bundle> getLoggedParams() {
        return loggedParams;
    }
}
