/*
 * Drives one booking of a space from start to end against a local backend server. It opens the
 * space's calendar, picks a free block and fills the booking form. It checks that a required
 * custom field blocks the first attempt, then books and checks the server's record, the My
 * bookings list and the day's remaining free blocks. bookingForm and bookings are public statics
 * that the other space tests reuse, and they build on SpacesBrowseTest's openCalendar, pickDay and
 * TOMORROW. Each tap is followed by AndroidHost.follow before the screen is read again.
 */
package com.dalteza.fusionapplication.feature.sharedspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.ConfirmationFragment;
import com.dalteza.fusionapplication.customview.customfields.CustomFieldsContainer;
import com.dalteza.fusionapplication.customview.formfields.NumericFormFieldView;
import com.dalteza.fusionapplication.customview.formfields.SelectionFormFieldView;
import com.dalteza.fusionapplication.feature.sharedspace.book.BookSpaceFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;

import backend.BackendServer;
import start.AndroidHost;

/**
 * J34: the user picks a free block of Sala Prado in its calendar, books 10:00 for an hour for four people, is refused
 * while the required layout is not chosen, then books; the booking shows in My bookings and the hour is no longer
 * free in the day view.
 */
@RunWith(RobolectricTestRunner.class)
public class SpacesBookTest {

    @Test
    public void aFreeBlockIsBookedAndThenTaken() throws Exception {
        // A fresh server for this test, so the check below that the user has zero bookings holds
        // before the first attempt.
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        Activity now = AndroidHost.openTile(main, "spaces");
        // Four attendees; the form comes back with time, duration and people set, but its layout
        // custom field is left unchosen.
        View form = bookingForm(main, now.findViewById(R.id.space_list), "Sala Prado", SpacesBrowseTest.TOMORROW, "4");
        // The terms view is ticked before the first attempt, so the only thing that attempt lacks
        // is the layout field.
        form.findViewById(R.id.termsPolicyView).findViewById(R.id.termsView).performClick();

        start.Screen.tap(form, "Book now");
        AndroidHost.follow(main, 500);
        // The expected error is custom_field_error formatted with the field name Layout;
        // startsWith lets the shown text carry more after the message.
        String refused = main.getString(R.string.custom_field_error, "Layout");
        assertTrue(Screen.texts(form).toString(), Screen.texts(form).stream().anyMatch(t -> t.startsWith(refused)));
        // The refusal happened in the app, so no booking reached the server.
        assertEquals(0, bookings(server).size());

        ((SelectionFormFieldView) ((CustomFieldsContainer) form.findViewById(R.id.customFieldsContainer)).getChildAt(0)).selectOption(0, 1);
        // The line above sets the first field of the custom fields container, which the server
        // record below reports as Boardroom.
        start.Screen.tap(form, "Book now");
        AndroidHost.follow(main, 500);
        // After a successful booking, the last added ConfirmationFragment is on screen and its
        // texts must hold the booking-confirmed string.
        View done = Screen.fragment(main, ConfirmationFragment.class).requireView();
        assertTrue(Screen.texts(done).toString(), Screen.texts(done).contains(main.getString(R.string.common_booking_confirmed)));
        // Only one booking exists for this user, so index 0 is the one just made.
        JsonObject booking = bookings(server).get(0).getAsJsonObject();
        assertEquals(SpacesBrowseTest.TOMORROW.toString(), booking.get("date").getAsString());
        // The time option and one-hour duration chosen in bookingForm come back as the block 10:00
        // - 11:00, and the status is approved rather than pending.
        assertEquals("10:00 - 11:00", booking.get("displayTime").getAsString());
        assertEquals("approved", booking.get("status").getAsString());
        assertEquals("Boardroom", booking.getAsJsonArray("customFieldList").get(0).getAsJsonObject().get("value").getAsString());

        // The confirmation's call-to-action leads back to the spaces screen, whose My bookings
        // list must now start with Sala Prado.
        done.findViewById(R.id.ctaBtn).performClick();
        AndroidHost.follow(main, 500);
        RecyclerView mine = now.findViewById(R.id.booked_space_list);
        assertTrue(Screen.rows(mine).toString(), Screen.rows(mine).get(0).contains("Sala Prado"));
        // Reopening the calendar on the same day shows the day's free time split around the booked
        // hour 10:00 - 11:00.
        SpacesBrowseTest.openCalendar(main, now.findViewById(R.id.space_list), "Sala Prado");
        assertEquals(List.of("08:00 - 10:00", "11:00 - 20:00"), Screen.rows(SpacesBrowseTest.pickDay(main, SpacesBrowseTest.TOMORROW)));
        server.stop();
    }

    /** Opens the space's calendar from the list, picks the day's first free block and fills in 10:00 for an hour. */
    public static View bookingForm(Activity main, RecyclerView list, String space, LocalDate day, String people) throws Exception {
        // The calendar is reached through the booking form's date field; see openCalendar.
        SpacesBrowseTest.openCalendar(main, list, space);
        // Row 0 of the day's free-block list is its first free block, and clicking it leads to the
        // booking form.
        Screen.row(SpacesBrowseTest.pickDay(main, day), 0).performClick();
        AndroidHost.follow(main, 500);
        // Screen.fragment returns the last added BookSpaceFragment, which matters because
        // openCalendar had already put one on screen.
        View form = Screen.fragment(main, BookSpaceFragment.class).requireView();
        ((SelectionFormFieldView) form.findViewById(R.id.select_time_view)).selectOption(4, 1);
        ((SelectionFormFieldView) form.findViewById(R.id.select_duration_view)).selectOption(1, 1);
        ((NumericFormFieldView) form.findViewById(R.id.select_attendees_view)).setText(people);
        // Returned before submitting, so callers can tick terms and fill custom fields themselves.
        return form;
    }

    /** The user's space bookings as the stand-in holds them. */
    public static JsonArray bookings(BackendServer server) throws Exception {
        // Called with no body, this reads the user's list, while SpacesMyBookingsTest passes a
        // JSON body to the same path to create bookings.
        String answer = AndroidHost.call(server.baseUrl() + "api/spaces/bookings", "seed-user-lucia", null);
        // The bookings are the data array of the JSON reply.
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonArray("data");
    }
}
