/*
 * Books a paid space and pays at checkout as a seeded user against a BackendServer. It reuses
 * SpacesBookTest.bookingForm to fill the Auditorium form for SpacesBrowseTest.TOMORROW, then reads
 * CheckoutFragment's list for the total and the card and presses the button in its last row.
 * Finally it checks the stored booking's payment through SpacesBookTest.bookings and the booked
 * list on the spaces screen.
 */
package com.dalteza.fusionapplication.feature.payment.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.ConfirmationFragment;
import com.dalteza.fusionapplication.feature.sharedspace.Screen;
import com.dalteza.fusionapplication.feature.sharedspace.SpacesBookTest;
import com.dalteza.fusionapplication.feature.sharedspace.SpacesBrowseTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;
import start.AndroidHost;

/**
 * J31: the user books the paid Auditorium for an hour tomorrow; checkout shows two blocks at 15 euros with IVA and the
 * saved card; Book now pays with that card and the booking is stored as paid.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @Test
    public void aPaidSpaceIsPaidWithTheSavedCardAtCheckout() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        Activity now = AndroidHost.openTile(main, "spaces");
        View form = SpacesBookTest.bookingForm(main, now.findViewById(R.id.space_list), "Auditorium", SpacesBrowseTest.TOMORROW, "20");
        start.Screen.tap(form, "Book now");
        AndroidHost.follow(main, 1000);

        RecyclerView checkout = Screen.fragment(main, CheckoutFragment.class).requireView().findViewById(R.id.list);
        List<String> texts = Screen.rows(checkout);
        // 36.30 is two 15-euro blocks with 21 percent added: 30 times 1.21.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("36.30")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("4242")));
        // The list is longer than the screen: Book now is its last row.
        Screen.row(checkout, texts.size() - 1).findViewById(R.id.placeOrderButton).findViewById(R.id.button).performClick();
        AndroidHost.follow(main, 500);

        View done = Screen.fragment(main, ConfirmationFragment.class).requireView();
        // 101 is the saved default card, so the booking must be paid with it for the full 36.30.
        JsonObject payment = SpacesBookTest.bookings(server).get(0).getAsJsonObject().getAsJsonObject("payment");
        assertEquals("paid", payment.get("status").getAsString());
        assertEquals("101", payment.get("cardId").getAsString());
        assertEquals(36.3, payment.get("amount").getAsDouble(), 0.001);
        // The confirmation's call-to-action returns to the spaces screen, whose booked list is
        // then read from the activity opened by the tile.
        done.findViewById(R.id.ctaBtn).performClick();
        AndroidHost.follow(main, 500);
        RecyclerView mine = now.findViewById(R.id.booked_space_list);
        // The Auditorium row must show the confirmed label from the string resources.
        assertTrue(Screen.rows(mine).toString(), Screen.texts(Screen.rowWith(mine, "Auditorium")).contains(main.getString(R.string.spaces_booking_confirmed)));
        server.stop();
    }
}
