/*
 * Holds one shared, non-final static identifier that any caller may reassign.
 */
package app.ads;

// Resource identifier
public abstract class PrimaryResIds {
    public static int layoutId = 2131492915;
}
