/*
 * Keeps the app's settings and ad configuration in one private SharedPreferences file, with one
 * literal key per value. Each setter opens an editor, puts a single value and calls apply(), which
 * updates the in-memory map at once and writes to disk in the background, so a getter called right
 * after sees the new value. Each getter reads the same key and returns a hard-coded default while
 * nothing is stored, so a fresh install behaves according to those defaults until setters run. No
 * call order is required, and getters work before any setter has been called. Setters that take a
 * boxed Boolean or Integer unbox it, so null throws NullPointerException.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import res.ResourceKeys;

/**
 * Instances hold no values of their own; everything lives in the shared preference file, so any
 * two instances read and write the same data.
 */
public final class PrefsStore {
    /**
     * Read only by getAppPrivacy and getAppTerms, to resolve their string-resource defaults;
     * keeping it here also keeps that Context reachable for as long as the store is.
     */
    private final Context context;
    /**
     * All reads and writes go through this handle. The literal key strings are what is saved on
     * disk, so renaming a key leaves previously stored values unreachable and the getter falls
     * back to its default. Each key is written and read with one type; reading a key with a
     * different type than it was stored with makes SharedPreferences throw ClassCastException.
     */
    private final SharedPreferences prefs;

    public PrefsStore(Context context) {
        this.context = context;
        // Every instance built from any Context in the app opens the same "prefFile", so all
        // instances see the same values.
        this.prefs = context.getSharedPreferences("prefFile", Context.MODE_PRIVATE);
    }

    /**
     * Returned verbatim until setSplashScreenOpenAdId stores a value. This class neither parses
     * nor validates the text, so any structure in it is interpreted by callers.
     */
    public final String getSplashScreenOpenAdId() {
        return this.prefs.getString("splashScreenOpenAdId", "google#/YOUR_AD_NETWORK_CODE/YOUR_APP_OPEN_AD_UNIT_ID#true#true@google#/YOUR_AD_NETWORK_CODE/YOUR_APP_OPEN_AD_UNIT_ID#true#true");
    }

    /**
     * Every setter follows this edit, put, apply pattern. apply() returns without waiting for the
     * disk write, so a value can be lost if the process dies first; commit() would block and
     * report success instead. Passing null to putString removes the key, so the matching getter
     * returns its default again.
     */
    public final void setInterstitialAdsFour(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("interstitialAdsFour", value);
        editor.apply();
    }

    /**
     * A primitive boolean parameter cannot be null, unlike the setters that take Boolean.
     */
    public final void setIsAppAds(boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("isAppAds", value);
        editor.apply();
    }

    public final void setInterstitialAdsOne(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("interstitialAdsOne", value);
        editor.apply();
    }

    /**
     * False until setIsAppAds(true) has been applied.
     */
    public final boolean getIsAppAds() {
        return this.prefs.getBoolean("isAppAds", false);
    }

    public final void setInterstitialAdsThree(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("interstitialAdsThree", value);
        editor.apply();
    }

    /**
     * Boolean.valueOf returns the shared TRUE or FALSE instance, so the result is never null even
     * though the type is boxed.
     */
    public final Boolean getIsAppBanner() {
        return Boolean.valueOf(this.prefs.getBoolean("isAppBanner", false));
    }

    public final void setInterstitialAdsTwo(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("interstitialAdsTwo", value);
        editor.apply();
    }

    /**
     * Defaults to false, so a fresh install reports no subscription.
     */
    public final Boolean getIsAppSubscription() {
        return Boolean.valueOf(this.prefs.getBoolean("isAppSubscription", false));
    }

    /**
     * If value is null, booleanValue() throws before putBoolean runs, so nothing is stored and the
     * new editor is discarded.
     */
    public final void setIsIntroScreen(Boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("isIntroScreen", value.booleanValue());
        editor.apply();
    }

    public final void setIsAppUpdate(boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("isAppUpdate", value);
        editor.apply();
    }

    public final void setIsLanguage(Boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("isLanguage", value.booleanValue());
        editor.apply();
    }

    /**
     * Defaults to false until setIsAppUpdate stores true.
     */
    public final boolean getIsAppUpdate() {
        return this.prefs.getBoolean("isAppUpdate", false);
    }

    public final void setIsLanguageClicked(Boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("isLanguageClicked", value.booleanValue());
        editor.apply();
    }

    /**
     * Defaults to 40 when unset; after setInAppInterAdsTimerTwo(60) it returns 60. The value is
     * stored as an int, and no unit is attached here.
     */
    public final Integer getInAppInterAdsTimerTwo() {
        return Integer.valueOf(this.prefs.getInt("inAppInterAdsTimerTwo", 40));
    }

    public final void setNativeAdsFour(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("nativeAdsFour", value);
        editor.apply();
    }

