/*
 * Checks the building switch in the profile. After opening the profile tab and the change-building
 * header, it reads the building and tenant selection fields, picks the second building, which
 * refills the tenant list, and shows that the change button stays disabled until a tenant is
 * chosen. Clicking it leaves the old MainActivity finishing and brings up a new one whose toolbar
 * and first banner name the new building. The backend's record for the same token then holds
 * building id 2 and tenant id 21.
 */
package com.dalteza.fusionapplication.feature.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.MainActivity;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.formfields.QuantityPriceOption;
import com.dalteza.fusionapplication.customview.formfields.SelectionFormFieldView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;
import start.AndroidHost;

/**
 * J64: a user who may switch buildings opens "change building" in the profile, picks the other building of the client
 * and a tenant of it; the backend moves her there and the app starts again from SplashActivity to the home screen of
 * the new building.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeBuildingTest {

    /**
     * One token both starts the app and reads the user back at the end, so the final assertions
     * check the record the app changed.
     */
    private static final String TOKEN = "seed-user-marta";

    @Test
    public void theUserMovesToATenantOfTheOtherBuilding() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, TOKEN);
        // navigation_custom_2 is the bottom-bar entry that opens the profile.
        main.findViewById(R.id.navigation_custom_2).performClick();
        AndroidHost.follow(main, 500);
        main.findViewById(R.id.ll_changeBuildingHeader).performClick();
        AndroidHost.follow(main, 500);

        SelectionFormFieldView buildings = main.findViewById(R.id.buildingField);
        // Buildings are compared by name in option order, so index 1 below is the second entry.
        assertEquals(List.of("Castellana 200", "Castellana 77"), names(buildings.getOptions()));
        // The tenant field is read only after this selection, so its options are the new
        // building's tenants.
        buildings.selectOption(1, 1);
        SelectionFormFieldView tenants = main.findViewById(R.id.tenantField);
        // The new building offers a single tenant, so index 0 is the only choice.
        assertEquals(List.of("Sur Energía"), names(tenants.getOptions()));
        // The change waits for a tenant of the new building.
        View change = main.findViewById(R.id.b_changeBuilding);
        assertFalse(change.isEnabled());
        tenants.selectOption(0, 1);
        assertTrue(change.isEnabled());
        change.performClick();
        // follow returns the activity in front after the wait; here that must be a new activity,
        // not the one the test started with.
        Activity home = AndroidHost.follow(main, 2000);

        assertTrue(home instanceof MainActivity);
        assertNotSame(main, home);
        assertTrue(main.isFinishing());
        // The home screen's content fragment is looked up in the new activity, since the old one
        // is finishing.
        Fragment content = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.content);
        assertEquals("Castellana 77", ((CbreToolbar) content.requireView().findViewById(R.id.cbre_toolbar_view)).getTitle());
        View banner = content.getChildFragmentManager().findFragmentByTag("f1").requireView();   // the pager's first banner
        assertEquals("Welcome to Castellana 77", ((TextView) banner.findViewById(R.id.banner_title)).getText().toString());
        // Reads the stored user from the server's own state, not through the app, so the ids prove
        // the backend moved her.
        JsonObject user = server.user(TOKEN);
        assertEquals("2", user.get("buildingId").getAsString());
        assertEquals("21", user.get("tenantId").getAsString());
        server.stop();
    }

    /**
     * Turns options into their names so assertions compare plain string lists in option order.
     */
    private static List<String> names(List<QuantityPriceOption> options) {
        return options.stream().map(QuantityPriceOption::getName).collect(Collectors.toList());
    }
}
