// Stand-in for Meta Audience Network in this project: nothing is requested, drawn or sent.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
