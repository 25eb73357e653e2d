package start;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.test.core.app.ApplicationProvider;

import com.dalteza.fusionapplication.common.base.SharedPrefWrapper;
import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.common.consts.AppSettings;
import com.dalteza.fusionapplication.data.model.response.AppConfiguration;

import org.robolectric.Robolectric;

import backend.BackendServer;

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

    /** Stores the backend stand-in as the custom host, as ClientActivity stores a host the user types. */
    public static void useBackend(BackendServer server) {
        AppConfiguration custom = new AppConfiguration();
        custom.name = AppConsts.CUSTOM_HOST_CONFIG;
        custom.endpoint = server.baseUrl();
        custom.clientIds = AppSettings.buildVersion;
        new SharedPrefWrapper(ApplicationProvider.getApplicationContext()).saveSelectedConfiguration(custom);
    }
}
