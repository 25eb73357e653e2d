/*
 * Drives the Proxy access journey end to end under Robolectric against a freshly started backend:
 * registration, a wrong and then the right mailed PIN, the card, the door signal switched on from
 * the settings sheet, and the feedback mail. Device state (permissions, Bluetooth on, an installed
 * mail app) is set before the first activity starts. Each tap is followed by AndroidHost.follow so
 * the next assertions read the screen the app moved to. The view and texts helpers find ids inside
 * lists and collect visible strings from view trees.
 */
package com.dalteza.fusionapplication.feature.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.feature.proxy.authentication.ProxyAuthenticationFragment;
import com.dalteza.fusionapplication.feature.proxy.cards.ProxyCardsFragment;
import com.dalteza.fusionapplication.feature.proxy.registration.ProxyRegistrationFragment;
import com.dalteza.fusionapplication.feature.proxy.settings.ProxySettingsBottomSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import co.proxy.sdk.ProxySDK;
import start.AndroidHost;
import start.Screen;

/**
 * J54: a user registers for Proxy access with the work e-mail, types the PIN Proxy mailed (a wrong one is refused),
 * sees the card, turns the door signal on in the settings and starts the feedback e-mail.
 */
@RunWith(RobolectricTestRunner.class)
public class ProxyAccessTest {

    @Test
    public void theMailedPinGivesTheCard() throws Exception {
        BackendServer server = BackendServer.start();
        Application app = ApplicationProvider.getApplicationContext();
        // Fine location and external storage are granted up front; background location is held
        // back until the card has been seen asking for it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The shadow default adapter is switched on so the app sees Bluetooth as enabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // A mail app is installed.
        ComponentName compose = new ComponentName("org.example.mail", "org.example.mail.Compose");
        // Registering the activity alone does not make it answer intents; the mailto SENDTO filter
        // must also be attached so a mailto intent resolves to it.
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(compose);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(compose, mailto);

        // Signs in as the seeded user and opens the Proxy tile; the first screen must be
        // registration with the work e-mail already filled in.
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "proxy_building_access");
        Fragment registration = Screen.content(main);
        assertTrue(registration instanceof ProxyRegistrationFragment);
        assertEquals("lucia@acme.example", ((TextView) registration.requireView().findViewById(R.id.etCompanyEmail)).getText().toString());
        Screen.tap(registration.requireView(), "Continue");
        AndroidHost.follow(main, 300);

        Fragment pinScreen = Screen.content(main);
        assertTrue(pinScreen instanceof ProxyAuthenticationFragment);
        // The PIN the SDK was mailed is read from its private preferences file; it is null if the
        // key was never written.
        String pin = app.getSharedPreferences("proxy_sdk", Context.MODE_PRIVATE).getString("verification_pin", null);
        EditText entry = pinScreen.requireView().findViewById(R.id.etPinEntry);
        // Picks a PIN that is certainly wrong: a mailed 1111 gets 2222, and anything else gets
        // 1111.
        entry.setText(pin.equals("1111") ? "2222" : "1111");
        Screen.tap(pinScreen.requireView(), "Continue");
        AndroidHost.follow(main, 300);
        // A wrong PIN keeps the same fragment, shows the invalid-PIN card with the unlock error
        // text, and leaves the SDK unauthenticated.
        assertEquals(View.VISIBLE, pinScreen.requireView().findViewById(R.id.cvInvalidPIN).getVisibility());
        assertEquals(app.getString(R.string.mobile_access_unlock_pin_error),
                ((TextView) pinScreen.requireView().findViewById(R.id.txtErrorNotification)).getText().toString());
        assertFalse(ProxySDK.isAuth());
        // The same EditText is reused, so the right PIN replaces the wrong one before the second
        // tap.
        entry.setText(pin);
        Screen.tap(pinScreen.requireView(), "Continue");
        AndroidHost.follow(main, 300);

        Fragment cards = Screen.content(main);
        assertTrue(cards instanceof ProxyCardsFragment);
        // The card list is flattened into its visible strings, so the name, company and
        // background-location warning are matched wherever they sit in the rows.
        List<String> shown = texts(cards.requireView().findViewById(R.id.cardsList));
        assertTrue(shown.toString(), shown.contains("Lucía Martín") && shown.contains("Acme Iberia S.L."));
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.mobile_access_location_bg_warning)));
        Screen.tap(cards.requireView(), app.getString(R.string.mobile_access_enable_now));   // the card asks for the permission
        // The tap must have issued a runtime permission request with request code 101; granting
        // background location afterwards only changes the shadow's permission state.
        assertEquals(101, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);

        cards.requireView().findViewById(R.id.menu_icon).performClick();
        AndroidHost.follow(main, 300);
        ProxySettingsBottomSheet settings = null;
        // Keeps the last settings sheet in the fragment list; if none is there, settings stays
        // null and its next use throws.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof ProxySettingsBottomSheet) settings = (ProxySettingsBottomSheet) f;
        }
        // The signal setting starts off, so the switch click is what turns it on and gets the BLE
        // services running.
        assertFalse(ProxySDK.getSignalEnabledSetting().get());
        RecyclerView options = settings.requireView().findViewById(R.id.settingsList);
        view(options, R.id.customSwitch).performClick();
        AndroidHost.follow(main, 300);
        assertTrue(ProxySDK.getSignalEnabledSetting().get());
        assertTrue(ProxySDK.areBleServicesRunning(app));
        assertTrue(texts(settings.requireView()).contains(app.getString(R.string.mobile_access_scan_disable_msg)));

        view(options, R.id.contactBtn).performClick();
        // The contact button starts a chooser rather than the mail intent itself; the mail intent
        // is the first of the chooser's initial intents.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent feedback = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals("mailto:host-support@proxy.com", feedback.getDataString());
        assertEquals("Proxy Android App Feedback", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body must carry the registered work e-mail.
        assertTrue(feedback.getStringExtra(Intent.EXTRA_TEXT).contains("Email: lucia@acme.example"));
        server.stop();
    }

    /** The screen on top: the fragment in the content area. */

    /** The view with this id in the list, scrolled into view. */
    private static View view(RecyclerView list, int id) {
        // Rows exist as views only while laid out, so each position is scrolled to and the main
        // looper idled 100 ms before searching; an empty adapter goes straight to the error.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View found = list.findViewById(id);
            if (found != null) return found;
        }
        throw new AssertionError("Nothing with id " + id);
    }

    /** The texts a view shows, its children's included. */
    private static List<String> texts(View view) {
        // Depth first: a view's own text comes before its children's, in child order; EditText is
        // a TextView, so typed text is included.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
