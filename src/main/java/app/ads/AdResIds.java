/*
 * Holds shared int identifiers as public static fields. None is final, so any code can reassign
 * one at runtime and every later reader sees the new value. All but the last are written as
 * literal numbers.
 */
package app.ads;

// Resource identifiers
public abstract class AdResIds {

    public static int resId1 = 2131296328;

    public static int resId2 = 2131296329;

    public static int resId3 = 2131296331;

    public static int resId4 = 2131296333;

    public static int resId5 = 2131296334;

    public static int resId6 = 2131296335;

    public static int resId7 = 2131296336;

    public static int resId8 = 2131296337;

    public static int resId9 = 2131296338;

    public static int resId10 = 2131296339;

    public static int resId11 = 2131296340;

    public static int resId12 = 2131296341;

    public static int resId13 = 2131296342;

    public static int resId14 = 2131296609;

    public static int resId15 = 2131296706;

    public static int resId16 = 2131296707;

    public static int resId17 = 2131296708;

    public static int resId18 = 2131296709;

    public static int resId19 = 2131296710;

    public static int resId20 = 2131296711;

    public static int resId21 = 2131296712;

    /**
     * Unlike the literals above, this value is read from the app's generated R class instead of
     * being written out.
     */
    public static int shimmerContainer = com.apps.roblox.shirts.R.id.shimmer_container;
}
