/*
 * Holds one shared, non-final static identifier that any caller may reassign.
 */
package app.ads;

public abstract class SecondaryResIds {
    public static int resourceId = 2131755013;
}
