package com.dalteza.fusionapplication.feature.concierge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.feature.categoryfilter.FragmentFilterCategory;
import com.dalteza.fusionapplication.feature.sharedspace.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;
import start.AndroidHost;

/**
 * J36: a concierge staff user opens Concierge from the menu and sees the building's six services; after a service's form
 * is opened and left, the filter's "Loans" leaves the umbrella loan; the concierge tab shows the building's concierge page.
 */
@RunWith(RobolectricTestRunner.class)
public class ConciergeListTest {

    @Test
    public void theServicesListNarrowsToACategory() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-concierge-ana");
        Activity now = AndroidHost.openTile(main, "concierge");
        RecyclerView list = now.findViewById(R.id.rvConcierge);
        List<String> rows = Screen.rows(list);
        assertEquals(rows.toString(), 6, rows.size());
        assertTrue(rows.get(1), rows.get(1).contains("Car wash"));

        // A service's form opened and left: the list shown again is the one the filter reaches.
        ConciergeRequestTest.open(main, list, "Car wash");
        main.onBackPressed();
        AndroidHost.follow(main, 500);
        list = now.findViewById(R.id.rvConcierge);
        now.findViewById(R.id.menu_icon).performClick();
        AndroidHost.follow(main, 300);
        RecyclerView categories = Screen.fragment(main, FragmentFilterCategory.class).requireDialog().findViewById(R.id.rv_categories);
        assertEquals(3, categories.getAdapter().getItemCount());
        Screen.rowWith(categories, "Loans").findViewById(R.id.txtCategoryName).performClick();
        AndroidHost.follow(main, 500);
        rows = Screen.rows(list);
        assertEquals(rows.toString(), 1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("Umbrella loan"));

        main.findViewById(R.id.navigation_concierge).performClick();
        AndroidHost.follow(main, 500);
        String page = shadowOf((WebView) main.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "api/concierge/desk", page);
        assertTrue(AndroidHost.call(page, "seed-concierge-ana", null).contains("Loans: Umbrella loan."));
        server.stop();
    }
}
