// Stand-in for Google Play Billing in this project: answers unpaid; only a test's own call adds a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class BillingClient {
    private static final Properties prices = new Properties();
    private static final List<Purchase> testPurchases = new ArrayList<>();

    static {
        try (InputStream in = BillingClient.class.getResourceAsStream("billing_prices.properties")) {
            prices.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private PurchasesUpdatedListener listener;

    private BillingClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Setup always succeeds on the next main-looper turn; onBillingServiceDisconnected is
        // never called.
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = new ArrayList<>();
        // Only subscription queries return the test purchases; any other type gets an empty list.
        if (ProductType.SUBS.equals(params.productType)) {
            purchases.addAll(testPurchases);
        }
        BillingResult ok = new BillingResult(BillingResponseCode.OK);
        main.post(() -> responseListener.onQueryPurchasesResponse(ok, purchases));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
            ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            String price = prices.getProperty(product.productId);
            if (price != null) {
                details.add(new ProductDetails(product.productId, product.productType, price));
            }
        }
        main.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen is shown: the listener always gets USER_CANCELED and a null list,
        // while the call returns OK.
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
            AcknowledgePurchaseResponseListener responseListener) {
        // Only tokens made by addTestPurchase are owned; any other gives ITEM_NOT_OWNED.
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase purchase : testPurchases) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
                code = BillingResponseCode.OK;
            }
        }
        BillingResult result = new BillingResult(code);
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    public void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener responseListener) {
        BillingResult ok = new BillingResult(BillingResponseCode.OK);
        // The country code is fixed to US.
        main.post(() -> responseListener.onBillingConfigResponse(ok, new BillingConfig("US")));
    }

    /** Test hook: adds a purchased subscription that purchase queries will return. */
    public static void addTestPurchase(String productId, boolean acknowledged) {
        testPurchases.add(new Purchase("test-" + productId + "-" + testPurchases.size(), acknowledged));
    }

    /** Test hook: removes every purchase added by addTestPurchase. */
    public static void clearTestPurchases() {
        testPurchases.clear();
    }

    public static class Builder {
        private final BillingClient client = new BillingClient();

        public Builder setListener(PurchasesUpdatedListener listener) {
            client.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * Unlike Play Billing, build requires neither a listener nor enabled pending purchases.
         */
        public BillingClient build() {
            return client;
        }
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String SUBS = "subs";
    }
}
