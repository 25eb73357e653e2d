/*
 * Checks the access-control registration flow end to end. An invitation code is registered, the
 * passcode is chosen in the second-factor dialog, and the credentials list appears. Registering
 * the same code again must leave the registration screen showing its warning. Settings changed in
 * the bottom sheet must survive closing and reopening it, and the scan mode and sensitivity are
 * read back from the MobileAccessManager singleton. The private helpers find rows and texts
 * directly, without the visibility checks that start.Screen applies.
 */
package com.dalteza.fusionapplication.feature.gallagher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.feature.gallagher.credentials.GallagherCredentialsFragment;
import com.dalteza.fusionapplication.feature.gallagher.registration.GallagherRegistrationFragment;
import com.dalteza.fusionapplication.feature.gallagher.registration.SecondFactorDialog;
import com.dalteza.fusionapplication.feature.gallagher.settings.GallagherSettingsBottomSheet;
import com.gallagher.security.mobileaccess.BluetoothConnectionSensitivity;
import com.gallagher.security.mobileaccess.BluetoothScanMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import gallagher.access.MobileAccessManager;
import start.AndroidHost;
import start.Screen;

/**
 * J55: a Gallagher user takes an invitation, chooses the passcode as second factor on a phone with a lock screen,
 * sees the credential; the same invitation again is refused as used; the sensitivity starts at normal; prefer-NFC, scan
 * mode and sensitivity stay set.
 */
@RunWith(RobolectricTestRunner.class)
public class GallagherAccessTest {

    @Test
    public void anInvitationGivesACredential() throws Exception {
        BackendServer server = BackendServer.start();
        Application app = ApplicationProvider.getApplicationContext();
        // The lock screen is marked secure before the activity starts, so the flow runs on a phone
        // with a lock screen when it offers the passcode factor.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "gallagher_building_access");
        Screen.tap(Screen.content(main).requireView(), "Request access");
        AndroidHost.follow(main, 300);
        register(main, "ABCD-1234-EFGH-5678");
        SecondFactorDialog factor = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof SecondFactorDialog) factor = (SecondFactorDialog) f;
        }
        Screen.tap(factor.requireView(), "Passcode");
        AndroidHost.follow(main, 300);

        Fragment credentials = Screen.content(main);
        // The message is the fragment's string form, so a failure names whatever screen took its
        // place.
        assertTrue(String.valueOf(credentials), credentials instanceof GallagherCredentialsFragment);
        RecyclerView list = credentials.requireView().findViewById(R.id.credentialsList);
        // Both texts must each appear in some row. row scrolls to every position until it finds a
        // match.
        assertTrue(row(list, "01") != null && row(list, "Acme Iberia S.L.") != null);

        // The same invitation once more.
        text(row(list, app.getString(R.string.reregister)), app.getString(R.string.reregister)).performClick();
        AndroidHost.follow(main, 300);
        // The same code a second time should keep the registration fragment on top, with its
        // warning shown.
        register(main, "ABCD-1234-EFGH-5678");
        Fragment again = Screen.content(main);
        assertTrue(again instanceof GallagherRegistrationFragment);
        assertEquals(View.VISIBLE, again.requireView().findViewById(R.id.warningLabelView).getVisibility());
        assertTrue(text(again.requireView().findViewById(R.id.warningLabelView), app.getString(R.string.gallagher_error_message_gone)) != null);
        ((FragmentActivity) main).getOnBackPressedDispatcher().onBackPressed();
        AndroidHost.follow(main, 300);

        credentials.requireView().findViewById(R.id.menu_icon).performClick();
        AndroidHost.follow(main, 300);
        View sheet = settings(main).requireView();
        RecyclerView options = sheet.findViewById(R.id.settingsList);
        assertEquals(BluetoothConnectionSensitivity.NORMAL, MobileAccessManager.INSTANCE.getBluetoothSensitivity());
        // The NFC switch is clicked inside the row found by its label, so its own listener runs.
        row(options, app.getString(R.string.gallagher_use_nfc)).findViewById(R.id.customSwitch).performClick();
        Screen.tap(options, app.getString(R.string.gallagher_screen_on));
        Screen.tap(options, app.getString(R.string.gallagher_sensitivity_low));
        // Closing and reopening the sheet checks that the chosen values are kept, not just shown
        // on the open sheet.
        sheet.findViewById(R.id.closeBtn).performClick();
        AndroidHost.follow(main, 300);
        credentials.requireView().findViewById(R.id.menu_icon).performClick();
        AndroidHost.follow(main, 300);
        options = settings(main).requireView().findViewById(R.id.settingsList);
        assertTrue(((CompoundButton) row(options, app.getString(R.string.gallagher_use_nfc)).findViewById(R.id.customSwitch)).isChecked());
        // Reads from the access manager, not from the UI, so this checks the value actually handed
        // on.
        assertEquals(BluetoothScanMode.BACKGROUND_SCREEN_ON, MobileAccessManager.INSTANCE.getBluetoothScanMode());
        assertEquals(BluetoothConnectionSensitivity.LOW, MobileAccessManager.INSTANCE.getBluetoothSensitivity());
        server.stop();
    }

    /** Types the invitation code and taps register. */
    private static void register(Activity main, String code) throws Exception {
        // Expects the registration fragment in the content area. It is used both for the first
        // code and for the repeat.
        View screen = Screen.content(main).requireView();
        ((EditText) screen.findViewById(R.id.etPinEntry)).setText(code);
        Screen.tap(screen, "Register");
        AndroidHost.follow(main, 300);
    }

    /**
     * Only fragments still added count, so an earlier, dismissed sheet is skipped. The last match
     * wins, and null is returned when there is none.
     */
    private static GallagherSettingsBottomSheet settings(Activity main) {
        GallagherSettingsBottomSheet sheet = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof GallagherSettingsBottomSheet && f.isAdded()) sheet = (GallagherSettingsBottomSheet) f;
        }
        return sheet;
    }

    /** The row of the list showing this text, scrolled into view, or null. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Idling the main looper lets the list lay out the row it was just scrolled to, so the
            // holder exists when it is asked for.
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Returns the first row, in adapter order, that contains the text anywhere among its
            // views.
            if (text(row, text) != null) return row;
        }
        return null;
    }

    /** The view showing this text, or null. */
    private static View text(View view, String text) {
        // A depth-first search that ignores visibility, so it can also match hidden views.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
