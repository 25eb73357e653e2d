/*
 * Walks a new user from the splash through the walkthrough's register button to the client screen
 * against a started backend, checks that the state and building spinners list the seeded values,
 * then continues with the first building. Success means the tenant chooser opens and the chosen
 * building, with its tenant list, is saved in the app's config. The server is stopped in finally
 * even when an assertion fails.
 */
package com.dalteza.fusionapplication.feature.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.Spinner;

import androidx.test.core.app.ApplicationProvider;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.feature.splash.SplashActivity;
import com.dalteza.fusionapplication.utility.UiHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import start.AndroidHost;

/**
 * J03: from the walkthrough's Register a new user sees the client's state and buildings, picks Castellana 200 and goes on
 * to choose a tenant, with the building's data stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientActivityTest {

    @Test
    public void listsTheClientsStatesAndBuildingsAndTheChosenBuildingLeadsOn() throws Exception {
        // Content providers are installed and the backend chosen before the splash is created, so
        // the first activity already uses them.
        AndroidHost.installContentProviders();
        BackendServer server = BackendServer.start();
        try {
            AndroidHost.useBackend(server);
            Application app = ApplicationProvider.getApplicationContext();
            // Coarse location is granted before any activity starts, so the app finds it already
            // held.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
            Activity walkthrough = AndroidHost.follow(Robolectric.setupActivity(SplashActivity.class), 1000);
            walkthrough.findViewById(R.id.register_btn).performClick();
            Activity screen = AndroidHost.follow(walkthrough, 1000);
            assertTrue(screen instanceof ClientActivity);

            Spinner buildings = screen.findViewById(R.id.spinner_building);
            assertEquals(List.of("Madrid"), items(screen.findViewById(R.id.spinner_state)));
            assertEquals(List.of("Castellana 200", "Castellana 77"), items(buildings));
            // Position 0 is the first building in the list checked above; idling 100 ms lets the
            // spinner's selection reach its listener before continue is tapped.
            buildings.setSelection(0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            screen.findViewById(R.id.btn_continue).performClick();

            assertTrue(AndroidHost.follow(screen, 1000) instanceof ActivityChooseTenant);
            BuildingDataModel building = UiHelper.getConfig(app).getBuildingData();
            assertEquals("Castellana 200", building.buildingName);
            assertEquals(2, building.tenantList.size());
        } finally {
            server.stop();
        }
    }

    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        // String.valueOf turns a null item into the text null and any other item into its
        // toString.
        for (int i = 0; i < spinner.getCount(); i++) items.add(String.valueOf(spinner.getItemAtPosition(i)));
        return items;
    }
}
