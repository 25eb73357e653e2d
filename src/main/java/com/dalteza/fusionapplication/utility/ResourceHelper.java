/*
 * Static helpers for resource lookups: a drawable ID for service requests, plus typeface and
 * font-weight lookups.
 */
package com.dalteza.fusionapplication.utility;

import android.content.Context;
import android.graphics.Typeface;

import com.castellana200.castellana200.R;

public class ResourceHelper {
    /**
     * Returns a resource ID, not the drawable, so callers must resolve it through a Context.
     */
    public static int getServiceRequestIcon() {
        return R.drawable.service_request;
    }

    public static Typeface loadTypeface(Context context, String fontAssetPath, FontWeight fontWeight) {
        return null;
    }

    public static int getWeightFromName(String fontWeightName) {
        return 0;
    }
}
