package com.dalteza.fusionapplication.feature.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.feature.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import backend.BackendServer;
import start.AndroidHost;

/**
 * J04: a new user who picks Castellana 77, the building with a PIN, has a wrong PIN refused and goes on with the right one
 * to personal details; five wrong PINs lock the account, and while it is locked the right one is refused too.
 */
@RunWith(RobolectricTestRunner.class)
public class BuildingPinActivityTest {

    private long lastTap;

    @Test
    public void aWrongPinIsRefusedAndTheRightOneLeadsToPersonalDetails() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            BuildingPinActivity screen = reachPinScreen(server);
            assertEquals(View.GONE, screen.findViewById(R.id.incorrect_pin_warning).getVisibility());

            assertSame(screen, enterPin(screen, "1111"));
            assertEquals(View.VISIBLE, screen.findViewById(R.id.incorrect_pin_warning).getVisibility());

            assertTrue(enterPin(screen, "2468") instanceof ActivityPersonalDetails);
        } finally {
            server.stop();
        }
    }

    @Test
    public void fiveWrongPinsLockTheAccount() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            BuildingPinActivity screen = reachPinScreen(server);
            for (int i = 0; i < 4; i++) enterPin(screen, "0000");
            assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

            enterPin(screen, "0000");
            AlertDialog locked = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(screen.getString(R.string.registration_account_locked), shadowOf(locked).getTitle());
            locked.dismiss();

            // While locked, the right PIN is refused too.
            assertSame(screen, enterPin(screen, "2468"));
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        } finally {
            server.stop();
        }
    }

    /** From the first start to the PIN screen of Castellana 77, the building with a PIN. */
    private static BuildingPinActivity reachPinScreen(BackendServer server) throws Exception {
        AndroidHost.installContentProviders();
        AndroidHost.useBackend(server);
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity walkthrough = AndroidHost.follow(Robolectric.setupActivity(SplashActivity.class), 1000);
        walkthrough.findViewById(R.id.register_btn).performClick();
        Activity client = AndroidHost.follow(walkthrough, 1000);
        ((Spinner) client.findViewById(R.id.spinner_building)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        client.findViewById(R.id.btn_continue).performClick();
        return (BuildingPinActivity) AndroidHost.follow(client, 1000);
    }

    /** Types the PIN and taps continue, which takes one tap in three seconds. */
    private Activity enterPin(BuildingPinActivity screen, String pin) throws Exception {
        Thread.sleep(Math.max(0, lastTap + 3100 - System.currentTimeMillis()));
        ((TextView) screen.findViewById(R.id.pin_entry)).setText(pin);
        screen.findViewById(R.id.btn_continue).performClick();
        lastTap = System.currentTimeMillis();
        return AndroidHost.follow(screen, 800);
    }
}
