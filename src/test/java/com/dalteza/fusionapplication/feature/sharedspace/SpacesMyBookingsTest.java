/*
 * Seeds two bookings directly through the backend API, then checks the My bookings tab, the door
 * unlock and the cancel flow of one booking, reading the server's records after each action. prado
 * finds the Sala Prado booking in the server's list by title and returns null once it is gone; it
 * uses SpacesBookTest.bookings.
 */
package com.dalteza.fusionapplication.feature.sharedspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.CbreModalDialog;
import com.dalteza.fusionapplication.feature.sharedspace.bookedspace.BookedSpaceFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import backend.BackendServer;
import start.AndroidHost;

/**
 * J35: with Sala Prado and Sala Retiro (which needs approval) booked for tomorrow, the user's My bookings tab lists
 * both with their status; Prado's details open its door through the backend, then cancel it, which frees its hour.
 */
@RunWith(RobolectricTestRunner.class)
public class SpacesMyBookingsTest {

    @Test
    public void myBookingsShowUnlockAndCancel() throws Exception {
        BackendServer server = BackendServer.start();
        // Both bookings are for 09:00 tomorrow, for an hour and two attendees, made by passing a
        // JSON body to the bookings path.
        for (String space : new String[]{"101", "102"}) {
            AndroidHost.call(server.baseUrl() + "api/spaces/bookings", "seed-user-lucia", "{\"spaceId\": \"" + space + "\", \"selectedDate\": \""
                    + SpacesBrowseTest.TOMORROW + "\", \"startTime\": \"09:00\", \"durationInMinutes\": 60, \"numberOfAttendees\": 2}");
        }
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        Activity now = AndroidHost.openTile(main, "spaces");
        RecyclerView list = now.findViewById(R.id.booked_space_list);
        // Each row is found by its title rather than by position, and the failure message carries
        // all row texts.
        assertTrue(Screen.rows(list).toString(), Screen.texts(Screen.rowWith(list, "Sala Prado")).contains(main.getString(R.string.spaces_booking_confirmed)));
        assertTrue(Screen.texts(Screen.rowWith(list, "Sala Retiro")).contains(main.getString(R.string.spaces_pending_approval)));

        Screen.rowWith(list, "Sala Prado").findViewById(R.id.detailsBtn).performClick();
        AndroidHost.follow(main, 500);
        View details = Screen.fragment(main, BookedSpaceFragment.class).requireView();
        start.Screen.tap(details, "Unlock door");
        AndroidHost.follow(main, 500);
        // The modal shown after unlocking is dismissed, and then the server's door openings for
        // the booking are counted.
        Screen.fragment(main, CbreModalDialog.class).dismiss();
        assertEquals(1, prado(server).getAsJsonArray("doorOpenings").size());

        start.Screen.tap(details, "Cancel booking");
        AndroidHost.follow(main, 300);
        // The cancel modal's call-to-action confirms the cancellation.
        Screen.fragment(main, CbreModalDialog.class).requireView().findViewById(R.id.modalCtaBtn).performClick();
        AndroidHost.follow(main, 500);
        // Once no booking is titled Sala Prado, prado returns null; the other booking remains, so
        // the count is 1.
        assertEquals(null, prado(server));
        assertEquals(1, SpacesBookTest.bookings(server).size());
        // This availability query takes a one-based month, unlike the calendar listeners, and the
        // whole bookable day must be one free block again.
        String day = AndroidHost.call(server.baseUrl() + "api/spaces/101/availability?year=" + SpacesBrowseTest.TOMORROW.getYear() + "&month="
                + SpacesBrowseTest.TOMORROW.getMonthValue() + "&day=" + SpacesBrowseTest.TOMORROW.getDayOfMonth(), "seed-user-lucia", null);
        assertTrue(day, day.contains("\"availableBlock\":\"08:00 - 20:00\""));
        server.stop();
    }

    private static JsonObject prado(BackendServer server) throws Exception {
        JsonArray bookings = SpacesBookTest.bookings(server);
        for (int i = 0; i < bookings.size(); i++) {
            if (bookings.get(i).getAsJsonObject().get("title").getAsString().equals("Sala Prado")) return bookings.get(i).getAsJsonObject();
        }
        return null;
    }
}
