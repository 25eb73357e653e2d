package com.dalteza.fusionapplication.utility;

import java.util.List;

/**
 * List checks under the name some callers use; see {@link AppUtils2}.
 */
public final class CollectionHelper {

    private CollectionHelper() {
    }

    public static boolean hasItems(List<?> items) {
        return AppUtils2.hasItems(items);
    }
}
