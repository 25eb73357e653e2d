package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;

import com.dalteza.fusionapplication.common.base.SharedPrefWrapper;
import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.common.consts.AppSettings;
import com.dalteza.fusionapplication.data.model.response.AppConfiguration;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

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
        // A process has one Application; Robolectric makes one per test, but the lifecycle library keeps the first
        // in its static AndroidViewModelFactory, which would hand it to every later AndroidViewModel.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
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

    /**
     * Runs the app as Android would until it rests: the main looper runs while the backend's answers come back on
     * the client's threads, and each activity the app starts is launched next; one that finishes gives way to the
     * one under it. Returns the activity it rests on, once nothing has happened for quietMillis.
     */
    public static Activity follow(Activity activity, long quietMillis) throws Exception {
        Deque<Activity> under = new ArrayDeque<>();
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < quietMillis) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("start: " + next.getComponent().getClassName());
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                if (!activity.isFinishing()) under.push(activity);
                activity = Robolectric.buildActivity(type, next).setup().get();
                quietSince = System.currentTimeMillis();
            } else if (activity.isFinishing() && !under.isEmpty()) {
                activity = under.pop();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
        return activity;
    }
}
