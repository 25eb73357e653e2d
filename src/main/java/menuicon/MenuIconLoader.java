package menuicon;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Icons of the bottom navigation: the bundled icon is set at once, and the returned target puts a
 * theme icon loaded from its URL in its place.
 */
public final class MenuIconLoader {

    private MenuIconLoader() {
    }

    public static Target load(Resources resources, MenuItem item, int defaultIconRes) {
        if (item != null && defaultIconRes != 0) {
            item.setIcon(defaultIconRes);
        }
        return new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if (item != null) item.setIcon(new BitmapDrawable(resources, bitmap));
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // the bundled icon stays
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
    }
}
