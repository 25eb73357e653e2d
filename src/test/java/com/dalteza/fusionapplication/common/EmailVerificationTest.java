/*
 * End-to-end Robolectric test of email verification against a BackendServer. The user is
 * registered through the backend's HTTP calls, its key is stored, and the app runs from the splash
 * screen until MainActivity shows. Tapping the second custom tab then raises the validation
 * dialog; the test resends the email, calls the mail's link, taps validated, and checks that the
 * tab now opens its content with no new dialog.
 */
package com.dalteza.fusionapplication.common;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreConfig;
import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.data.api.ApiClient;
import com.dalteza.fusionapplication.data.model.AuthModel;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.model.UserModel;
import com.dalteza.fusionapplication.data.policy.Policies;
import com.dalteza.fusionapplication.feature.splash.SplashActivity;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import backend.BackendServer;
import policies.OrderRepository;
import responses.ThemeResponse;
import start.AndroidHost;

/**
 * J09: a newly registered user, whose email is not confirmed, taps a tab and gets the validation dialog; resending
 * sends the verification email, its link confirms the address, and "validated" then lets the user in.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailVerificationTest {

    /**
     * The one address used at registration and in every check on the dialog and the sent mail.
     */
    private static final String EMAIL = "pablo@nortelegal.example";

    @Test
    public void theLinkOfTheVerificationEmailConfirmsTheAddress() throws Exception {
        // The host is set up before the splash screen starts, so the app starts already pointed at
        // this backend with the registered key stored.
        AndroidHost.installContentProviders();
        BackendServer server = BackendServer.start();
        AndroidHost.useBackend(server);
        AndroidHost.storeRegistration(server, register(server));
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // follow lets the app run for the given milliseconds and returns the activity then in
        // front, which must have become MainActivity.
        Activity main = AndroidHost.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 2000);
        assertTrue(main instanceof MainActivity);

        main.findViewById(R.id.navigation_custom_2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog comes prefilled with the address the user registered with.
        assertEquals(EMAIL, ((EditText) dialog.findViewById(R.id.etEmail)).getText().toString());
        dialog.findViewById(R.id.btn_resend).performClick();
        AndroidHost.follow(main, 1000);
        assertFalse(dialog.isShowing());
        assertEquals("A verification email has been sent to " + EMAIL, ShadowToast.getTextOfLatestToast());
        // Exactly one mail must have gone out, to the registered address, and calling its link
        // must return a page saying the address is confirmed.
        assertEquals(1, server.sentEmails().size());
        JsonObject mail = server.sentEmails().get(0);
        assertEquals(EMAIL, mail.get("to").getAsString());
        assertTrue(AndroidHost.call(mail.get("link").getAsString(), null, null).contains("Email confirmed"));

        main.findViewById(R.id.navigation_custom_2).performClick();
        // Validated is tapped on a fresh dialog, and afterwards the user the app holds must count
        // as email-confirmed.
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_validated).performClick();
        AndroidHost.follow(main, 1000);
        assertFalse(dialog.isShowing());
        assertTrue(AppUtils.isEmailValidated(AppUtils.getAppComponent(app).getUser()));
        main.findViewById(R.id.navigation_custom_2).performClick();
        AndroidHost.follow(main, 500);
        // The third tap raises no new dialog, so the latest one is still the one just closed, and
        // the terms view is shown instead.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertNotNull(main.findViewById(R.id.ll_terms));
        server.stop();
    }

    /** Registers a user of Norte Legal through the backend's own calls: the policies, then the user; returns its key. */
    private static String register(BackendServer server) throws Exception {
        AndroidHost.call(server.baseUrl() + "api/policies/accept", null, "{\"policies\": [{\"id\": \"terms\"}, {\"id\": \"privacy\"}]}");
        String answer = AndroidHost.call(server.baseUrl() + "api/user", null, "{\"first_name\": \"Pablo\", \"last_name\": \"Ruiz\", "
                + "\"email_address\": \"" + EMAIL + "\", \"mobile_prefix\": \"+34\", \"mobile_number\": \"600333444\", "
                + "\"buildingid\": \"1\", \"tenantid\": \"12\"}");
        // The response's data field is itself a JSON string, so it is parsed twice: once for the
        // envelope and once for user_profile.auth_key.
        String data = JsonParser.parseString(answer).getAsJsonObject().get("data").getAsString();
        return JsonParser.parseString(data).getAsJsonObject().getAsJsonObject("user_profile").get("auth_key").getAsString();
    }
}
