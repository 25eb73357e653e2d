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
        AndroidHost.installContentProviders();
        BackendServer server = BackendServer.start();
        AndroidHost.useBackend(server);
        storeRegistration(server, "seed-user-lucia");
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);

        Activity main = AndroidHost.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 2000);
        assertTrue(main instanceof MainActivity);
        main.findViewById(R.id.navigation_custom_2).performClick();
        AndroidHost.follow(main, 500);
        main.findViewById(R.id.ll_parent_terms_policies).performClick();
        main.findViewById(R.id.ll_terms).performClick();
        Activity terms = AndroidHost.follow(main, 1000);

        assertTrue(terms instanceof ActivityTerms);
        assertEquals("Terms of use", ((CbreToolbar) terms.findViewById(R.id.cbre_toolbar_view)).getTitle());
        String link = shadowOf((WebView) terms.findViewById(R.id.term_webview)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "api/policies/terms", link);
        assertTrue(call(link, null, null).contains("you agree to follow the building's rules"));
        assertEquals(View.GONE, terms.findViewById(R.id.llBottomView).getVisibility());
        server.stop();
    }

    /** What registration stores (ActivityMobile): the user's key, the building, theme and auth the backend answers for it, the policies. */
    private static void storeRegistration(BackendServer server, String token) throws Exception {
        CbreConfig config = AppUtils.getAppComponent(ApplicationProvider.getApplicationContext());
        Gson gson = ApiClient.getInstance().getGson();
        UserModel user = new UserModel();
        user.authToken = token;
        config.saveUser(user);
        String answer = call(server.baseUrl() + "api/building", token, "{\"buildingid\": \"1\"}");
        BuildingDataModel building = gson.fromJson(answer, BuildingDataModel.class);
        AppUtils.updateUserProfile(config, building.userFirstName, building.userLastName, building.userMobileNumber,
                building.userEmail, building.userCanToggleBuilding);
        AppUtils.clearUserInfo(building);
        config.saveBuildingData(building);
        OrderRepository.getInstance().savePolicies(gson.fromJson(JsonParser.parseString(answer).getAsJsonObject().get("policies"), Policies.class));
        String theme = call(server.baseUrl() + "api/theme", token, "{\"clientid\": \"" + AppConsts.CLIENT_ID + "\", \"buildingid\": \"1\"}");
        config.saveTheme(gson.fromJson(theme, ThemeResponse.class).data);
        AuthModel auth = gson.fromJson(call(server.baseUrl() + "api/auth", token, null), AuthModel.class);
        user = config.getUser();
        user.isEmailValidated = auth.isEmailValidated;
        config.saveUser(user);
        config.saveAuth(auth);
    }

    /** A GET, or a POST of the JSON body, as the given user. */
    private static String call(String url, String token, String body) throws Exception {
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
