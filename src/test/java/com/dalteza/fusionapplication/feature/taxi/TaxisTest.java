/*
 * Drives the taxi feature end to end against a local backend started for the test. It signs in,
 * opens the taxi tile, reads the rows of the stands list, taps the second stand and checks which
 * URL its web view loaded. It then fetches that URL itself to see the stream's text.
 */
package com.dalteza.fusionapplication.feature.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import start.AndroidHost;

/**
 * J61: a registered user opens the taxi stands from the menu; the list shows the stands of the user's building with
 * the taxis and people the backend counted and the status it worked out from them, and a stand opens its live stream.
 */
@RunWith(RobolectricTestRunner.class)
public class TaxisTest {

    @Test
    public void theStandsOfTheBuildingShowTheirQueuesAndOpenTheirStream() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "taxi_service");

        // The list is read straight from the activity's views, since the tile opens on it.
        RecyclerView list = main.findViewById(R.id.taxiRecyclerView);
        assertEquals(3, list.getAdapter().getItemCount());   // building 1's stands, not building 2's
        assertEquals(main.getString(R.string.taxi_idle_text), text(list.findViewHolderForAdapterPosition(0), R.id.statusLabel));
        // findViewHolderForAdapterPosition gives null for a row that has not been laid out, so the
        // list is scrolled and the main looper run first.
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        assertEquals("Plaza de Castilla", text(second, R.id.buildingLabel));
        // The labels carry the counts with their units, in the form "1 taxis".
        assertEquals("1 taxis", text(second, R.id.taxiLabel));
        assertEquals("6 people", text(second, R.id.peopleLabel));
        // The first row shows the idle status and this one the very busy status, so both outcomes
        // of the status are checked.
        assertEquals(main.getString(R.string.taxi_very_busy_text), text(second, R.id.statusLabel));

        second.itemView.performClick();
        AndroidHost.follow(main, 500);
        // get() throws if no TaxiWebViewFragment is among the activity's fragments, which fails
        // the test when tapping the stand opened nothing.
        TaxiWebViewFragment stream = (TaxiWebViewFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof TaxiWebViewFragment).findFirst().get();
        // Robolectric's web view only records the URL handed to it and loads nothing, so the page
        // is fetched separately below.
        String url = shadowOf((WebView) stream.requireView().findViewById(R.id.webView)).getLastLoadedUrl();
        // baseUrl is joined straight onto the path, so it has to end in a slash. s2 is the id of
        // the second stand.
        assertEquals(server.baseUrl() + "api/taxi/stream/s2", url);
        // Both arguments that other calls fill with the user id and a JSON body are null here.
        assertTrue(AndroidHost.call(url, null, null).contains("1 taxis waiting"));
        server.stop();
    }

    /**
     * Casts the found view to TextView. It assumes the holder is laid out; a null holder throws
     * here.
     */
    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
