/*
 * Runs two phases with one token. First, with the client set to HKL, it opens the help section's
 * contact dialog and checks that the email row starts a SENDTO intent to a mailto address and,
 * once the package manager reports telephony, that the phone row starts a DIAL intent with a tel:
 * URI; the client is restored in finally. Second, with a fresh server and the default client, it
 * checks the role shown in the profile, confirms clear data, and expects the app to land in
 * SplashActivity with no stored user while the backend reports the token as not registered.
 */
package com.dalteza.fusionapplication.feature.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.MainActivity;
import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.common.consts.AppSettings;
import com.dalteza.fusionapplication.feature.contactus.FragmentContactUs;
import com.dalteza.fusionapplication.feature.splash.SplashActivity;
import com.dalteza.fusionapplication.utility.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;
import start.AndroidHost;

/**
 * J67: in the profile a tenant manager sees her role, contact us (in the
 * build whose profile offers it) starts the mail and phone apps, and "clear my data" (after its confirmation) erases the
 * user on the backend, resets the app and starts it again from SplashActivity with no user.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The same token is used in both phases and for the final auth call, so all of them refer to
     * one backend user.
     */
    private static final String TOKEN = "seed-user-marta";

    @Test
    public void rolesSupportContactAndClearingTheData() throws Exception {
        // A static shared by every test, so it is set before the app starts and reset in finally
        // even if an assertion fails.
        AppSettings.client = AppConsts.CLIENT.HKL;
        try {
            BackendServer server = BackendServer.start();
            Activity main = AndroidHost.startAs(server, TOKEN);
            View profile = openProfile(main);
            // The help section is expanded first; the contact row is clicked right after it.
            profile.findViewById(R.id.ll_parent_help_support_HKL).performClick();
            profile.findViewById(R.id.rl_contact_us_HKL).performClick();
            AndroidHost.follow(main, 300);
            // The contact screen is a dialog fragment, so its rows are looked up in requireDialog
            // rather than in the profile view.
            FragmentContactUs contact = (FragmentContactUs) top(main, FragmentContactUs.class);
            contact.requireDialog().findViewById(R.id.tvEmail).performClick();
            // getNextStartedActivity takes the oldest started intent off the queue, so each check
            // reads the intent the tap just before it started.
            Intent mail = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto:support@example.com", mail.getDataString());
            // Set before the phone row is tapped, so the tap runs as on a device that can place
            // calls.
            shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);   // a phone
            contact.requireDialog().findViewById(R.id.tvPhone).performClick();
            Intent dial = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            // Only the scheme is checked, so the number itself may change without breaking the
            // test.
            assertTrue(dial.getDataString(), dial.getDataString().startsWith("tel:"));
            // Stopped inside the try; the second phase starts its own server and app.
            server.stop();
        } finally {
            AppSettings.client = AppConsts.CLIENT.CASTELLANA;
        }

        BackendServer server = BackendServer.start();
        // Started after the client is restored, so this phase runs with the default client.
        Activity main = AndroidHost.startAs(server, TOKEN);
        View profile = openProfile(main);
        ViewGroup roles = profile.findViewById(R.id.llUserRoles);
        assertEquals(View.VISIBLE, roles.getVisibility());
        // The role label is read from the second row of the roles list; another row order would
        // fail here.
        assertEquals(main.getString(R.string.user_role_tenant_manager),
                ((TextView) roles.getChildAt(1).findViewById(R.id.tvUserRoles)).getText().toString());


        // The data section is expanded before its clear-data row is clicked.
        profile.findViewById(R.id.ll_parent_data).performClick();
        profile.findViewById(R.id.rl_clear_data).performClick();
        // The confirmation is taken as the latest alert dialog, so no other dialog may open
        // between the click and this line.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.clear_confirmation1), shadowOf(confirm).getMessage().toString());
        // Only the positive button starts the clearing; the message is checked first so the right
        // dialog is confirmed.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits up to 3000 and returns the activity in front; it is passed as the failure message
        // so a wrong screen is named.
        Activity start = AndroidHost.follow(main, 3000);

        // The app starts again from its launcher with nothing stored (the host choice too, so it asks the default host).
        assertTrue(String.valueOf(start), start instanceof SplashActivity);
        // No user is stored once the app starts again.
        assertNull(AppUtils.getAppComponent(start).getUser());
        // The cleared token is reused against the auth endpoint, and its reply saying not
        // registered shows the user was erased on the backend too.
        assertTrue(AndroidHost.call(server.baseUrl() + "api/auth", TOKEN, null).contains("Not registered"));
        server.stop();
    }

    /**
     * Opens the profile tab and returns the settings fragment's view, which every check in this
     * test reads from.
     */
    private static View openProfile(Activity main) throws Exception {
        main.findViewById(R.id.navigation_custom_2).performClick();
        AndroidHost.follow(main, 500);
        return ((MainActivity) main).getSettingFragment().requireView();
    }

    private static Fragment top(Activity main, Class<? extends Fragment> type) {
        // reduce keeps the last matching fragment in the manager's list; get throws
        // NoSuchElementException when none matches.
        return ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).reduce((first, second) -> second).get();
    }
}
