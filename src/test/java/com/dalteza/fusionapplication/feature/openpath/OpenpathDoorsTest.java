package com.dalteza.fusionapplication.feature.openpath;

import static org.junit.Assert.assertEquals;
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

import com.google.gson.JsonElement;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.AccessDevicesApi;
import backend.BackendServer;
import start.AndroidHost;
import start.Screen;

/**
 * J56: a user with an Openpath account opens building access: the doors of the building's site are listed; one tap
 * unlocks the Acme office once on the backend and its row goes back to locked after the pending delay; another tenant's
 * door is refused by the backend and its row shows failed; the settings sheet opens.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenpathDoorsTest {

    @Test
    public void theUsersDoorOpensAndAnotherTenantsDoesNot() throws Exception {
        BackendServer server = BackendServer.start();
        AndroidHost.bluetoothAndLocationOn();
        Application app = ApplicationProvider.getApplicationContext();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "openpath_building_access");
        Fragment doors = Screen.content(main);
        assertTrue(String.valueOf(doors), doors instanceof OpenpathListDoorsFragment);
        // Each list of doors the screen gets, as "door: status": an unlocked or failed status may show only for a moment.
        Set<String> given = new HashSet<>();
        ((OpenpathListDoorsFragment) doors).getListDoorViewModel().getItems().observeForever(items -> {
            for (Object item : items) {
                if (item instanceof DoorInfoItem) given.add(((DoorInfoItem) item).getViewData().getName() + ": " + ((DoorInfoItem) item).getViewData().getStatusLabel());
            }
        });
        ViewGroup list = doors.requireView().findViewById(R.id.cardsList);
        String locked = app.getString(R.string.mobile_access_status_label_locked);
        assertTrue(shows(list, given, "Main entrance", locked));

        // One tap unlocks the door once; after the pending delay its row is locked again.
        given.clear();
        row(list, "Acme office, floor 5").findViewById(R.id.mobile_access_entry_button).performClick();
        assertTrue(gets(given, "Acme office, floor 5", app.getString(R.string.mobile_access_status_label_unlocked)));
        given.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(shows(list, given, "Acme office, floor 5", locked));

        given.clear();
        row(list, "Norte Legal, floor 3").findViewById(R.id.mobile_access_entry_button).performClick();
        assertTrue(gets(given, "Norte Legal, floor 3", app.getString(R.string.mobile_access_status_label_failed)));

        doors.requireView().findViewById(R.id.menu_icon).performClick();
        AndroidHost.follow(main, 300);
        boolean sheet = false;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) sheet |= f instanceof OpenpathSettingsBottomSheet;
        assertTrue(sheet);
        server.stop();
        // The backend opened the Acme office once for this user, and never the other tenant's door.
        List<String> opened = new ArrayList<>();
        for (JsonElement unlock : server.area(AccessDevicesApi.class).openpathUnlocks()) {
            opened.add(unlock.getAsJsonObject().get("userId").getAsString() + ": " + unlock.getAsJsonObject().get("doorId").getAsString());
        }
        assertEquals(List.of("1: 102"), opened);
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

    /** Whether the screen comes to get a list giving the door this status (the unlock goes to the backend and back). */
    private static boolean gets(Set<String> given, String name, String status) throws Exception {
        for (int i = 0; i < 1000 && !given.contains(name + ": " + status); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            Thread.sleep(5);
        }
        return given.contains(name + ": " + status);
    }

    /** Whether the door's row shows this status, one that stays, once the screen has the list. */
    private static boolean shows(ViewGroup list, Set<String> given, String name, String status) throws Exception {
        if (!gets(given, name, status)) return false;
        for (int i = 0; i < 40; i++) {
            if (status.equals(status(list, name))) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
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
