/*
 * Starts a local BackendServer, stores a registration for a seed user, and launches through
 * SplashActivity to reach the main screen. From there it opens the profile tab and then the terms
 * entry. It then checks the terms screen's title, the URL its WebView loaded, and that fetching
 * that URL returns the expected text.
 */
package com.dalteza.fusionapplication.feature.legal;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.MainActivity;
import com.dalteza.fusionapplication.common.base.CbreConfig;
import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.data.api.ApiClient;
import com.dalteza.fusionapplication.data.model.AuthModel;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.model.UserModel;
import com.dalteza.fusionapplication.data.policy.Policies;
import com.dalteza.fusionapplication.feature.splash.SplashActivity;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import backend.BackendServer;
import policies.OrderRepository;
import responses.ThemeResponse;
import start.AndroidHost;

/** J08: a registered user reads the terms of use from the profile screen; the screen shows the page the backend serves at the policy's link. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTermsTest {

    @Test
    public void theTermsOpenFromTheProfileAtTheirLink() throws Exception {
        // Content providers, the backend choice and the stored registration are all set before
        // SplashActivity is built, because the splash reads them as it starts.
        AndroidHost.installContentProviders();
        BackendServer server = BackendServer.start();
        AndroidHost.useBackend(server);
        AndroidHost.storeRegistration(server, "seed-user-lucia");
        Application app = ApplicationProvider.getApplicationContext();
        // The location permission is granted up front, so no permission prompt interrupts the
        // splash-to-main path.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);

        // follow returns the activity on top after the wait; landing on MainActivity shows the
        // stored registration was accepted without sign-up.
        Activity main = AndroidHost.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 2000);
        assertTrue(main instanceof MainActivity);
        main.findViewById(R.id.navigation_custom_2).performClick();
        AndroidHost.follow(main, 500);
        main.findViewById(R.id.ll_parent_terms_policies).performClick();
        // This click follows the parent's click with no follow in between.
        main.findViewById(R.id.ll_terms).performClick();
        // Here follow's return value is the newly started terms activity, not `main`.
        Activity terms = AndroidHost.follow(main, 1000);

        assertTrue(terms instanceof ActivityTerms);
        assertEquals("Terms of use", ((CbreToolbar) terms.findViewById(R.id.cbre_toolbar_view)).getTitle());
        String link = shadowOf((WebView) terms.findViewById(R.id.term_webview)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "api/policies/terms", link);
        // Fetches the loaded link with no user id, showing that the page the WebView points at
        // serves the terms text.
        assertTrue(AndroidHost.call(link, null, null).contains("you agree to follow the building's rules"));
        assertEquals(View.GONE, terms.findViewById(R.id.llBottomView).getVisibility());
        server.stop();
    }
}
