/*
 * Tests the visitor invitations list and cancelling an invitation against a local backend. It
 * opens the tile, checks the user's single row, opens its details and confirms the cancel dialog.
 * It then checks the backend's stored status and the status shown after the tile is opened again.
 * The fragments are found with VmsRequestTest.find, which fails with an AssertionError when none
 * of the type is shown.
 */
package com.dalteza.fusionapplication.feature.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.CbreModalDialog;
import com.dalteza.fusionapplication.feature.vms.invitationdetails.VmsInvitationDetailsFragment;
import com.dalteza.fusionapplication.feature.vms.invitations.VmsInvitationListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import start.AndroidHost;
import start.Screen;

/**
 * J49: the visitor management tile lists the user's invitations (not another user's); the user opens one, cancels
 * it, and the list shows it cancelled when opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class VmsInvitationsTest {

    @Test
    public void anInvitationIsOpenedAndCancelled() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "visitor_management");
        RecyclerView list = main.findViewById(R.id.invitationsRecyclerView);
        // One row means only the signed-in user's invitation is listed.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The reference label is the vms_reference_number format filled in with the invitation's
        // id.
        assertEquals(main.getString(R.string.vms_reference_number, "501"), text(row, R.id.referenceLabel));
        assertEquals(main.getString(R.string.vms_status_active), text(row, R.id.statusLabel));

        row.performClick();
        AndroidHost.follow(main, 500);
        View details = VmsRequestTest.find(main, VmsInvitationDetailsFragment.class).requireView();
        assertEquals(main.getString(R.string.vms_reference_number, "501"), text(details, R.id.referenceLabel));
        // Tapping the cancel text only opens a confirmation; nothing is cancelled until the
        // modal's button is pressed.
        Screen.tap(details, main.getString(R.string.vms_cancel_invite));
        AndroidHost.follow(main, 300);
        VmsRequestTest.find(main, CbreModalDialog.class).requireView().findViewById(R.id.modalCtaBtn).performClick();
        AndroidHost.follow(main, 500);
        // The check is a substring of the raw JSON, so it relies on the compact form with no
        // spaces around the colon.
        assertTrue(AndroidHost.call(server.baseUrl() + "api/vms/invitations", "seed-user-lucia", null).contains("\"status\":\"cancelled\""));

        AndroidHost.openTile(main, "visitor_management");
        // The list is looked up inside the newest list fragment, not through the activity, so the
        // freshly shown list is read instead of an earlier copy that may still be in the view
        // tree.
        list = VmsRequestTest.find(main, VmsInvitationListFragment.class).requireView().findViewById(R.id.invitationsRecyclerView);
        assertEquals(main.getString(R.string.vms_status_cancelled), text(list.findViewHolderForAdapterPosition(0).itemView, R.id.statusLabel));
        server.stop();
    }

    /**
     * Casts the view to TextView; a missing id gives a NullPointerException.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