    /**
     * Defaults to true, while the Three variant defaults to false, so a fresh install reports Four
     * on and Three off.
     */
    public final Boolean getIsFirebaseIntroNativeFour() {
        return Boolean.valueOf(this.prefs.getBoolean("isFirebaseIntroNativeFour", true));
    }

    public final void setNativeAdsOne(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("nativeAdsOne", value);
        editor.apply();
    }

    /**
     * Defaults to true, as does the Two variant, so these flags start enabled until explicitly set
     * to false.
     */
    public final Boolean getIsIntroNativeAdsOne() {
        return Boolean.valueOf(this.prefs.getBoolean("isIntroNativeAdsOne", true));
    }

    public final void setNativeAdsThree(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("nativeAdsThree", value);
        editor.apply();
    }

    /**
     * Defaults to false, unlike the Four variant.
     */
    public final Boolean getIsFirebaseIntroNativeThree() {
        return Boolean.valueOf(this.prefs.getBoolean("isFirebaseIntroNativeThree", false));
    }

    public final void setNativeAdsTwo(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("nativeAdsTwo", value);
        editor.apply();
    }

    public final Boolean getIsIntroNativeAdsTwo() {
        return Boolean.valueOf(this.prefs.getBoolean("isIntroNativeAdsTwo", true));
    }

    public final void setOpenAdsOne(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("openAdsOne", value);
        editor.apply();
    }

    /**
     * Defaults to true when unset.
     */
    public final Boolean getIsFirebaseIntroScreenFullNativeAds() {
        return Boolean.valueOf(this.prefs.getBoolean("isFirebaseIntroScreenFullNativeAds", true));
    }

    public final void setOpenAdsTwo(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("openAdsTwo", value);
        editor.apply();
    }

    /**
     * Defaults to true; setIsSplashScreenNativeAds overrides it.
     */
    public final Boolean getIsSplashScreenNativeAds() {
        return Boolean.valueOf(this.prefs.getBoolean("isSplashScreenNativeAds", true));
    }

    public final void setIsPurchasing(boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("isPurchasing", value);
        editor.apply();
    }

    /**
     * Defaults to false until setIsIntroScreen(true) is applied.
     */
    public final Boolean getIsIntroScreen() {
        return Boolean.valueOf(this.prefs.getBoolean("isIntroScreen", false));
    }

    /**
     * The class does no arithmetic on this counter; a caller that counts must read
     * getPurchasingCounter, compute the new value and write it back here.
     */
    public final void setPurchasingCounter(int value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt("purchasingCounter", value);
        editor.apply();
    }

    /**
     * Defaults to false, while getIsLanguageClicked defaults to true.
     */
    public final Boolean getIsLanguage() {
        return Boolean.valueOf(this.prefs.getBoolean("isLanguage", false));
    }

    public final void setIsRewardAds(boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("isRewardAds", value);
        editor.apply();
    }

    /**
     * Defaults to true, the opposite of getIsLanguage, so the two flags differ on a fresh install.
     */
    public final Boolean getIsLanguageClicked() {
        return Boolean.valueOf(this.prefs.getBoolean("isLanguageClicked", true));
    }

    public final void setRewardsAdsOne(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("rewardsAdsOne", value);
        editor.apply();
    }

    /**
     * Defaults to false; setIsPurchasing is the only writer of this key.
     */
    public final boolean getIsPurchasing() {
        return this.prefs.getBoolean("isPurchasing", false);
    }

    public final void setRewardsAdsTwo(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("rewardsAdsTwo", value);
        editor.apply();
    }

    /**
     * Defaults to true, while getIsSplashScreenOpenAds defaults to false, so on a fresh install
     * only this splash flag reads as on.
     */
    public final Boolean getIsSplashScreenInterAds() {
        return Boolean.valueOf(this.prefs.getBoolean("isSplashScreenInterAds", true));
    }

    public final void setIsScreenAds(Boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("isScreenAds", value.booleanValue());
        editor.apply();
    }

    /**
     * Defaults to false until setIsSplashScreenOpenAds stores true.
     */
    public final Boolean getIsSplashScreenOpenAds() {
        return Boolean.valueOf(this.prefs.getBoolean("isSplashScreenOpenAds", false));
    }

    public final void setIsSplashAds(Boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("isSplashAds", value.booleanValue());
        editor.apply();
    }

    /**
     * Defaults to 35 when unset, five less than the Two timer's default of 40.
     */
    public final Integer getInAppInterAdsTimerOne() {
        return Integer.valueOf(this.prefs.getInt("inAppInterAdsTimerOne", 35));
    }

    /**
     * Writes the same key that getIsSplashScreenInterAds reads; a null argument throws before
     * anything is stored.
     */
    public final void setIsSplashScreenInterAds(Boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("isSplashScreenInterAds", value.booleanValue());
        editor.apply();
    }

