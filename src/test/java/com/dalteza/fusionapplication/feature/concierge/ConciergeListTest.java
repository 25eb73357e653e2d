package com.dalteza.fusionapplication.feature.concierge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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

/** J36: a registered user opens Concierge from the menu and sees the building's five services; after a service's form is opened and left, the
 * filter's "Loans" leaves the umbrella loan. */
@RunWith(RobolectricTestRunner.class)
public class ConciergeListTest {

    @Test
    public void theServicesListNarrowsToACategory() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        Activity now = AndroidHost.openTile(main, "concierge");
        RecyclerView list = now.findViewById(R.id.rvConcierge);
        List<String> rows = Screen.rows(list);
        assertEquals(rows.toString(), 5, rows.size());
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
        server.stop();
    }
}
