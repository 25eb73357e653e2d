/*
 * Runs the whole Kastle mobile-access journey in one Robolectric test against a local
 * BackendServer: registration, one-time PIN, new PIN, success screen, presence screen, a reader
 * announced by a push message, PIN unlock, settings that must persist, and the feedback e-mail.
 * One Activity reference, `main`, carries the journey and is reassigned when the activity is
 * recreated. Screens are found again at each step, either through Screen.content or by scanning
 * the support fragment manager. Every tap or click is followed by AndroidHost.follow before the
 * next assertion, so the steps only work in the order written.
 */
package com.dalteza.fusionapplication.feature.kastle;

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
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.externalrequest.AppFirebaseMessagingService;
import com.dalteza.fusionapplication.feature.kastle.base.incomplete_alert.KastleRegistrationCancelAlert;
import com.dalteza.fusionapplication.feature.kastle.new_pin.KastleNewPinFragment;
import com.dalteza.fusionapplication.feature.kastle.pin_entry.KastleOtpEntryFragment;
import com.dalteza.fusionapplication.feature.kastle.presence.KastlePINUnlockDialogFragment;
import com.dalteza.fusionapplication.feature.kastle.presence.KastlePresenceFragment;
import com.dalteza.fusionapplication.feature.kastle.settings.KastleSettingsFragment;
import com.dalteza.fusionapplication.feature.kastle.success_screen.KastleSuccessFragment;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dalteza.fusionapplication.feature.vms.VmsRequestTest;

import backend.BackendServer;
import start.AndroidHost;
import start.Screen;

/**
 * J53: a user registers for Kastle with the work e-mail, types the one-time PIN Kastle mailed (a wrong one is
 * refused), sets a PIN, starts; the door system tells of a reader, which opens after the PIN; the settings keep
 * sound and work days, and the feedback e-mail carries the exported log.
 */
@RunWith(RobolectricTestRunner.class)
public class KastleAccessTest {

    @Test
    public void theMailedPinRegistersAndTheReaderOpens() throws Exception {
        BackendServer server = BackendServer.start();
        // Bluetooth and location are switched on before the activity starts, so the Kastle screens
        // find them on from the first screen.
        AndroidHost.bluetoothAndLocationOn();
        Application app = ApplicationProvider.getApplicationContext();
        // The e-mail asserted two lines down is the one belonging to this seed user, so it has to
        // come from the signed-in account and not from typing.
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "kastle_building_access");
        View register = Screen.content(main).requireView();
        assertEquals("lucia@acme.example", ((TextView) register.findViewById(R.id.etCompanyEmail)).getText().toString());
        Screen.tap(register, "Continue");
        // The wait value is in the same unit as the longer 1500 used later for the reader push and
        // the unlock.
        AndroidHost.follow(main, 300);

        assertTrue(Screen.content(main) instanceof KastleOtpEntryFragment);
        View otp = Screen.content(main).requireView();
        otp.findViewById(R.id.btnCancel).performClick();             // leaving asks first; turning the device then starts at home
        AndroidHost.follow(main, 300);
        // The alert returned by find is not used again; this step only looks it up before the
        // activity is recreated.
        VmsRequestTest.find(main, KastleRegistrationCancelAlert.class);
        // recreate hands back a new Activity, so `main` must be reassigned; every later lookup
        // goes through the new instance.
        main = AndroidHost.recreate(main);
        AndroidHost.openTile(main, "kastle_building_access");                // no Kastle user is kept before the PIN
        Screen.tap(Screen.content(main).requireView(), "Continue");
        AndroidHost.follow(main, 300);
        otp = Screen.content(main).requireView();
        // The real one-time PIN is read from the "kastle_sdk" preferences. The next line types the
        // other of 111111 and 222222, so the first try always mismatches: stored 111111 gives
        // 222222, anything else gives 111111. If the key is absent, the call returns null and
        // equals throws.
        String oneTimePin = app.getSharedPreferences("kastle_sdk", Context.MODE_PRIVATE).getString("one_time_pin", null);
        ((EditText) otp.findViewById(R.id.etPinEntry)).setText(oneTimePin.equals("111111") ? "222222" : "111111");
        Screen.tap(otp, "Continue");
        AndroidHost.follow(main, 300);
        // `otp` is still the view of the same entry fragment, so the refusal is read from it
        // without a new lookup.
        assertEquals(View.VISIBLE, otp.findViewById(R.id.cvInvalidPIN).getVisibility());
        assertEquals("Invalid PIN", ((TextView) otp.findViewById(R.id.txtErrorNotification)).getText().toString());
        ((EditText) otp.findViewById(R.id.etPinEntry)).setText(oneTimePin);
        Screen.tap(otp, "Continue");
        AndroidHost.follow(main, 300);

