package com.dalteza.fusionapplication.feature.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.feature.onboard.OnboardFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;
import playservices.PlayServicesMaps;
import start.AndroidHost;

/**
 * J62: a registered user opens the taxi map from the menu; the tutorial pages show on the first open and "don't show
 * again" ends them; the stands of the user's building that the backend counted are the map's markers and the
 * overview sheet's list, under a banner of the kinds of stand there are now; tapping "very busy" narrows the map and
 * the filter list to that stand (a kind with no stand does nothing), clearing the filter brings all back, and a
 * second open shows no tutorial.
 */
@RunWith(RobolectricTestRunner.class)
public class TaxiMapTest {

    @Test
    public void theStandsShowOnTheMapTheSheetAndTheFilterAndTheTutorialOnlyOnce() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        TaxiFragment taxi = open(main);
        OnboardFragment onboard = (OnboardFragment) child(taxi, OnboardFragment.class);
        assertEquals(2, ((ViewPager) onboard.requireView().findViewById(R.id.walkthrough_pager)).getAdapter().getCount());
        onboard.requireView().findViewById(R.id.dont_show_btn).performClick();
        AndroidHost.follow(main, 300);
        assertEquals(null, child(taxi, OnboardFragment.class));

        // Building 1's stands, quiet first, then very busy, then closed; not building 2's.
        assertEquals(List.of("Castellana 200 North", "Plaza de Castilla", "Calle Sinesio Delgado"), markers());
        View root = taxi.requireView();
        RecyclerView sheet = root.findViewById(R.id.bottom_list);
        assertEquals(8, sheet.getAdapter().getItemCount());   // idle, busy (none), very busy and offline sections
        View plaza = sheet.findViewHolderForAdapterPosition(5).itemView;
        assertEquals("Plaza de Castilla", text(plaza, R.id.location_name));
        assertEquals("1 taxis", text(plaza.findViewById(R.id.taxi_progress_view), R.id.status_text));
        assertEquals("6 people", text(plaza.findViewById(R.id.people_progress_view), R.id.status_text));

        ViewGroup banner = root.findViewById(R.id.taxi_banner);
        int enabled = main.getColor(R.color.text_color);
        assertEquals(enabled, ((TextView) banner.getChildAt(1).findViewById(R.id.item_text)).getCurrentTextColor());
        assertEquals(main.getColor(R.color.taxi_banner_item_disabled_text), ((TextView) banner.getChildAt(3).findViewById(R.id.item_text)).getCurrentTextColor());
        assertEquals(enabled, ((TextView) banner.getChildAt(5).findViewById(R.id.item_text)).getCurrentTextColor());

        banner.getChildAt(3).performClick();   // "busy": no stand has some delay now
        AndroidHost.follow(main, 300);
        assertEquals(3, markers().size());
        banner.getChildAt(5).performClick();   // "very busy"
        AndroidHost.follow(main, 300);
        View filter = root.findViewById(R.id.location_detail_layout);
        assertEquals(View.VISIBLE, filter.getVisibility());
        assertEquals(List.of("Plaza de Castilla"), markers());
        assertEquals(1, ((RecyclerView) filter.findViewById(R.id.location_list)).getAdapter().getItemCount());
        assertEquals("Taxi filter: Very busy", text(filter, R.id.filter_view));
        filter.findViewById(R.id.filter_view).performClick();
        AndroidHost.follow(main, 300);
        assertEquals(View.GONE, filter.getVisibility());
        assertEquals(3, markers().size());

        TaxiFragment again = open(main);
        assertTrue(again != taxi);
        assertEquals(null, child(again, OnboardFragment.class));
        server.stop();
    }

    /** Taps the tile and waits out the tutorial's delay; returns the newest taxi map. */
    private static TaxiFragment open(Activity main) throws Exception {
        AndroidHost.openTile(main, "old_taxi_service");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        List<Fragment> shown = ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TaxiFragment).collect(Collectors.toList());
        return (TaxiFragment) shown.get(shown.size() - 1);
    }

    private static Fragment child(Fragment parent, Class<?> type) {
        return parent.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().orElse(null);
    }

    private static List<String> markers() {
        return PlayServicesMaps.markers.values().stream().map(MarkerOptions::getTitle).collect(Collectors.toList());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
