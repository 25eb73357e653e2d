/*
 * Runs the request-access path for a seed user whose tenant has no QR access, against a local
 * BackendServer. It opens the QR display, follows the "Request access" action, submits once empty
 * and once with a message, and checks the toast, the screen reached and the e-mail the backend
 * recorded. Screen.top supplies the view each labelled tap searches.
 */
package com.dalteza.fusionapplication.feature.mobileaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.formfields.MultiLineTextFormFieldView;
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessRequestSentFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import start.AndroidHost;
import start.Screen;

/**
 * J60: a user whose tenant has no QR access opens the QR display, is sent to the request-access screen, asks for
 * access; an empty message is refused, the message sent reaches the access team and the request-sent screen follows.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestAccessTest {

    @Test
    public void aUserWithoutAccessRequestsIt() throws Exception {
        BackendServer server = BackendServer.start();
        // A different seed user from the other tests is used, one whose tenant lacks QR access.
        Activity main = AndroidHost.startAs(server, "seed-user-nora");
        AndroidHost.openTile(main, "qr_display");
        Screen.tap(Screen.top(main), "Request access");
        AndroidHost.follow(main, 300);
        Screen.tap(Screen.top(main), "Submit details");
        AndroidHost.follow(main, 300);
        assertEquals("Please describe the problem", ShadowToast.getTextOfLatestToast());
        // The empty submit must be stopped in the app: a toast is shown and the backend records no
        // e-mail.
        assertTrue(server.sentEmails().isEmpty());

        ((MultiLineTextFormFieldView) main.findViewById(R.id.commentField)).setText("I work for Norte Legal on floor 3");
        Screen.tap(Screen.top(main), "Submit details");
        AndroidHost.follow(main, 500);
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.content)
                instanceof MobileAccessRequestSentFragment);
        // The first recorded e-mail must carry the access team's address, the user's e-mail, the
        // requestQrAccess error code and the exact message typed.
        List<JsonObject> mails = server.sentEmails();
        assertEquals("access@castellana200.example", mails.get(0).get("to").getAsString());
        assertEquals("nora@nortelegal.example", mails.get(0).get("email").getAsString());
        assertEquals("requestQrAccess", mails.get(0).get("errorCode").getAsString());
        assertEquals("I work for Norte Legal on floor 3", mails.get(0).get("message").getAsString());
        server.stop();
    }
}
