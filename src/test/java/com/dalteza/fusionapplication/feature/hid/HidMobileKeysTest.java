/*
 * Checks the mobile-keys flow against a local backend. It registers an invitation code, pages
 * through the tutorial, and sees the key and an active reader scan. A reader-in-range broadcast
 * produces the reader toast. The same code entered again in the dialog is refused and still leaves
 * one key. Three settings switches must keep their values after the settings sheet is closed and
 * reopened. Permissions and Bluetooth are set up before the activity starts, so the app reads them
 * from its first screen.
 */
package com.dalteza.fusionapplication.feature.hid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.feature.hid.cards.HidCardsFragment;
import com.dalteza.fusionapplication.feature.hid.settings.HidSettingsFragment;
import com.dalteza.fusionapplication.feature.hid.tutorial.HidTutorialMainFragment;
import com.hid.origo.api.OrigoMobileKeysApi;
import com.hid.origo.api.ble.OrigoReaderConnectionCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import start.AndroidHost;
import start.Screen;

/**
 * J52: a user registers the phone with a HID invitation code, pages through the tutorial, sees the key, a reader in
 * range opens with it; the code used again is refused; twist-and-go, sound and vibration stay as set.
 */
@RunWith(RobolectricTestRunner.class)
public class HidMobileKeysTest {

    @Test
    public void anInvitationGivesAKeyThatOpensAReader() throws Exception {
        BackendServer server = BackendServer.start();
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "mobile_access");
        EditText code = main.findViewById(R.id.etInvitationCode);
        code.setText("AB12CD34EF56GH78");
        // The field reformats what is typed: 16 characters become four hyphen-joined groups of
        // four, so "AB12CD34EF56GH78" shows as "AB12-CD34-EF56-GH78".
        assertEquals("AB12-CD34-EF56-GH78", code.getText().toString());
        Screen.tap(Screen.content(main).requireView(), "Register");
        AndroidHost.follow(main, 500);

        // The tutorial is the first child fragment of the content fragment, not the content
        // fragment itself.
        HidTutorialMainFragment tutorial = (HidTutorialMainFragment) Screen.content(main).getChildFragmentManager().getFragments().get(0);
        ViewPager pages = tutorial.requireView().findViewById(R.id.viewpager);
        int last = pages.getAdapter().getCount() - 1;
        for (int page = 0; page <= last; page++) {
            // Each tap must move the pager forward exactly one page.
            assertEquals(page, pages.getCurrentItem());
            // The first page's button reads "get started", the last page's reads "view cards", and
            // every other page reads "next". With three pages the taps are get started, next, view
            // cards. With a single page, page 0 is also the last, and the first branch wins.
            int word = page == 0 ? R.string.hid_tutorial_button_action_get_started
                    : page == last ? R.string.hid_tutorial_button_action_view_cards : R.string.common_next;
            Screen.tap(tutorial.requireView(), app.getString(word));
            AndroidHost.follow(main, 200);
        }
        Fragment cards = Screen.content(main);
        assertTrue(cards instanceof HidCardsFragment);
        assertEquals("Mobile key 1", ((TextView) cards.requireView().findViewById(R.id.tvHidLabel)).getText().toString());
        // The key text contains the code without hyphens, even though the field displayed them.
        assertTrue(((TextView) cards.requireView().findViewById(R.id.tvHidKey)).getText().toString().contains("AB12CD34EF56GH78"));
        assertTrue(OrigoMobileKeysApi.getInstance().getOrigiReaderConnectionController().isScanning());

        // The reader at the main entrance comes in range.
        app.sendBroadcast(new Intent(OrigoReaderConnectionCallback.ACTION_READER_IN_RANGE).setPackage(app.getPackageName())
                .putExtra(OrigoReaderConnectionCallback.EXTRA_READER_NAME, "Main entrance"));
        // The intent is restricted to the app's own package, and follow gives the receiver time to
        // show its toast.
        AndroidHost.follow(main, 300);
        assertEquals(app.getString(R.string.hid_bluetooth_communication_with_reader), ShadowToast.getTextOfLatestToast());

        // The same invitation once more is refused.
        Screen.tap(cards.requireView(), "Register a new key");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etInvitationCode)).setText("AB12CD34EF56GH78");
        Screen.tap(dialog.getWindow().getDecorView(), "Register");
        AndroidHost.follow(main, 300);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_registration_error).getVisibility());
        assertEquals(1, OrigoMobileKeysApi.getInstance().getMobileKeys().listMobileKeys().size());
        dialog.findViewById(R.id.imgClose).performClick();

        cards.requireView().findViewById(R.id.menu_icon).performClick();
        AndroidHost.follow(main, 300);
        // The settings sheet opens as a child fragment of the cards fragment, and it is the first
        // one listed.
        HidSettingsFragment settings = (HidSettingsFragment) cards.getChildFragmentManager().getFragments().get(0);
        SwitchCompat twist = settings.requireView().findViewById(R.id.switchTwistAndGo);
        SwitchCompat sound = settings.requireView().findViewById(R.id.switchUnlockSound);
        SwitchCompat vibration = settings.requireView().findViewById(R.id.switchUnlockVibration);
        boolean twistBefore = twist.isChecked();
        // A click toggles the switch through its own handling, while the other two are set
        // directly to off.
        twist.performClick();
        sound.setChecked(false);
        vibration.setChecked(false);
        Screen.tap(settings.requireView(), "Done");
        AndroidHost.follow(main, 300);
        // Opened again, the sheet shows them as set.
        cards.requireView().findViewById(R.id.menu_icon).performClick();
        AndroidHost.follow(main, 300);
        View again = ((HidSettingsFragment) cards.getChildFragmentManager().findFragmentByTag("")).requireView();
        // The reopened sheet must show the inverse of the saved starting value, plus sound and
        // vibration both off.
        assertEquals(!twistBefore, ((SwitchCompat) again.findViewById(R.id.switchTwistAndGo)).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.switchUnlockSound)).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.switchUnlockVibration)).isChecked());
        server.stop();
    }

    /** The screen on top: the fragment in the content area. */
}
