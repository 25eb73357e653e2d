/*
 * Sets up process-wide services when the app starts. onCreate initialises Firebase and plants the
 * AppLogger Timber tree. When AppSettings.debug is set, it applies a debug configuration stored in
 * shared preferences. It then builds CbreConfig, creates three notification channels and deletes
 * the "default notification channel" one. Next it constructs MobileAccessController and
 * BeaconManager, loads the host repository, and registers ApplicationObserver and itself on the
 * process lifecycle. The config and both services live in fields that are null until onCreate has
 * run and are then returned by getters, for example to CbreFragment.onCreate.
 */
package com.dalteza.fusionapplication.common.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.ApplicationObserver;
import com.dalteza.fusionapplication.common.consts.AppSettings;
import com.dalteza.fusionapplication.data.HostDatabase;
import com.dalteza.fusionapplication.data.repository.CheckoutRepository;
import com.dalteza.fusionapplication.data.repository.HostRepository;
import com.dalteza.fusionapplication.feature.braxos.BeaconManager;
import com.dalteza.fusionapplication.feature.mobileaccess.MobileAccessController;
import com.dalteza.fusionapplication.utility.AppLogger;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;

import model.HostDao;
import policies.OrderRepository;
import timber.log.Timber;

/**
 * Application entry point. It also observes the process lifecycle itself, so inForeground is true
 * after onStart runs and false after onStop runs.
 */
@dagger.hilt.android.HiltAndroidApp(BaseApplication.class)
public class CbreApplication extends Hilt_CbreApplication implements DefaultLifecycleObserver {

    /**
     * Assigned once in onCreate and read only through the getters below.
     */
    private MobileAccessController mobileAccessService;
    private CbreConfig cbreConfig;
    private BeaconManager braxosService;
    public boolean inForeground = false;

    /**
     * Does nothing unless a configuration was saved earlier in shared preferences.
     */
    private void setupDebugTools() {
        SharedPrefWrapper prefs = new SharedPrefWrapper(this);
        if (prefs.hasConfiguration())
            AppUtils.applyConfiguration(prefs.getConfiguration());
    }

    /**
     * The repository is not kept; only the effects of load() remain after this returns.
     */
    private void initRepository() {
        HostDatabase db = HostDatabase.getInstance(this);
        HostDao hostDao = db.hostDao();
        HostRepository hostRepository = new HostRepository(hostDao);
        hostRepository.load();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private NotificationChannel createBadgeChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = getString(R.string.badge_channel_name);
            String description = getString(R.string.badge_channel_description);
            // Channel ids are these literal strings. Android keeps a channel per id on the device,
            // and the app cannot raise an existing channel's importance later. A different id
            // therefore makes a new channel and leaves the old one behind.
            NotificationChannel badgeChannel = new NotificationChannel("badge notification channel"
                , name
                , NotificationManager.IMPORTANCE_HIGH);
            badgeChannel.setShowBadge(true);
            badgeChannel.setDescription(description);
            badgeChannel.enableVibration(true);
            badgeChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            return badgeChannel;
        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private NotificationChannel createGeneralChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = getString(R.string.general_channel_name);
            String description = getString(R.string.general_channel_name);
            NotificationChannel generalChannel = new NotificationChannel("General notification channel"
                , name
                , NotificationManager.IMPORTANCE_DEFAULT);
            generalChannel.setShowBadge(true);
            generalChannel.setDescription(description);
            generalChannel.enableVibration(true);
            generalChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            return generalChannel;
        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private NotificationChannel createMobileAccessChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = getString(R.string.mobile_access_channel_name);
            String description = getString(R.string.mobile_access_channel_name);
            NotificationChannel mobileAccessChannel = new NotificationChannel("Mobile access notification channel"
                , name
                , NotificationManager.IMPORTANCE_LOW);
            mobileAccessChannel.setShowBadge(false);
            mobileAccessChannel.setDescription(description);
            mobileAccessChannel.enableVibration(false);
            mobileAccessChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            return mobileAccessChannel;
        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating channels whose ids already exist only updates their name and description.
            // Repeating this on every launch therefore keeps the text in step with the current
            // string resources.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            List<NotificationChannel> channels = new ArrayList<>();
            channels.add(createGeneralChannel());
            channels.add(createBadgeChannel());
            channels.add(createMobileAccessChannel());
            notificationManager.createNotificationChannels(channels);
        }
    }

    private void plantLogTree() {
        Timber.plant(new AppLogger());
    }

    /**
     * Removes the channel with id "default notification channel" so it no longer appears in the
     * app's notification settings.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void deleteDefaultChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.deleteNotificationChannel("default notification channel");
        }
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        inForeground = true;
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        inForeground = false;
    }

    public CbreConfig getCbreConfig() {
        return cbreConfig;
    }

    @Override
    public void onCreate() {
        // Firebase and the Timber tree come first, so the steps after them can log, and the debug
        // configuration is applied before CbreConfig and the services are built.
        super.onCreate();

        // Initialize Firebase
        FirebaseApp.initializeApp(this);

        // Add Logging
        plantLogTree();

        // Setup debug helper tools
        if (AppSettings.debug)
            setupDebugTools();

        // ContextWrapper and OrderRepository are constructed without keeping a reference, so only
        // their constructors' effects are used.
        new ContextWrapper(this);
        cbreConfig = new CbreConfig(this);
        new OrderRepository(new SharedPrefWrapper(this), new CheckoutRepository());

        // Channels are created before the default one is deleted, so posts on the new ids have
        // somewhere to go.
        createNotificationChannels();
        deleteDefaultChannel();

        mobileAccessService = new MobileAccessController(this);
        braxosService = new BeaconManager(this);

        // Initialize repository
        initRepository();

        // observe the process lifecycle to know if app is in background or not.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationObserver(this));
        // This registration drives onStart and onStop above. ProcessLifecycleOwner calls them on
        // the main thread, and it sends onStop only after a short delay once the last activity has
        // stopped.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    }

    /**
     * Lint requires callers to run on API level 18 or later.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public BeaconManager getBraxosService() {
        return braxosService;
    }

    public MobileAccessController getMobileAccessService() {
        return mobileAccessService;
    }
}
