/*
 * Drives the events feature end to end against a local backend. It books a free class and finds it
 * in the bookings tab, then opens the class details to check the calendar-insert intent and the
 * join-link intent. Last, it cancels the booking from the bookings tab and confirms that both the
 * list and the backend's bookings endpoint report it cancelled. Each tap is followed by
 * AndroidHost.follow before the next screen is read, so every lookup relies on the tap before it
 * having settled.
 */
package com.dalteza.fusionapplication.feature.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTabLayout;
import com.dalteza.fusionapplication.customview.FooterButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import start.AndroidHost;

/**
 * J24: a registered user books a free class (no payment step) and finds it under "My bookings"; its details add the
 * session to the calendar and open its meeting link; she cancels it from "My bookings" and the list and the stand-in
 * show it cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class MyEventsTest {

    @Test
    public void aBookingShowsInMyBookingsGoesToTheCalendarAndIsCancelled() throws Exception {
        // The backend answers every request the app makes in this test and is stopped at the last
        // line.
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "event_and_classes");
        openYoga(main);
        ((FooterButton) Screen.top(main).findViewById(R.id.eventDetailsFooterBtn)).getButtonView().performClick();
        AndroidHost.follow(main, 1000);
        ((FooterButton) Screen.top(main).findViewById(R.id.placeEventOrderBtn)).getButtonView().performClick();
        AndroidHost.follow(main, 1000);
        // The confirmation screen shown after ordering offers this label, which leads to the
        // bookings list.
        Screen.withText(Screen.top(main), "View my events").performClick();
        AndroidHost.follow(main, 1000);

        RecyclerView mine = Screen.top(main).findViewById(R.id.eventMyBookingsListRv);
        // The message is the full list of texts read from every row, so a failure shows what the
        // list actually held.
        assertTrue(Screen.texts(mine).toString(), Screen.texts(mine).contains("My booking id: EV-1001"));

        ((CustomTabLayout) Screen.top(main).findViewById(R.id.tabs)).getTabAt(0).select();
        AndroidHost.follow(main, 300);
        openYoga(main);
        View details = Screen.top(main).findViewById(R.id.eventDetailsRecyclerView);
        Screen.withText(details, "Add to calendar").performClick();
        Intent calendar = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals("Lunchtime yoga", calendar.getStringExtra(CalendarContract.Events.TITLE));
        // If an extra is missing it reads as 0, so this only passes when both times are set
        // exactly 3,600,000 ms (one hour) apart.
        assertTrue(calendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) - calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0) == 3600_000L);
        ((RecyclerView) details).findContainingItemView(Screen.withText(details, "Event join via link")).performClick();
        assertEquals("https://meet.example/yoga-2011", shadowOf(main).getNextStartedActivity().getDataString());

        main.onBackPressed();
        AndroidHost.follow(main, 300);
        ((CustomTabLayout) Screen.top(main).findViewById(R.id.tabs)).getTabAt(1).select();
        AndroidHost.follow(main, 300);
        mine = Screen.top(main).findViewById(R.id.eventMyBookingsListRv);
        Screen.withText(mine, "Cancel booking").performClick();
        AndroidHost.follow(main, 300);
        // The confirmation dialog has its own "Cancel booking" button. It lives in the dialog's
        // window and not in the fragment view, so it is searched in the dialog's decor view.
        Screen.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel booking").performClick();
        AndroidHost.follow(main, 1000);
        Screen.withText(Screen.top(main), "View my events").performClick();
        AndroidHost.follow(main, 1000);
        mine = Screen.top(main).findViewById(R.id.eventMyBookingsListRv);
        assertTrue(Screen.texts(mine).toString(), Screen.texts(mine).contains("Cancelled"));
        // Reads the stored bookings directly as the same user, independently of the UI, to check
        // the backend's state.
        assertTrue(AndroidHost.call(server.baseUrl() + "api/events/bookings", "seed-user-lucia", null).contains("\"cancelled\":true"));
        server.stop();
    }

    /**
     * Requires the events list (tab 0) to be on top, and leaves the class details on top.
     */
    private static void openYoga(Activity main) throws Exception {
        RecyclerView list = Screen.top(main).findViewById(R.id.eventRecyclerView);
        list.findContainingItemView(Screen.withText(list, "Lunchtime yoga")).performClick();
        AndroidHost.follow(main, 1000);
    }
}