        // The PIN typed twice here, 2468, is the one the unlock dialog expects further down.
        assertTrue(Screen.content(main) instanceof KastleNewPinFragment);
        View newPin = Screen.content(main).requireView();
        ((EditText) newPin.findViewById(R.id.etPinEntry)).setText("2468");
        ((EditText) newPin.findViewById(R.id.etConfirmPinEntry)).setText("2468");
        Screen.tap(newPin, "Register");
        AndroidHost.follow(main, 300);
        assertTrue(Screen.content(main) instanceof KastleSuccessFragment);
        Screen.tap(Screen.content(main).requireView(), "Start using");
        AndroidHost.follow(main, 300);

        // The presence fragment is held in a local variable because its view is read again after
        // the unlock dialog and the settings sheet have been shown over it.
        Fragment presence = Screen.content(main);
        assertTrue(presence instanceof KastlePresenceFragment);
        // Before any push arrives, only the no-reader-in-range state is visible.
        assertEquals(View.VISIBLE, presence.requireView().findViewById(R.id.noReaderInRange).getVisibility());
        // The door system tells of the reader at the lobby, which asks for the PIN.
        AppFirebaseMessagingService push = Robolectric.setupService(AppFirebaseMessagingService.class);
        // The data keys mirror a door-system message. The description "main lobby" is expected to
        // show as "Main lobby". The reader id R-100 returns in the exported log checked at the
        // end.
        push.onMessageReceived(new RemoteMessage.Builder("kastle@fcm.googleapis.com").addData("readerId", "R-100")
                .addData("description", "main lobby").addData("readerZone", "2").addData("readerModeOfOperation", "4").build());
        AndroidHost.follow(main, 1500);
        assertEquals("Main lobby", ((TextView) presence.requireView().findViewById(R.id.readerTitle)).getText().toString());
        presence.requireView().findViewById(R.id.btnUnlock).performClick();
        AndroidHost.follow(main, 300);
        KastlePINUnlockDialogFragment pinDialog = null;
        // If several unlock dialogs are listed, the last one wins. If none is found, pinDialog
        // stays null and the next line throws.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof KastlePINUnlockDialogFragment) pinDialog = (KastlePINUnlockDialogFragment) f;
        }
        ((EditText) pinDialog.requireView().findViewById(R.id.pinEditText)).setText("2468");
        Screen.tap(pinDialog.requireView(), "Unlock");
        AndroidHost.follow(main, 1500);
        assertEquals(app.getString(R.string.kastle_status_success),
                ((TextView) presence.requireView().findViewById(R.id.kastleStatus)).getText().toString());

        // Settings: sound off, Saturday a work day; they stay set.
        presence.requireView().findViewById(R.id.menu_icon).performClick();
        AndroidHost.follow(main, 300);
        View sheet = settings(main).requireView();
        // The current Saturday state is captured first, so the later check expects its inverse
        // whatever the default is.
        boolean saturday = ((CompoundButton) sheet.findViewById(R.id.chkWorkDaysSat)).isChecked();
        ((CompoundButton) sheet.findViewById(R.id.switchSound)).setChecked(false);
        // A click toggles the box through its listener, unlike setChecked on the sound switch
        // above.
        sheet.findViewById(R.id.chkWorkDaysSat).performClick();
        Screen.tap(sheet, "Done");
        AndroidHost.follow(main, 500);
        // The sheet is opened a second time and fetched anew, so the assertions read the values
        // restored into the new sheet, not the views just changed.
        presence.requireView().findViewById(R.id.menu_icon).performClick();
        AndroidHost.follow(main, 300);
        sheet = settings(main).requireView();
        assertFalse(((CompoundButton) sheet.findViewById(R.id.switchSound)).isChecked());
        assertEquals(!saturday, ((CompoundButton) sheet.findViewById(R.id.chkWorkDaysSat)).isChecked());

        // Feedback by e-mail, with the exported log attached.
        ComponentName compose = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("message/rfc822");
        // A fake mail activity is registered for ACTION_SEND with type message/rfc822, so the app
        // has a target to offer when the feedback intent is built.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(compose);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(compose, send);
        Screen.tap(sheet, "Feedback");
        // The next started activity is the chooser; the actual feedback intent is its first
        // EXTRA_INITIAL_INTENTS entry.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent feedback = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals("Feedback on Kastle Mobile Access", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri log = feedback.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attached log is read straight from the file path of the stream Uri; "door opened at
        // R-100" ties it back to the unlock done earlier.
        assertTrue(new String(java.nio.file.Files.readAllBytes(new java.io.File(log.getPath()).toPath())).contains("door opened at R-100"));
        server.stop();
    }

    /**
     * Returns the last KastleSettingsFragment that is still added, skipping instances that remain
     * listed after being closed. It returns null when none is shown, and callers then fail on
     * requireView.
     */
    private static KastleSettingsFragment settings(Activity main) {
        KastleSettingsFragment sheet = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof KastleSettingsFragment && f.isAdded()) sheet = (KastleSettingsFragment) f;
        }
        return sheet;
    }
}
