package com.dalteza.fusionapplication.feature.scanservice;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.feature.events.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import start.AndroidHost;

/**
 * J43: a concierge user opens the QR reader's scan menu, taps "sign in" and scans a visitor's QR: the result shows
 * the visitor and whom they visit; signing the same visitor in again is refused with the state the stand-in keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanMenuTest {

    @Test
    public void aConciergeSignsAVisitorIn() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-concierge-ana");
        AndroidHost.openTile(main, "qr_reader");
        Screen.withText(Screen.top(main), "Visitor sign in").performClick();
        Scanner.scan(main, "VIS-0001");
        AndroidHost.follow(main, 1000);

        View result = Screen.top(main);
        assertEquals("Pablo Ruiz", ((TextView) result.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Lucía Martín", ((TextView) result.findViewById(R.id.tvPerson)).getText().toString());
        assertEquals("Acme Iberia S.L.", ((TextView) result.findViewById(R.id.tvCompanyVisiting)).getText().toString());

        Screen.withText(result, "Return").performClick();
        AndroidHost.follow(main, 300);
        Screen.withText(Screen.top(main), "Visitor sign in").performClick();
        Scanner.scan(main, "VIS-0001");
        AndroidHost.follow(main, 1000);
        assertEquals("Pablo Ruiz is already signed in", ShadowToast.getTextOfLatestToast());
        server.stop();
    }
}
