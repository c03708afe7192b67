/*
 * Holds one subscription record as mutable fields: an int id, an app id, a code, four title
 * strings, a primary value, a status, a type and a price. The constructor assigns all eleven
 * fields, and each has a plain final getter and setter with no validation or conversion, so null
 * and empty values are stored and returned as given. Implementing Serializable lets an instance
 * travel whole in an Intent extra or a Bundle, or through Java object streams.
 */
package com.apps.roblox.shirts.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping a field changes that value, and streams written before the change will then fail to
 * deserialize.
 */
public final class RBSHSubscription implements Serializable {

    private String appId;
    /**
     * This is the only numeric field; every other value, including price, is kept as a String.
     */
    private int subscriptionId;
    private String subscriptionCode;
    private String subscriptionTitleOne;
    private String subscriptionTitleTwo;
    private String subscriptionTitleThree;
    private String subscriptionTitleFour;
    private String subscriptionPrimary;
    private String subscriptionStatus;
    private String subscriptionType;
    /**
     * Price is stored as given, with no parsing or currency handling, so any arithmetic or
     * formatting belongs to the caller.
     */
    private String price;

    /**
     * The parameter order differs from the field order: subscriptionId comes first, then appId,
     * then the rest. Because the ten String parameters cannot be told apart by type, callers must
     * pass them positionally in exactly this sequence or the values will be silently swapped.
     */
    public RBSHSubscription(int subscriptionId,
                            String appId,
                            String subscriptionCode,
                            String subscriptionTitleOne,
                            String subscriptionTitleTwo,
                            String subscriptionTitleThree,
                            String subscriptionTitleFour,
                            String subscriptionPrimary,
                            String subscriptionStatus,
                            String subscriptionType,
                            String price) {
        this.subscriptionId = subscriptionId;
        this.appId = appId;
        this.subscriptionCode = subscriptionCode;
        this.subscriptionTitleOne = subscriptionTitleOne;
        this.subscriptionTitleTwo = subscriptionTitleTwo;
        this.subscriptionTitleThree = subscriptionTitleThree;
        this.subscriptionTitleFour = subscriptionTitleFour;
        this.subscriptionPrimary = subscriptionPrimary;
        this.subscriptionStatus = subscriptionStatus;
        this.subscriptionType = subscriptionType;
        this.price = price;
    }

    public final String getAppId() {
        return appId;
    }

    /**
     * Like every setter here, this accepts null and replaces the value without any check, so
     * readers of a record must handle missing values themselves.
     */
    public final void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Returns 0 only if 0 was passed in, since the constructor always sets this field and there is
     * no separate unset state.
     */
    public final int getSubscriptionId() {
        return subscriptionId;
    }

    public final void setSubscriptionId(int subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public final String getSubscriptionCode() {
        return subscriptionCode;
    }

    public final void setSubscriptionCode(String subscriptionCode) {
        this.subscriptionCode = subscriptionCode;
    }

    public final String getSubscriptionTitleOne() {
        return subscriptionTitleOne;
    }

    public final void setSubscriptionTitleOne(String subscriptionTitleOne) {
        this.subscriptionTitleOne = subscriptionTitleOne;
    }

    public final String getSubscriptionTitleTwo() {
        return subscriptionTitleTwo;
    }

    public final void setSubscriptionTitleTwo(String subscriptionTitleTwo) {
        this.subscriptionTitleTwo = subscriptionTitleTwo;
    }

    public final String getSubscriptionTitleThree() {
        return subscriptionTitleThree;
    }

    public final void setSubscriptionTitleThree(String subscriptionTitleThree) {
        this.subscriptionTitleThree = subscriptionTitleThree;
    }

    public final String getSubscriptionTitleFour() {
        return subscriptionTitleFour;
    }

    public final void setSubscriptionTitleFour(String subscriptionTitleFour) {
        this.subscriptionTitleFour = subscriptionTitleFour;
    }

    public final String getSubscriptionPrimary() {
        return subscriptionPrimary;
    }

    public final void setSubscriptionPrimary(String subscriptionPrimary) {
        this.subscriptionPrimary = subscriptionPrimary;
    }

    public final String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public final void setSubscriptionStatus(String subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public final String getSubscriptionType() {
        return subscriptionType;
    }

    public final void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    /**
     * Returns the exact text that was stored, which may be null or contain any characters, so
     * callers must parse and validate it themselves before using it as a number.
     */
    public final String getPrice() {
        return price;
    }

    public final void setPrice(String price) {
        this.price = price;
    }
}
