/*
 * Opens the notice board as a registered user against a fresh backend and checks both notices by
 * reading text from the list's row views. The newer one, at position 0, has no contact, so its
 * contact heading must be gone; the older one is scrolled into view and its title, text, contact
 * email and date are compared.
 */
package com.dalteza.fusionapplication.feature.noticeboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import start.AndroidHost;

/** J15: a registered user opens the notice board from the menu and reads the building's notices, newest first, with their contacts. */
@RunWith(RobolectricTestRunner.class)
public class FragmentNoticeBoardTest {

    @Test
    public void theNoticeBoardShowsTheBuildingsNoticesNewestFirst() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "noticeboard");

        RecyclerView list = main.findViewById(R.id.rvNotice);
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Lost keys", text(newest, R.id.tvNotificationTitle));
        // GONE, not just empty, so the hidden heading takes no space in the row.
        assertEquals(View.GONE, newest.findViewById(R.id.contactHeading).getVisibility());
        // The second row may not be bound until it is scrolled to and the looper has run.
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        View older = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Fire drill", text(older, R.id.tvNotificationTitle));
        assertEquals("A fire drill takes place on Thursday at 11:00.", text(older, R.id.tvNotification));
        assertEquals("reception@castellana200.example", text(older, R.id.contactEmail));
        assertEquals("2026-12-09", text(older, R.id.tvDate));
        server.stop();
    }

    /**
     * Reads the text of one view in a row; it assumes the id names a TextView that exists in that
     * row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
