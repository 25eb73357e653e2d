package theme;

import android.graphics.Color;

/** Reads the colour texts the server sends ("#RRGGBB" or "#AARRGGBB"; the '#' may be left out). */
public final class ColorParser {

    private ColorParser() {
    }

    /** The colour of value, or fallback when value is blank or not a colour. */
    public static Integer parseColor(Integer fallback, String value) {
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        String text = value.trim();
        try {
            return Color.parseColor(text.startsWith("#") ? text : "#" + text);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
