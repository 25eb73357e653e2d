package com.dalteza.fusionapplication.feature.concierge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.feature.concierge.complete.RequestCompleteFragment;
import com.dalteza.fusionapplication.feature.concierge.myrequests.QrCodeDialog;
import com.dalteza.fusionapplication.feature.concierge.requestdetails.ConciergeRequestDetailsFragment;
import com.dalteza.fusionapplication.feature.myqrcode.FragmentMyQRCodeTest;
import com.dalteza.fusionapplication.feature.sharedspace.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import start.AndroidHost;

/**
 * J38: the user borrows an umbrella (a loan: the request ends on the request-complete screen); My requests lists it as
 * New; its details show it, and its QR button shows the code the backend issued for it, drawn as the image it serves;
 * back from the details, My requests lists it again.
 */
@RunWith(RobolectricTestRunner.class)
public class ConciergeRequestsTest {

    @Test
    public void myRequestsListTheLoanWithItsQrCode() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        Activity now = AndroidHost.openTile(main, "concierge");
        ConciergeRequestTest.open(main, now.findViewById(R.id.rvConcierge), "Umbrella loan").findViewById(R.id.btnSave).performClick();
        AndroidHost.follow(main, 500);
        View complete = Screen.fragment(main, RequestCompleteFragment.class).requireView();
        assertTrue(Screen.texts(complete).toString(), Screen.texts(complete).contains("Show this code at reception to collect your umbrella loan"));
        String issued = ConciergeRequestTest.requests(server).get(0).getAsJsonObject().get("qrcode").getAsString();

        AndroidHost.openTile(main, "concierge");
        RecyclerView mine = Screen.fragment(main, com.dalteza.fusionapplication.feature.concierge.myrequests.ConciergeRequestsFragment.class)
                .requireView().findViewById(R.id.requestsRecyclerView);
        View row = Screen.rowWith(mine, "Umbrella loan");
        assertTrue(Screen.texts(row).contains("New"));
        start.Screen.tap(row, "View details");
        AndroidHost.follow(main, 500);
        View details = Screen.fragment(main, ConciergeRequestDetailsFragment.class).requireView();
        assertTrue(Screen.texts(details).contains("New"));
        start.Screen.tap(details, "View QR code");
        AndroidHost.follow(main, 300);
        assertEquals(issued, Screen.fragment(main, QrCodeDialog.class).requireArguments().getString("qr_code"));
        AndroidHost.follow(main, 500);   // the image the backend serves at that address
        ImageView qr = Screen.fragment(main, QrCodeDialog.class).requireView().findViewById(R.id.qrCodeView);
        assertEquals(ConciergeRequestTest.requests(server).get(0).getAsJsonObject().get("id").getAsString() + ":"
                + issued.substring(issued.lastIndexOf('/') + 1), FragmentMyQRCodeTest.read(qr));

        // Back from the details, My requests lists the loan again.
        Screen.fragment(main, QrCodeDialog.class).dismiss();
        main.onBackPressed();
        AndroidHost.follow(main, 500);
        mine = Screen.fragment(main, com.dalteza.fusionapplication.feature.concierge.myrequests.ConciergeRequestsFragment.class)
                .requireView().findViewById(R.id.requestsRecyclerView);
        assertTrue(Screen.texts(Screen.rowWith(mine, "Umbrella loan")).contains("New"));
        server.stop();
    }
}
