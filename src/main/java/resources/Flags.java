/*
 * Names the drawable ids of the flags in the language list; each of the seven fields holds one
 * R.drawable value, and no two fields share a drawable.
 */
package resources;

import com.apps.roblox.shirts.R;

/** The flag images of the language list. */
public final class Flags {
    public static final int flagFrance = R.drawable.flag_france;
    public static final int flagEnglish = R.drawable.flag_english;
    public static final int flagIndonesia = R.drawable.flag_indonesia;
    public static final int flagSpain = R.drawable.flag_spain;
    public static final int flagThailand = R.drawable.flag_thailand;
    public static final int flagVietnam = R.drawable.flag_vietnam;
    public static final int flagIndia = R.drawable.flag_india;
}
