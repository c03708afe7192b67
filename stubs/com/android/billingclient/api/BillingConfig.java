// Stand-in for Google Play Billing in this project.
package com.android.billingclient.api;

public class BillingConfig {
    private final String countryCode;

    BillingConfig(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
