package app.design;

/** The Material ids the screens look up. */
public final class DesignIds {
    public static final int BOTTOM_SHEET = com.google.android.material.R.id.design_bottom_sheet;
}
