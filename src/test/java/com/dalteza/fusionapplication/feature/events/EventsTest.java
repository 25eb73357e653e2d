/*
 * Checks the events list a user sees for their building, its category filter and one event's
 * details. The list view is fetched once from the first screen and read again after filtering, so
 * the filter has to change that same list's adapter. Moving the pager to its second page and back
 * checks that the filter icon is only shown on the first page.
 */
package com.dalteza.fusionapplication.feature.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.castellana200.castellana200.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;
import start.AndroidHost;

/** J22: a registered user opens events and classes from the menu, filters the building's events by category and opens one with its sessions and price. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @Test
    public void theBuildingsEventsFilterByCategoryAndOpenWithTheirSessions() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "event_and_classes");
        View events = Screen.top(main);
        RecyclerView list = events.findViewById(R.id.eventRecyclerView);
        List<String> all = Screen.texts(list);
        assertTrue(all.toString(), all.contains("Lunchtime yoga") && all.contains("Wine tasting"));
        assertFalse(all.contains("Pilates"));   // Castellana 77's

        ViewPager pager = events.findViewById(R.id.viewpager);   // the filter is for all events, not for bookings
        pager.setCurrentItem(1);
        AndroidHost.follow(main, 300);
        // isShown is false if the icon or any ancestor is not visible, so this holds however the
        // second page hides it.
        assertFalse(events.findViewById(R.id.menu_icon).isShown());
        pager.setCurrentItem(0);
        // The pager returns to page 0 so the filter icon can be clicked again.
        AndroidHost.follow(main, 300);

        events.findViewById(R.id.menu_icon).performClick();
        AndroidHost.follow(main, 300);
        // The category is picked from the list in the most recent dialog, the one the icon click
        // opened.
        Screen.withText(ShadowDialog.getLatestDialog().findViewById(R.id.rv_categories), "Food and drink").performClick();
        AndroidHost.follow(main, 1000);
        // One item left means every other event of the building has been filtered out.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(Screen.texts(list).contains("Wine tasting"));

        // Position 0 is the only row left after the filter, so the click opens that event.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AndroidHost.follow(main, 1000);
        List<String> details = Screen.texts(Screen.top(main));
        assertTrue(details.toString(), details.contains("Wine tasting") && details.contains("€15.00"));
        // Both session dates show, so the details list every session and not just the next one.
        assertTrue(details.toString(), details.contains("Thu, 14 Jan") && details.contains("Thu, 21 Jan"));
        assertTrue(details.toString(), details.contains("18:30 - 20:00"));
        server.stop();
    }
}
