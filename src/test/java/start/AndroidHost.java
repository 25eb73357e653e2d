package start;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;

/**
 * The part of Android's start that Robolectric leaves to its caller: Android creates the content providers that
 * the manifest declares (Picasso's context, androidx-startup) when the app starts; Robolectric only registers them.
 */
public final class AndroidHost {

    private AndroidHost() {
    }

    public static void installContentProviders() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }
}
