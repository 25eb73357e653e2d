/*
 * Drives the ID scanner end to end against a local backend: a staff session opens the QR reader
 * tile and the ID scanner, picks the second scan location from the page's spinner, and shows that
 * a PIN for another location brings up a refusal dialog. With the right PIN it feeds a code
 * through Scanner.scan, checks the visitor card and submits a party size. Scanner.scan is called
 * only after the second Submit, because it waits for the app to start a scan activity and throws
 * if none starts. Last, it calls the idscan endpoint directly to read back the stored location and
 * party size.
 */
package com.dalteza.fusionapplication.feature.scanservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.feature.events.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;
import start.AndroidHost;

/**
 * J42: staff open the ID scanner, pick a scan location and type its PIN (a wrong one is refused), scan a visitor's
 * QR, see the visitor and let them in with their party; the stand-in keeps the visit with its size.
 */
@RunWith(RobolectricTestRunner.class)
public class IdScannerTest {

    @Test
    public void aVisitorIsLetInAtALocationWithItsPin() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        // Granted on the application's shadow before the tile opens, so the camera check passes
        // when the scanner page asks for it.
        shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        AndroidHost.openTile(main, "qr_reader");
        Screen.withText(Screen.top(main), "Id scanner id").performClick();
        AndroidHost.follow(main, 300);
        // Picks the pager child that holds the location spinner; passing 0 as the third argument
        // excludes no view.
        View page = Scanner.page(Screen.top(main), R.id.location_spinner, 0);
        Spinner locations = page.findViewById(R.id.location_spinner);
        // Exactly two locations are offered, so index 1 below is the last one.
        assertEquals(2, locations.getCount());
        locations.setSelection(1);   // Garage entrance
        AndroidHost.follow(main, 300);

        ((EditText) page.findViewById(R.id.password_edit_text)).setText("4321");   // the lobby's
        Screen.withText(page, "Submit").performClick();
        AndroidHost.follow(main, 1000);
        // The refusal is read from the latest alert dialog's message, so this assertion depends on
        // no other dialog having been shown since the Submit.
        assertEquals("Wrong PIN for this location", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Closed before the second PIN, so the next Submit goes to the page rather than the
        // dialog.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        ((EditText) page.findViewById(R.id.password_edit_text)).setText("8765");
        Screen.withText(page, "Submit").performClick();
        // The code is handed back as the scan intent's result extra, as the capture screen would
        // return it.
        Scanner.scan(main, "VIS-0001");
        AndroidHost.follow(main, 1000);
        // After the scan, the screen on top is the visitor card, not the scanner page found
        // earlier.
        View visitor = Screen.top(main);
        assertEquals("Pablo Ruiz", ((TextView) visitor.findViewById(R.id.customer_name)).getText().toString());
        assertEquals("Norte Legal", ((TextView) visitor.findViewById(R.id.customer_company)).getText().toString());
        ((Spinner) visitor.findViewById(R.id.spinner_num_people)).setSelection(2);   // 3 people
        Screen.withText(visitor, "Submit").performClick();
        AndroidHost.follow(main, 1000);

        // Posts the same location id, PIN and code as the same user, so the answer carries the
        // visit saved by the Submit above.
        String again = AndroidHost.call(server.baseUrl() + "api/idscan", "seed-user-lucia", "{\"locationId\": \"L2\", \"pin\": \"8765\", \"qrCode\": \"VIS-0001\"}");
        // Spinner index 2 is stored as a party of 3, and the location name matches the one picked
        // at index 1; the JSON substring is exact, so field order and spacing matter.
        assertTrue(again, again.contains("Garage entrance\",\"numberPeople\":3"));
        server.stop();
    }
}
