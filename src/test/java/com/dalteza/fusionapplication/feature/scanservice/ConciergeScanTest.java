/*
 * Checks a concierge loan checkout from the service scanner: the QR reader tile is opened, the
 * service scanner chosen, and a scan result injected through Scanner. The confirmation must name
 * the item with a Checkout action; after tapping it, the complete screen must show the checked-out
 * status and the user's name. A direct call to the backend's scan endpoint must then report the
 * request as IN_PROGRESS.
 */
package com.dalteza.fusionapplication.feature.scanservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.feature.events.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import start.AndroidHost;

/**
 * J41: staff open the QR reader's service scanner and scan a concierge loan's QR: the confirmation shows the item
 * requested, confirming checks it out, and the complete screen shows the new status the stand-in recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class ConciergeScanTest {

    @Test
    public void aScannedLoanIsCheckedOut() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "qr_reader");
        Screen.withText(Screen.top(main), "Service scanner").performClick();
        AndroidHost.follow(main, 300);
        Scanner.page(Screen.top(main), R.id.btn_scan, R.id.event_code).findViewById(R.id.btn_scan).performClick();
        // The scanned text pairs the service request id with its hash, the same two values later
        // sent as JSON.
        Scanner.scan(main, "501:c0ffee501");
        AndroidHost.follow(main, 1000);

        View confirmation = Screen.top(main);
        assertEquals("Projector", ((TextView) confirmation.findViewById(R.id.loanNameLabel)).getText().toString());
        assertEquals("Checkout", ((TextView) confirmation.findViewById(R.id.actionBtn)).getText().toString());
        confirmation.findViewById(R.id.actionBtn).performClick();
        AndroidHost.follow(main, 1000);

        View complete = Screen.top(main);
        assertEquals("Loan status checked out", ((TextView) complete.findViewById(R.id.statusLabel)).getText().toString());
        assertEquals("Lucía Martín", ((TextView) complete.findViewById(R.id.userNameLabel)).getText().toString());
        // The backend is asked directly under the seeded user, so the state checked is what the
        // server recorded, not what the screen shows.
        String loan = AndroidHost.call(server.baseUrl() + "api/concierge/scan", "seed-user-lucia", "{\"serviceRequestId\": 501, \"hash\": \"c0ffee501\"}");
        // The raw response is the assertion message, so a failure prints what the server returned.
        assertTrue(loan, loan.contains("\"state\":\"IN_PROGRESS\""));
        server.stop();
    }
}
