package com.dalteza.fusionapplication.feature.servicerequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.castellana200.castellana200.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import start.AndroidHost;
import start.Screen;

/**
 * J47: a user opens IT service request from the menu; sending it with no category is refused; they pick a category
 * and subcategory (which fills in its description), add to the message and send it; the backend sends it to the
 * category's IT address and the screen says so.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentITServiceTest {

    @Test
    public void anItRequestGoesToTheCategorysDesk() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "it_service_request");
        View screen = Screen.top(main);

        Screen.tap(screen, "Submit");
        assertEquals(main.getString(R.string.toast_atleast_one_category), ShadowToast.getTextOfLatestToast());

        ((Spinner) screen.findViewById(R.id.spinner_category)).setSelection(1);      // Hardware
        Screen.settle(300);
        ((Spinner) screen.findViewById(R.id.spinner_subcategory)).setSelection(2);   // Printer
        Screen.settle(300);
        EditText message = screen.findViewById(R.id.etDescription);
        assertEquals("The printer on my floor is jammed", message.getText().toString());
        message.append(" on floor 5.");
        Screen.tap(screen, "Submit");
        Screen.settle(800);

        assertEquals("Your request has been sent to the IT desk", ShadowToast.getTextOfLatestToast());
        JsonObject mail = server.sentEmails().get(server.sentEmails().size() - 1);
        assertEquals("it-hardware@castellana200.example", mail.get("to").getAsString());
        assertEquals("IT request: Hardware / Printer", mail.get("subject").getAsString());
        assertTrue(mail.get("text").getAsString().startsWith("The printer on my floor is jammed on floor 5."));
        server.stop();
    }
}
