/*
 * Walks one subscription through a card change, a history receipt and cancellation against a local
 * backend server, checking both the screens and the server's subscription records. open navigates
 * from the profile tab to the first subscription's details; it is used at the start and again
 * after cancelling. confirm presses the positive button of the latest alert dialog. subscriptions
 * fetches the user's subscriptions as raw JSON text, so assertions can search it for fields. The
 * text and find helpers come from other feature tests.
 */
package com.dalteza.fusionapplication.feature.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static com.dalteza.fusionapplication.feature.loadingbay.LoadingBayRequestTest.text;
import static com.dalteza.fusionapplication.feature.vms.VmsRequestTest.find;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.feature.payment.managecards.ManageCardsFragment;
import com.dalteza.fusionapplication.feature.subscription.details.SubscriptionDetailsFragment;
import com.dalteza.fusionapplication.feature.subscription.history.SubscriptionHistoryFragment;
import com.dalteza.fusionapplication.feature.subscription.receipt.SubscriptionReceiptFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;
import start.AndroidHost;
import start.Screen;

/**
 * J32: from the profile tab's "My subscriptions" the user opens the subscription, pays it with the other saved card,
 * reads a receipt of its history and cancels it; opened again it shows as cancelled, with no card change offered.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @Test
    public void aSubscriptionChangesCardShowsAReceiptAndIsCancelled() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        View details = open(main);
        assertEquals("Bike parking", text(details, R.id.txt_subscription_name));
        // The details text must hold the expected date and end with the amount 30.00.
        assertTrue(text(details, R.id.txt_subscription_details), text(details, R.id.txt_subscription_details).contains("2027-01-01"));
        assertTrue(text(details, R.id.txt_subscription_details), text(details, R.id.txt_subscription_details).endsWith("30.00"));
        // The card on file is the one whose number holds 4242.
        assertTrue(text(details, R.id.tv_summary_card_number_fb).contains("4242"));

        // Change opens the saved cards; the second card, at position 1, is tapped and then
        // confirmed in the alert dialog.
        Screen.tap(details, main.getString(R.string.common_change));
        AndroidHost.follow(main, 500);
        RecyclerView cards = find(main, ManageCardsFragment.class).requireView().findViewById(R.id.cardsListView);
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        AndroidHost.follow(main, 300);
        confirm();
        AndroidHost.follow(main, 500);
        details = find(main, SubscriptionDetailsFragment.class).requireView();
        // Screen and server must both show the new card: its number holds 4444 and the server
        // stores cardId 102, with the server list added to the failure message.
        assertTrue(text(details, R.id.tv_summary_card_number_fb) + subscriptions(server), text(details, R.id.tv_summary_card_number_fb).contains("4444"));
        assertTrue(subscriptions(server).contains("\"cardId\":\"102\""));

        Screen.tap(details, main.getString(R.string.subscription_history));
        AndroidHost.follow(main, 500);
        RecyclerView history = find(main, SubscriptionHistoryFragment.class).requireView().findViewById(R.id.rv_subscription_history);
        // Two history entries; the second, at position 1, opens the receipt.
        assertEquals(2, history.getAdapter().getItemCount());
        history.findViewHolderForAdapterPosition(1).itemView.performClick();
        AndroidHost.follow(main, 500);
        View receipt = find(main, SubscriptionReceiptFragment.class).requireView();
        assertEquals("9002", text(receipt, R.id.val_sub_id));
        // The receipt keeps the card used for that payment, 4242, not the card chosen above.
        assertEquals("visa **** **** **** 4242", text(receipt, R.id.val_sub_method));
        assertEquals("€ 30.00", text(receipt, R.id.val_sub_total));

        // Two back presses leave the receipt and the history and return to the details.
        main.onBackPressed();
        main.onBackPressed();
        AndroidHost.follow(main, 300);
        details = find(main, SubscriptionDetailsFragment.class).requireView();
        Screen.tap(details, "Cancel subscription");
        AndroidHost.follow(main, 300);
        // The cancel prompt is an AlertDialog too, confirmed by its positive button.
        confirm();
        AndroidHost.follow(main, 500);
        // The server now records the subscription as CANCELLED.
        assertTrue(subscriptions(server).contains("\"subscriptionStatus\":\"CANCELLED\""));

        details = open(main);
        // Reopened, the details start with the cancelled text and the change-card control is gone.
        assertTrue(text(details, R.id.txt_subscription_details).startsWith(main.getString(R.string.sub_cancelled)));
        assertEquals(View.GONE, details.findViewById(R.id.tv_summary_change_card_fb).getVisibility());
        server.stop();
    }

    /** Profile tab, "My subscriptions", the first subscription listed. */
    private static View open(Activity main) throws Exception {
        // The profile tab is the navigation_custom_2 item.
        main.findViewById(R.id.navigation_custom_2).performClick();
        AndroidHost.follow(main, 500);
        main.findViewById(R.id.ll_parent_my_subscriptions).performClick();
        AndroidHost.follow(main, 500);
        ((ViewGroup) main.findViewById(R.id.ll_subscriptions_details)).getChildAt(0).performClick();
        // The line above taps the first child of the subscriptions container; a wait of 800
        // follows before the details fragment is looked up.
        AndroidHost.follow(main, 800);
        return find(main, SubscriptionDetailsFragment.class).requireView();
    }

    private static void confirm() {
        // Takes the newest alert dialog Robolectric recorded, which must still be showing before
        // its positive button is pressed.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String subscriptions(BackendServer server) throws Exception {
        // The body asks for page 0 with status ALL, so cancelled subscriptions are included too.
        return AndroidHost.call(server.baseUrl() + "api/subscriptions", "seed-user-lucia", "{\"page\": 0, \"status\": \"ALL\"}");
    }
}
