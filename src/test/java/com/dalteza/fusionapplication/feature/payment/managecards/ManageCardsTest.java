/*
 * Runs card management as a seeded user against a BackendServer. It opens the cards list from the
 * profile tab, then in order makes a card the default, deletes another, tries an incomplete card
 * and adds a complete one. Each change goes through CardOptionsSheet or AddCardSheet, found by the
 * sheet helper among the activity's fragments, and is checked both in the shown list and, through
 * the cards endpoint, in what the server stores. Order matters: each step's list positions and
 * card ids depend on the steps before it.
 */
package com.dalteza.fusionapplication.feature.payment.managecards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.feature.payment.addcard.AddCardSheet;
import com.stripe.android.view.CardInputWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import start.AndroidHost;

/**
 * J29: from the profile tab's "Payment" row the user sees the saved cards, makes the second one the default and
 * deletes the first (CardOptionsSheet); the card entry sheet takes no incomplete card number, then adds the card
 * 4000 0566 5566 5556, 11/30, CVC 321, which lists and is made the default.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageCardsTest {

    @Test
    public void theSavedCardsAreListedMadeDefaultAndDeleted() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        // Three clicks reach the cards list; follow waits after the tab and after the last click.
        main.findViewById(R.id.navigation_custom_2).performClick();
        AndroidHost.follow(main, 500);
        main.findViewById(R.id.ll_parent_payment).performClick();
        main.findViewById(R.id.rl_payment_option).performClick();
        AndroidHost.follow(main, 500);

        RecyclerView list = main.findViewById(R.id.cardsListView);
        // Lucia starts with two cards, 4242 first and 4444 second.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Card ending 4242", text(list, 0));
        assertEquals("Card ending 4444", text(list, 1));
        assertEquals("Expires 08/2028", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cardExpiryLabel)).getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.moreBtn).performClick();
        AndroidHost.follow(main, 300);
        CardOptionsSheet options = sheet(main, CardOptionsSheet.class);
        options.requireView().findViewById(R.id.makeDefaultOption).performClick();
        AndroidHost.follow(main, 300);
        assertEquals("Card ending 4242", text(list, 0));
        // The digits label also carries a Card default marker when the card is the default, which
        // is why the strings run together.
        assertEquals("Card ending 4444Card default", text(list, 1));

        // The first row, 4242, is no longer the default, and its options now offer deleting it.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.moreBtn).performClick();
        AndroidHost.follow(main, 300);
        options = sheet(main, CardOptionsSheet.class);
        assertEquals("Delete card: 4242", ((TextView) options.requireView().findViewById(R.id.deleteCardOption)).getText().toString());
        options.requireView().findViewById(R.id.deleteCardOption).performClick();
        AndroidHost.follow(main, 500);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Card ending 4444Card default", text(list, 0));
        // The server's card list is kept to compare after the failed add: 101 went with the 4242
        // card, and 102 stays.
        String stored = AndroidHost.call(server.baseUrl() + "api/cards", "seed-user-lucia", null);
        assertFalse(stored.contains("\"cardId\":\"101\""));
        assertTrue(stored.contains("\"cardId\":\"102\""));

        // The card entry sheet: an incomplete number gives the widget no card, so nothing is saved.
        main.findViewById(R.id.addCardBtn).findViewById(R.id.button).performClick();
        AndroidHost.follow(main, 300);
        AddCardSheet add = sheet(main, AddCardSheet.class);
        ((CardInputWidget) add.requireView().findViewById(R.id.cardInputWidget)).setCardNumber("4242 4242");
        add.requireView().findViewById(R.id.saveButton).performClick();
        AndroidHost.follow(main, 300);
        // The sheet still being added and the server's answer matching stored exactly show that
        // the save did nothing.
        assertTrue(add.isAdded());
        assertEquals(stored, AndroidHost.call(server.baseUrl() + "api/cards", "seed-user-lucia", null));

        // A whole card: Stripe (its stand-in) makes the payment method with the key the backend hands out, the backend
        // saves it under a numeric id; it lists and is made the default.
        CardInputWidget card = add.requireView().findViewById(R.id.cardInputWidget);
        // Number, expiry month and two-digit year, then CVC; year 30 shows as 2030 in the list.
        card.setCardNumber("4000 0566 5566 5556");
        card.setExpiryDate(11, 30);
        card.setCvcCode("321");
        add.requireView().findViewById(R.id.saveButton).performClick();
        AndroidHost.follow(main, 1500);
        // Once saved, the sheet is no longer added.
        assertFalse(add.isAdded());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Card ending 5556", text(list, 1));
        assertEquals("Expires 11/2030", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cardExpiryLabel)).getText().toString());
        // The new card gets id 103, after 101 and 102, with a payment method id starting pm_.
        assertTrue(AndroidHost.call(server.baseUrl() + "api/cards", "seed-user-lucia", null).contains("\"cardId\":\"103\",\"paymentMethodId\":\"pm_"));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.moreBtn).performClick();
        AndroidHost.follow(main, 300);
        // The options sheet of a card that is not the default labels this option Make default.
        TextView makeDefault = sheet(main, CardOptionsSheet.class).requireView().findViewById(R.id.makeDefaultOption);
        assertEquals("Make default", makeDefault.getText().toString());
        makeDefault.performClick();
        AndroidHost.follow(main, 300);
        // Only one card is marked default: 4444 loses the marker when 5556 gains it.
        assertEquals("Card ending 4444", text(list, 0));
        assertEquals("Card ending 5556Card default", text(list, 1));
        server.stop();
    }

    /**
     * Reads the digits label of the row at position; findViewHolderForAdapterPosition gives null
     * for a row not laid out, so the row must be on screen.
     */
    private static String text(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cardDigitsLabel)).getText().toString();
    }

    /**
     * Returns the first fragment of the given type in the support fragment manager and fails with
     * the type's name when none is shown; main must be a FragmentActivity for the cast.
     */
    private static <T extends Fragment> T sheet(Activity main, Class<T> type) {
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("No " + type.getSimpleName() + " shown");
    }
}
