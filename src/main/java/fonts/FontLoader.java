/*
 * Holds static helpers only, in an abstract class that is never instantiated here. Each call asks
 * Typeface.create for the sans-serif family in NORMAL or BOLD style, so no font asset is loaded.
 */
package fonts;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's two typefaces: primary for text, secondary (bold) for text drawn into images. No font
 * file ships with the app, so both come from the system's sans-serif family.
 */
public abstract class FontLoader {

    public static Typeface loadPrimary(Context context) {
        return Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
    }

    public static Typeface loadSecondary(Context context) {
        return Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    }
}