    public final void setIsAppBanner(Boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("isAppBanner", value.booleanValue());
        editor.apply();
    }

    public final void setSplashScreenInterAdId(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("splashScreenInterAdId", value);
        editor.apply();
    }

    /**
     * Keys are case-sensitive, and this key starts with a capital letter; getAppEmail uses the
     * same spelling, so both must change together.
     */
    public final void setAppEmail(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("AppEmail", value);
        editor.apply();
    }

    public final void setSplashScreenOpenAdId(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("splashScreenOpenAdId", value);
        editor.apply();
    }

    public final void setAppGames(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("appGames", value);
        editor.apply();
    }

    public final void setIsSplashScreenOpenAds(Boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("isSplashScreenOpenAds", value.booleanValue());
        editor.apply();
    }

    public final void setAppLanguageCode(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("appLanguageCode", value);
        editor.apply();
    }

    /**
     * Unboxes with intValue(), so null throws; the value is stored with putInt to match
     * getInAppInterAdsTimerOne's getInt.
     */
    public final void setInAppInterAdsTimerOne(Integer value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt("inAppInterAdsTimerOne", value.intValue());
        editor.apply();
    }

    public final void setAppLanguageTitle(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("appLanguageTitle", value);
        editor.apply();
    }

    /**
     * The default is the key text itself, so an unset value cannot be told apart from one that was
     * stored as that same text.
     */
    public final String getAppEmail() {
        return this.prefs.getString("AppEmail", "AppEmail");
    }

    public final void setIsAppOpen(Boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("isAppOpen", value.booleanValue());
        editor.apply();
    }

    /**
     * The default is a hard-coded string, not one resolved through the Context.
     */
    public final String getAppGames() {
        return this.prefs.getString("appGames", "https://google.com/");
    }

    public final void setAppPackage(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("appPackage", value);
        editor.apply();
    }

    /**
     * Defaults to "en". The code and the title are stored by separate setters, so nothing here
     * keeps them matching; callers must set both.
     */
    public final String getAppLanguageCode() {
        return this.prefs.getString("appLanguageCode", "en");
    }

    public final void setAppPrivacy(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("appPrivacy", value);
        editor.apply();
    }

    /**
     * Defaults to "English", which pairs with the "en" default of getAppLanguageCode only while
     * neither key has been set.
     */
    public final String getAppLanguageTitle() {
        return this.prefs.getString("appLanguageTitle", "English");
    }

    public final void setIsAppReview(boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("isAppReview", value);
        editor.apply();
    }

    public final String getAppPackage() {
        return this.prefs.getString("appPackage", "appPackage");
    }

    public final void setAppStore(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("appStore", value);
        editor.apply();
    }

    /**
     * The default argument is evaluated on every call, even when a value is stored, so the
     * resource lookup always runs; its text follows the Context's current configuration.
     */
    public final String getAppPrivacy() {
        return this.prefs.getString("appPrivacy", this.context.getString(ResourceKeys.PRIVACY));
    }

    public final void setIsAppSubscription(Boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("isAppSubscription", value.booleanValue());
        editor.apply();
    }

    public final String getAppStore() {
        return this.prefs.getString("appStore", "appStore");
    }

    public final void setAppTerms(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("appTerms", value);
        editor.apply();
    }

    /**
     * Like getAppPrivacy, resolves the resource default on each call before checking the stored
     * value.
     */
    public final String getAppTerms() {
        return this.prefs.getString("appTerms", this.context.getString(ResourceKeys.TERMS));
    }

    public final void setAppUpdateButton(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("appUpdateButton", value);
        editor.apply();
    }

    /**
     * This getter and the other app-update getters default to their own key names with a capital
     * first letter.
     */
    public final String getAppUpdateButton() {
        return this.prefs.getString("appUpdateButton", "AppUpdateButton");
    }

    public final void setAppUpdateDescription(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("appUpdateDescription", value);
        editor.apply();
    }

    public final String getAppUpdateDescription() {
        return this.prefs.getString("appUpdateDescription", "AppUpdateDescription");
    }

    public final void setAppUpdateTitle(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("appUpdateTitle", value);
        editor.apply();
    }

    public final String getAppUpdateTitle() {
        return this.prefs.getString("appUpdateTitle", "AppUpdateTitle");
    }

    public final void setAppUpdateUrl(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("appUpdateUrl", value);
        editor.apply();
    }

    public final String getAppUpdateUrl() {
        return this.prefs.getString("appUpdateUrl", "AppUpdateUrl");
    }

    public final void setAuthAppDate(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("authAppDate", value);
        editor.apply();
    }

    /**
     * Returns the text "denied" while nothing is stored; setAuthAppDate(null) removes the key and
     * brings this default back.
     */
    public final String getAuthAppDate() {
        return this.prefs.getString("authAppDate", "denied");
    }

