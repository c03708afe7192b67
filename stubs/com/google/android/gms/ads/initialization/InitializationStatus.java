// Stand-in for Google Mobile Ads in this project.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
