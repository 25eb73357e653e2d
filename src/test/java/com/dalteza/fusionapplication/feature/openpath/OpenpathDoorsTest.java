package com.dalteza.fusionapplication.feature.openpath;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.castellana200.castellana200.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import start.AndroidHost;

/**
 * J56: a user with an Openpath account opens building access: the doors of the building's site are listed, the main
 * entrance unlocks (connecting, then unlocked), another tenant's door is refused by the backend and its row shows
 * failed; the settings sheet opens.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenpathDoorsTest {

    @Test
    public void theUsersDoorOpensAndAnotherTenantsDoesNot() throws Exception {
        BackendServer server = BackendServer.start();
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "openpath_building_access");
        Fragment doors = top(main);
        assertTrue(String.valueOf(doors), doors instanceof OpenpathListDoorsFragment);
        ViewGroup list = doors.requireView().findViewById(R.id.cardsList);
        assertTrue(shows(main, list, "Main entrance", app.getString(R.string.mobile_access_status_label_locked)));
        row(list, "Acme office, floor 5");

        boolean unlocked = false;
        for (int tap = 0; tap < 3 && !unlocked; tap++) {
            row(list, "Main entrance").findViewById(R.id.mobile_access_entry_button).performClick();
            unlocked = shows(main, list, "Main entrance", app.getString(R.string.mobile_access_status_label_unlocked));
        }
        assertTrue(unlocked);

        // The rows are rebound while the main entrance is unlocked again; a tap that met a rebinding row is repeated.
        boolean refused = false;
        for (int tap = 0; tap < 3 && !refused; tap++) {
            row(list, "Norte Legal, floor 3").findViewById(R.id.mobile_access_entry_button).performClick();
            refused = shows(main, list, "Norte Legal, floor 3", app.getString(R.string.mobile_access_status_label_failed));
        }
        assertTrue(refused);

        doors.requireView().findViewById(R.id.menu_icon).performClick();
        AndroidHost.follow(main, 300);
        boolean sheet = false;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) sheet |= f instanceof OpenpathSettingsBottomSheet;
        assertTrue(sheet);
        server.stop();
    }

    private static Fragment top(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** The row of the door with this name, scrolled into view. */
    private static View row(ViewGroup list, String name) {
        RecyclerView rows = (RecyclerView) list;
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            TextView title = row.findViewById(R.id.mobile_access_entry_title);
            if (title != null && name.equals(title.getText().toString())) return row;
        }
        throw new AssertionError("No row " + name);
    }

    /**
     * Whether the door's row comes to show this status while the app runs (the unlock goes to the backend and back;
     * the row's restore callback starts the unlock again on each bind, so the status does not stay).
     */
    private static boolean shows(Activity main, ViewGroup list, String name, String status) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(10);
            if (status.equals(status(list, name))) return true;
        }
        return false;
    }

    private static String status(ViewGroup list, String name) {
        if (((RecyclerView) list).getAdapter() == null) return null;
        try {
            return ((TextView) row(list, name).findViewById(R.id.mobile_access_entry_status_label)).getText().toString();
        } catch (AssertionError | NullPointerException notListedYet) {
            return null;
        }
    }
}
