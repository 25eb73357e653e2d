package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.castellana200.castellana200.R;
import app.ordering.CartManager;
import com.dalteza.fusionapplication.common.MainActivity;
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper;
import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.common.consts.AppSettings;
import com.dalteza.fusionapplication.data.model.response.AppConfiguration;
import com.dalteza.fusionapplication.feature.hid.service.HidService;
import com.dalteza.fusionapplication.feature.menu.MenuModel;
import com.dalteza.fusionapplication.feature.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import com.dalteza.fusionapplication.common.base.CbreConfig;
import com.dalteza.fusionapplication.data.api.ApiClient;
import com.dalteza.fusionapplication.data.model.AuthModel;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.model.UserModel;
import com.dalteza.fusionapplication.data.policy.Policies;
import com.dalteza.fusionapplication.feature.registration.CompanyModel;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import observers.ScanResultNotifier;
import playservices.PlayServicesMaps;
import policies.OrderRepository;
import responses.ThemeResponse;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The part of Android's start that Robolectric leaves to its caller: Android creates the content providers that
 * the manifest declares (Picasso's context, androidx-startup) when the app starts; Robolectric only registers them.
 */
public final class AndroidHost {

    private AndroidHost() {
    }

    /** The activities follow() started, ended when the next test starts the app again. */
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /** The HID service, bound and started as one instance, as Android keeps it. */
    private static Service hid;
    /** The intents for other apps (browser, dialer, another app's link) that follow() saw the app start. */
    private static final List<Intent> outside = new ArrayList<>();

    public static void installContentProviders() throws Exception {
        // Each start is a new process on Android, but Robolectric reuses its sandbox: the activities of an earlier test
        // end, so that they stop observing the app's shared observables, and the view model factory that holds the
        // earlier test's Application is dropped.
        for (ActivityController<? extends Activity> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // What it registered with the previous test's Application (a receiver, a looper barrier) is gone with it.
            }
        }
        started.clear();
        // An activity that could not be ended still observes the app's shared notifier; a new process starts without it.
        ScanResultNotifier.getInstance().deleteObservers();
        // Nor does its cart hold what an earlier test put in it.
        CartManager.clear();
        outside.clear();
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        // A spinner tells its listener of a new selection once, after layout, as on Android (Robolectric's spinner
        // shadow would also tell it at once).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Application app = ApplicationProvider.getApplicationContext();
        // Stripe's API host is pointed at its stand-in on this machine, as useBackend points the app at the backend.
        StripeHost.install();
        // Android creates a bound service and hands its binder to the connection; Robolectric hands what it is told.
        hid = Robolectric.setupService(HidService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HidService.class), hid.onBind(new Intent(app, HidService.class)));
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        // A phone's Play services hold the maps module that SupportMapFragment loads.
        PlayServicesMaps.install();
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
     * the client's threads, and each activity the app starts is launched next. Returns the activity it rests on,
     * once nothing has happened for quietMillis.
     */
    public static Activity follow(Activity activity, long quietMillis) throws Exception {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < quietMillis) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // A service the app starts gets its intent, as Android hands it to the running instance.
            Intent service = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedService();
            if (service != null && service.getComponent() != null && HidService.class.getName().equals(service.getComponent().getClassName())) {
                hid.onStartCommand(service, 0, 1);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("start: " + next.getComponent().getClassName());
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
                started.add(controller);
                // One that finishes as it starts leaves the user where they were.
                if (!controller.get().isFinishing()) activity = controller.get();
                quietSince = System.currentTimeMillis();
            } else if (next != null) {
                outside.add(next);
            }
            Thread.sleep(50);
        }
        return activity;
    }

    /** Recreates an activity that follow() started, as Android does when the device turns, and returns the new one. */
    public static Activity recreate(Activity activity) {
        for (ActivityController<? extends Activity> controller : started) {
            if (controller.get() == activity) return controller.recreate().get();
        }
        throw new AssertionError("Not started by follow(): " + activity);
    }

    /** What registration stores (ActivityMobile): the user's key, the building, theme and auth the backend answers for it, the policies. */
    public static void storeRegistration(BackendServer server, String token) throws Exception {
        storeRegistration(server, token, "1");
    }

    /** The same for a seed user of this building. */
    public static void storeRegistration(BackendServer server, String token, String buildingId) throws Exception {
        CbreConfig config = AppUtils.getAppComponent(ApplicationProvider.getApplicationContext());
        Gson gson = ApiClient.getInstance().getGson();
        UserModel user = new UserModel();
        user.authToken = token;
        config.saveUser(user);
        String answer = call(server.baseUrl() + "api/building", token, "{\"buildingid\": \"" + buildingId + "\"}");
        BuildingDataModel building = gson.fromJson(answer, BuildingDataModel.class);
        AppUtils.updateUserProfile(config, building.userFirstName, building.userLastName, building.userMobileNumber,
                building.userEmail, building.userCanToggleBuilding);
        AppUtils.clearUserInfo(building);
        config.saveBuildingData(building);
        // What ActivityMobile keeps beside: the dialling code, the mobile's length and the tenant's work domains.
        user = config.getUser();
        user.mobilePrefix = building.mobilePrefix;
        user.mobileMin = building.mobileMin;
        user.mobileMax = building.mobileMax;
        for (CompanyModel tenant : building.tenantList) {
            if (tenant.companyID.equals(building.tenantID)) user.domainList = tenant.domainList;
        }
        config.saveUser(user);
        OrderRepository.getInstance().savePolicies(gson.fromJson(JsonParser.parseString(answer).getAsJsonObject().get("policies"), Policies.class));
        String theme = call(server.baseUrl() + "api/theme", token, "{\"clientid\": \"" + AppConsts.CLIENT_ID + "\", \"buildingid\": \"" + buildingId + "\"}");
        config.saveTheme(gson.fromJson(theme, ThemeResponse.class).data);
        AuthModel auth = gson.fromJson(call(server.baseUrl() + "api/auth", token, null), AuthModel.class);
        user = config.getUser();
        user.isEmailValidated = auth.isEmailValidated;
        config.saveUser(user);
        config.saveAuth(auth);
    }

    /** A phone whose Bluetooth and location are on and that the app may use, as the door-access SDKs need. */
    public static void bluetoothAndLocationOn() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).setLocationEnabled(true);
    }

    /**
     * Starts the app as a registered user (what registration stored for the seed user with this token) on the backend
     * stand-in, with the location prompt answered yes, and follows it from SplashActivity to MainActivity.
     */
    public static Activity startAs(BackendServer server, String token) throws Exception {
        return startAs(server, token, "1");
    }

    /** The same for a seed user of this building. */
    public static Activity startAs(BackendServer server, String token, String buildingId) throws Exception {
        installContentProviders();
        useBackend(server);
        storeRegistration(server, token, buildingId);
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 2000);
        if (!(main instanceof MainActivity)) throw new IllegalStateException("The app rests on " + main);
        return main;
    }

    /** Opens the menu from the bottom bar and taps the tile of this action, as a user does; follows the app after it. */
    public static Activity openTile(Activity main, String action) throws Exception {
        main.findViewById(R.id.navigation_menu).performClick();
        follow(main, 300);
        List<MenuModel> tiles = new ArrayList<>();
        for (MenuModel menu : AppUtils.getAppComponent(main).getMenuList()) {
            if (menu.isHidden == 0) tiles.add(menu);
        }
        int position = -1;
        for (int i = 0; i < tiles.size(); i++) {
            if (action.equals(tiles.get(i).action)) position = i;
        }
        if (position < 0) throw new IllegalArgumentException("No tile for " + action);
        RecyclerView grid = main.findViewById(R.id.grid_menu_list);
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cv_main).performClick();
        return follow(main, 1000);
    }

    /** The last intent for another app that follow() saw the app start, or null. */
    public static Intent lastOutsideIntent() {
        return outside.isEmpty() ? null : outside.get(outside.size() - 1);
    }

    /** A GET, or a POST of the JSON body, as the given user. */
    public static String call(String url, String token, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        if (token != null) http.setRequestProperty("Authorization", token);
        if (body != null) {
            http.setDoOutput(true);
            http.getOutputStream().write(body.getBytes(UTF_8));
        }
        try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }
}
