/*
 * Checks the "My requests" side of the loading-bay tile against a local BackendServer. It reads
 * the one seeded request's row and details, then uses "request again" and compares the prefilled
 * form. Finally it cancels the request and confirms the new status both on screen and through the
 * backend's request list. The text helper and find are shared with LoadingBayRequestTest and
 * VmsRequestTest, and the private input helper reads form fields through text.
 */
package com.dalteza.fusionapplication.feature.loadingbay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static com.dalteza.fusionapplication.feature.loadingbay.LoadingBayRequestTest.text;
import static com.dalteza.fusionapplication.feature.vms.VmsRequestTest.find;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.CbreModalDialog;
import com.dalteza.fusionapplication.common.ConfirmationFragment;
import com.dalteza.fusionapplication.feature.loadingbay.myrequests.MyBayRequestsFragment;
import com.dalteza.fusionapplication.feature.loadingbay.request.LoadingBayRequestFragment;
import com.dalteza.fusionapplication.feature.loadingbay.requestdetails.RequestDetailsDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import start.AndroidHost;
import start.Screen;

/**
 * J51: "My requests" of the loading bay tile lists the user's request; its details offer "request again", which
 * opens the form filled as the request was (building, floor, shop, company, vehicle, registration); cancelling it
 * changes its status.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBayRequestsTest {

    @Test
    public void aRequestIsShownRequestedAgainAndCancelled() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "loading_bay");
        RecyclerView list = find(main, MyBayRequestsFragment.class).requireView().findViewById(R.id.loadingBayRecyclerView);
        // The seed user has exactly one request, so position 0 is the request checked here and
        // cancelled below.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The row shows booking id 650 and the accepted status, both formatted from string
        // resources.
        assertEquals(main.getString(R.string.loading_bay_booking_id, 650), text(row, R.id.requestIdLabel));
        assertEquals(main.getString(R.string.loading_bay_status_accepted), text(row, R.id.requestStatusLabel));

        Screen.tap(row, main.getString(R.string.loading_bay_view_details));
        AndroidHost.follow(main, 300);
        View details = find(main, RequestDetailsDialogFragment.class).requireView();
        assertEquals(main.getString(R.string.loading_bay_status_accepted), text(details, R.id.requestStatusLabel));
        Screen.tap(details, "Request again");
        AndroidHost.follow(main, 500);
        View form = find(main, LoadingBayRequestFragment.class).requireView();
        // "Request again" must fill every field from the stored request. The registration is
        // expected without its space, as 1234ABC.
        assertEquals("Castellana 200", input(form, R.id.buildingField));
        assertEquals(main.getString(R.string.loading_bay_ground), input(form, R.id.floorNumberField));
        assertEquals("12", input(form, R.id.shopNumberField));
        assertEquals("Acme", input(form, R.id.companyField));
        assertEquals(main.getString(R.string.loading_bay_van), input(form, R.id.vehicleDetailsField));
        assertEquals("1234ABC", input(form, R.id.registrationNumberField));

        // Opening the tile again returns to the list, and the RecyclerView is looked up afresh
        // instead of reusing the earlier reference.
        AndroidHost.openTile(main, "loading_bay");
        list = find(main, MyBayRequestsFragment.class).requireView().findViewById(R.id.loadingBayRecyclerView);
        Screen.tap(list.findViewHolderForAdapterPosition(0).itemView, main.getString(R.string.loading_bay_cancel_request));
        AndroidHost.follow(main, 300);
        // The cancel action asks first; only the modal's call-to-action button carries the
        // cancellation through.
        find(main, CbreModalDialog.class).requireView().findViewById(R.id.modalCtaBtn).performClick();
        AndroidHost.follow(main, 500);
        assertEquals(main.getString(R.string.loading_bay_status_cancelled),
                text(find(main, ConfirmationFragment.class).requireView(), R.id.confirmationSubtitle));
        // The backend's own list must report the cancelled status, not only the screen.
        assertTrue(AndroidHost.call(server.baseUrl() + "api/loadingbay/requests", "seed-user-lucia", null).contains("\"status\":\"cancelled\""));
        server.stop();
    }

    /**
     * Reads the visible text of a form field's inner inputView.
     */
    private static String input(View form, int field) {
        return text(form.findViewById(field), R.id.inputView);
    }
}
