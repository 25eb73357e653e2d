/*
 * Starts SplashActivity under Robolectric in two first-launch states and checks where it lands.
 * The offline case has no backend and no active network. The online case starts a local backend,
 * points the app at it through AndroidHost.useBackend, follows the splash to the next activity and
 * inspects the extras handed to it. Both cases install content providers first and grant coarse
 * location.
 */
package com.dalteza.fusionapplication.feature.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreApplication;
import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.data.model.ClientModel;
import com.dalteza.fusionapplication.data.model.response.AppConfiguration;
import com.dalteza.fusionapplication.feature.walkthrough.WalkthroughActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import start.AndroidHost;

/**
 * J01: the app starts from the launcher SplashActivity: with no network and no registration it shows the retry panel;
 * online it loads the client's configuration from the backend stand-in (the stored custom host) and routes a new user
 * to the walkthrough.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstStartWithNoRegistrationAndNoNetworkShowsTheRetryPanel() throws Exception {
        AndroidHost.installContentProviders();
        Application app = ApplicationProvider.getApplicationContext();
        assertTrue(app instanceof CbreApplication);
        // Location is granted in both tests, so the outcome turns on the network and the backend.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // A null active network makes the device look offline to the app.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

        assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_internet).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.ivLogo).getVisibility());
        // No activity was started, so the user stays on the splash and its retry panel.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void firstStartOnlineLoadsTheClientConfigAndRoutesToTheWalkthrough() throws Exception {
        AndroidHost.installContentProviders();
        BackendServer server = BackendServer.start();
        // The try/finally stops the server even when an assertion fails.
        try {
            AndroidHost.useBackend(server);
            Application app = ApplicationProvider.getApplicationContext();
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);

            // follow returns the activity reached from the splash, with a budget of 1000, longer
            // than the 500 used in the feature tests.
            Activity screen = AndroidHost.follow(Robolectric.setupActivity(SplashActivity.class), 1000);

            assertTrue(screen instanceof WalkthroughActivity);
            // The app's API URL must be the test server's base URL followed by AppConsts.apiPath.
            assertEquals(server.baseUrl() + AppConsts.apiPath, AppConsts.apiUrl);
            // The walkthrough's intent carries the chosen configuration and the client model as
            // parcelable extras.
            AppConfiguration host = screen.getIntent().getParcelableExtra("selected_configuration");
            assertEquals(AppConsts.CUSTOM_HOST_CONFIG, host.name);
            ClientModel client = screen.getIntent().getParcelableExtra(ClientModel.class.getName());
            assertNotNull(client.authToken);
            // The client's data as seeded on the server: first state Madrid and two walkthrough
            // entries.
            assertEquals("Madrid", client.listState.get(0).stateName);
            assertEquals(2, client.walkthrough.size());
        } finally {
            server.stop();
        }
    }
}
