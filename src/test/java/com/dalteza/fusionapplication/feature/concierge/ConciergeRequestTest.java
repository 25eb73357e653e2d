/*
 * Sends concierge requests through the app's form and checks each outcome on screen and in the
 * requests the backend returns over HTTP for the user. The test saves first with the required
 * field empty, expecting the field error and no stored request. It then picks an option and saves
 * again, expecting the thank-you dialog and one stored request. Last it opens a service whose save
 * button is disabled. The open and requests helpers are package-level so the other concierge tests
 * can reuse them.
 */
package com.dalteza.fusionapplication.feature.concierge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.customfields.CustomFieldsContainer;
import com.dalteza.fusionapplication.customview.formfields.SelectionFormFieldView;
import com.dalteza.fusionapplication.feature.concierge.request.ConciergeRequestFragment;
import com.dalteza.fusionapplication.feature.sharedspace.Screen;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;
import start.AndroidHost;

/**
 * J37: the user asks for dry cleaning; the form holds their contact details; sending it without the required garment
 * is refused, with a shirt it is stored and thanked for. Flower delivery, whose only plan is not available, cannot be sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ConciergeRequestTest {

    @Test
    public void aFreeRequestIsCheckedAndStored() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        Activity now = AndroidHost.openTile(main, "concierge");
        View form = open(main, now.findViewById(R.id.rvConcierge), "Dry cleaning");
        // Passing the collected texts as the message shows everything on the form if the email is
        // missing.
        assertTrue(Screen.texts(form).toString(), Screen.texts(form).contains("lucia@acme.example"));

        form.findViewById(R.id.btnSave).performClick();
        AndroidHost.follow(main, 500);
        // The error string is formatted with the field's label, and the shown text is compared by
        // prefix, so anything after the formatted message does not break the check.
        String refused = main.getString(R.string.custom_field_error, "Garment");
        assertTrue(Screen.texts(form).toString(), Screen.texts(form).stream().anyMatch(t -> t.startsWith(refused)));
        // The refusal is confirmed on the backend too: its list for the user is still empty.
        assertEquals(0, requests(server).size());

        ((SelectionFormFieldView) ((CustomFieldsContainer) form.findViewById(R.id.llSelect)).getChildAt(0)).selectOption(0, 1);
        form.findViewById(R.id.btnSave).performClick();
        AndroidHost.follow(main, 500);
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.thank_you_note), message.getText().toString());
        // Index 0 is the one request stored so far, since the first save was refused.
        JsonObject request = requests(server).get(0).getAsJsonObject();
        assertEquals("Dry cleaning", request.getAsJsonObject("service").get("name").getAsString());
        assertEquals("New", request.get("current_state_label").getAsString());
        assertEquals("Shirt", request.getAsJsonArray("capture_fields").get(0).getAsJsonObject().get("value").getAsString());

        // The dialog is closed through its positive button before the concierge tile is opened
        // again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AndroidHost.follow(main, 500);
        now = AndroidHost.openTile(main, "concierge");
        // Only the save button's enabled state is checked; nothing is tapped, so no second request
        // is made.
        assertFalse(open(main, now.findViewById(R.id.rvConcierge), "Flower delivery").findViewById(R.id.btnSave).isEnabled());
        server.stop();
    }

    /** Taps the service's button in the list; answers the request form. */
    static View open(Activity main, RecyclerView list, String service) throws Exception {
        // The click goes to the row's send-request button, found inside the row matched by the
        // service's text, not to the row itself.
        Screen.rowWith(list, service).findViewById(R.id.btnSendRequest).performClick();
        AndroidHost.follow(main, 500);
        return Screen.fragment(main, ConciergeRequestFragment.class).requireView();
    }

    /** The user's concierge requests as the stand-in holds them. */
    static JsonArray requests(BackendServer server) throws Exception {
        // The user's requests are read from the server's HTTP endpoint; the array under "data" is
        // returned.
        String answer = AndroidHost.call(server.baseUrl() + "api/concierge/requests", "seed-user-lucia", null);
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonArray("data");
    }
}
