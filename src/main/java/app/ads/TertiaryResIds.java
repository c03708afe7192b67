/*
 * Holds four shared static int identifiers; none is final, so callers can overwrite them.
 */
package app.ads;

// Resource identifiers
public abstract class TertiaryResIds {
    public static int resId1 = 2131820572;

    public static int resId2 = 2131820573;

    public static int resId3 = 2131820904;

    public static int resId4 = 2131820905;

}
