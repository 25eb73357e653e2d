/*
 * Checks event check-in by scanning: the QR reader tile is opened, the event looked up by date and
 * check-in code on the page holding the code field, and one attendee's code scanned twice. The
 * first scan must open a result screen with the attendee's name and company. The second, after
 * returning, must be refused with an alert whose message says the attendee was already checked in.
 */
package com.dalteza.fusionapplication.feature.scanservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.feature.events.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;
import start.AndroidHost;

/**
 * J40: staff open the QR reader from the menu, find the event by its date and check-in code and scan an attendee's
 * code: the result screen shows the attendee checked in; the same code scanned again gets the stand-in's refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class EventScanTest {

    @Test
    public void anAttendeeIsCheckedInOnce() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "qr_reader");
        View page = Scanner.page(Screen.top(main), R.id.event_code, 0);
        ((EditText) page.findViewById(R.id.event_date)).setText("2027-01-14");
        ((EditText) page.findViewById(R.id.event_code)).setText("WINE140127");
        page.findViewById(R.id.btn_check_event).performClick();
        AndroidHost.follow(main, 1000);
        // The lookup fills the event name on the same page, which is why page is still used for
        // the scan button.
        assertEquals("Wine tasting", ((TextView) page.findViewById(R.id.event_name)).getText().toString());

        page.findViewById(R.id.btn_scan).performClick();
        Scanner.scan(main, "UK-2021-LUCIA");
        AndroidHost.follow(main, 1000);
        View result = Screen.top(main);
        assertEquals("Lucía Martín", ((TextView) result.findViewById(R.id.nameLabel)).getText().toString());
        assertEquals("Acme Iberia S.L.", ((TextView) result.findViewById(R.id.companyLabel)).getText().toString());

        result.findViewById(R.id.btn_return).performClick();
        Scanner.scan(main, "UK-2021-LUCIA");
        AndroidHost.follow(main, 1000);
        // Only the start of the alert's message is checked, and the whole message is the failure
        // text, so any trailing detail may vary.
        String refusal = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(refusal, refusal.startsWith("Lucía Martín was already checked in"));
        server.stop();
    }
}
