// Stand-in for Google Mobile Ads in this project.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
