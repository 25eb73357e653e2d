package com.dalteza.fusionapplication.utility;

/**
 * Text checks under the name some callers use; see {@link AppUtils2}.
 */
public final class StringHelper {

    private StringHelper() {
    }

    public static boolean isNotBlank(String text) {
        return AppUtils2.isNotBlank(text);
    }
}