    public final void setBannerAdsFour(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("bannerAdsFour", value);
        editor.apply();
    }

    /**
     * The default equals the key name, as for the other ad-id getters, so "bannerAdsThree" is
     * returned both when unset and when that text was stored.
     */
    public final String getBannerAdsThree() {
        return this.prefs.getString("bannerAdsThree", "bannerAdsThree");
    }

    public final void setBannerAdsOne(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("bannerAdsOne", value);
        editor.apply();
    }

    public final String getInterstitialAdsFour() {
        return this.prefs.getString("interstitialAdsFour", "interstitialAdsFour");
    }

    public final void setBannerAdsThree(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("bannerAdsThree", value);
        editor.apply();
    }

    public final String getInterstitialAdsOne() {
        return this.prefs.getString("interstitialAdsOne", "interstitialAdsOne");
    }

    public final void setBannerAdsTwo(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("bannerAdsTwo", value);
        editor.apply();
    }

    public final String getInterstitialAdsThree() {
        return this.prefs.getString("interstitialAdsThree", "interstitialAdsThree");
    }

    /**
     * Unboxes with intValue(), so null throws before any write; the value pairs with
     * getInAppInterAdsTimerTwo.
     */
    public final void setInAppInterAdsTimerTwo(Integer value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt("inAppInterAdsTimerTwo", value.intValue());
        editor.apply();
    }

    public final String getNativeAdsFour() {
        return this.prefs.getString("nativeAdsFour", "nativeAdsFour");
    }

    public final void setIsInAppLibraryBannerAds(Boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("isInAppLibraryBannerAds", value.booleanValue());
        editor.apply();
    }

    public final String getNativeAdsOne() {
        return this.prefs.getString("nativeAdsOne", "nativeAdsOne");
    }

    public final void setIsFirebaseInterstitialAd(Boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("isFirebaseInterstitialAd", value.booleanValue());
        editor.apply();
    }

    public final String getNativeAdsThree() {
        return this.prefs.getString("nativeAdsThree", "nativeAdsThree");
    }

    public final void setIsFirebaseIntroNativeFour(Boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("isFirebaseIntroNativeFour", value.booleanValue());
        editor.apply();
    }

    public final String getNativeAdsTwo() {
        return this.prefs.getString("nativeAdsTwo", "nativeAdsTwo");
    }

    public final void setIsIntroNativeAdsOne(Boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("isIntroNativeAdsOne", value.booleanValue());
        editor.apply();
    }

    public final String getOpenAdsOne() {
        return this.prefs.getString("openAdsOne", "openAdsOne");
    }

    public final void setIsFirebaseIntroNativeThree(Boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("isFirebaseIntroNativeThree", value.booleanValue());
        editor.apply();
    }

    /**
     * Defaults to 0, so a caller that counts starts from zero on a fresh install.
     */
    public final int getPurchasingCounter() {
        return this.prefs.getInt("purchasingCounter", 0);
    }

    public final void setIsIntroNativeAdsTwo(Boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("isIntroNativeAdsTwo", value.booleanValue());
        editor.apply();
    }

    /**
     * Defaults to false until setIsRewardAds(true) is applied.
     */
    public final boolean getIsRewardAds() {
        return this.prefs.getBoolean("isRewardAds", false);
    }

    public final void setIsFirebaseIntroScreenFullNativeAds(Boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("isFirebaseIntroScreenFullNativeAds", value.booleanValue());
        editor.apply();
    }

    public final String getRewardsAdsOne() {
        return this.prefs.getString("rewardsAdsOne", "rewardsAdsOne");
    }

    public final void setIsInAppLibraryNativeAds(Boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("isInAppLibraryNativeAds", value.booleanValue());
        editor.apply();
    }

    /**
     * Defaults to false; setIsInAppLibraryNativeAds is the only writer of this key.
     */
    public final Boolean getIsInAppLibraryNativeAds() {
        return Boolean.valueOf(this.prefs.getBoolean("isInAppLibraryNativeAds", false));
    }

    /**
     * Returned verbatim until setSplashScreenInterAdId stores a value; no parsing happens here.
     */
    public final String getSplashScreenInterAdId() {
        return this.prefs.getString("splashScreenInterAdId", "google#/YOUR_AD_NETWORK_CODE/YOUR_INTERSTITIAL_AD_UNIT_ID#true#true@google#/YOUR_AD_NETWORK_CODE/YOUR_INTERSTITIAL_AD_UNIT_ID#true#true");
    }

    /**
     * Writes the key read by getIsSplashScreenNativeAds, whose default is true, so storing false
     * is what turns that flag off.
     */
    public final void setIsSplashScreenNativeAds(Boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("isSplashScreenNativeAds", value.booleanValue());
        editor.apply();
    }
}
