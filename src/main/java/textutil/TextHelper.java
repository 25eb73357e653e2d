package textutil;

import com.dalteza.fusionapplication.utility.AppUtils2;

/**
 * Text checks under the name some callers use; see {@link AppUtils2}.
 */
public final class TextHelper {

    private TextHelper() {
    }

    public static boolean hasText(String text) {
        return AppUtils2.isNotBlank(text);
    }
}
