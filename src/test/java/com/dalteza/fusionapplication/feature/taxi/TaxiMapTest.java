package com.dalteza.fusionapplication.feature.taxi;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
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
 * J62: a registered user opens the old taxi map from the menu (Google Maps draws nothing here); the overview sheet lists
 * the stations by state, the banner offers only the states that have stations, and tapping one filters the stations to it.
 */
@RunWith(RobolectricTestRunner.class)
public class TaxiMapTest {

    @Test
    public void theOverviewListsTheStationsAndTheBannerFiltersThem() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "old_taxi_service");
        TaxiFragment taxi = (TaxiFragment) ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TaxiFragment).findFirst().get();
        View root = taxi.requireView();

        // Idle: the north stand; busy: none; very busy: Plaza de Castilla; offline: the closed street.
        assertEquals(8, ((RecyclerView) root.findViewById(R.id.bottom_list)).getAdapter().getItemCount());
        View filter = root.findViewById(R.id.location_detail_layout);
        ViewGroup banner = root.findViewById(R.id.taxi_banner);
        banner.getChildAt(3).performClick();   // busy: no stand is busy, so nothing happens
        AndroidHost.follow(main, 300);
        assertEquals(View.GONE, filter.getVisibility());

        banner.getChildAt(1).performClick();   // idle
        AndroidHost.follow(main, 300);
        assertEquals(View.VISIBLE, filter.getVisibility());
        assertEquals("Taxi filter: Idle", ((TextView) filter.findViewById(R.id.filter_view)).getText().toString());
        assertEquals(1, ((RecyclerView) filter.findViewById(R.id.location_list)).getAdapter().getItemCount());

        filter.findViewById(R.id.filter_view).performClick();   // clear the filter
        AndroidHost.follow(main, 300);
        assertEquals(View.GONE, filter.getVisibility());
        server.stop();
    }
}
