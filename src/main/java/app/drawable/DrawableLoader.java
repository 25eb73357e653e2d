/*
 * Loads drawable resources through AppCompatResources, which inflates vector drawables on older
 * platform levels too. load and getDrawable return the same result.
 */
package app.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;

/** Loads a drawable resource, vector drawables included. */
public final class DrawableLoader {
    /**
     * No instances: both methods are static.
     */
    private DrawableLoader() {
    }

    public static Drawable getDrawable(Context context, @DrawableRes int id) {
        return AppCompatResources.getDrawable(context, id);
    }

    public static Drawable load(Context context, @DrawableRes int id) {
        return getDrawable(context, id);
    }
}
