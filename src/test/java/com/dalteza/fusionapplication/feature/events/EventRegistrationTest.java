/*
 * Walks one booking from the events list to the success screen. The event's row is clicked through
 * the view that holds its title, the details footer opens the form, and an empty save shows the
 * field error. An option is then picked and the confirmation dialog accepted. On checkout the
 * saved card is chosen, the terms accepted and the order placed. The result is checked on screen
 * and in the bookings the backend returns for the user.
 */
package com.dalteza.fusionapplication.feature.events;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.FooterButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;
import start.AndroidHost;

/**
 * J23: a registered user registers for a session of a paid event: the form's required field left empty is flagged,
 * an option that costs extra is priced into the total, she accepts the terms and, of the payment choices (her cards,
 * pay later), pays with her saved card; the success screen shows the booking the stand-in stored as paid.
 */
@RunWith(RobolectricTestRunner.class)
public class EventRegistrationTest {

    @Test
    public void aPaidSessionIsBookedAndPaidWithTheSavedCard() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "event_and_classes");
        RecyclerView list = Screen.top(main).findViewById(R.id.eventRecyclerView);
        // findContainingItemView climbs from the matched text to its row, so the row's own click
        // handler runs.
        list.findContainingItemView(Screen.withText(list, "Wine tasting")).performClick();
        AndroidHost.follow(main, 1000);
        ((FooterButton) Screen.top(main).findViewById(R.id.eventDetailsFooterBtn)).getButtonView().performClick();
        AndroidHost.follow(main, 1000);

        View form = Screen.top(main);
        ((FooterButton) form.findViewById(R.id.placeEventOrderBtn)).getButtonView().performClick();
        // The save with the field still empty has to show this error text.
        assertTrue(Screen.texts(form).toString(), Screen.texts(form).contains("Custom field error: Your tasting*"));
        Screen.withText(form, "Red with cheese board").performClick();
        ((FooterButton) form.findViewById(R.id.placeEventOrderBtn)).getButtonView().performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AndroidHost.follow(main, 1000);

        View checkout = Screen.top(main);
        List<String> texts = Screen.texts(checkout);
        // The card check runs on the joined texts, so the four digits can sit inside a longer
        // label.
        assertTrue(texts.toString(), texts.contains("€20.00") && texts.toString().contains("4242"));
        checkout.findViewById(R.id.paymentInfo).performClick();                       // the choices: the saved cards, pay later
        AndroidHost.follow(main, 500);
        View payment = start.Screen.top(main);
        assertNotNull(Screen.texts(payment).toString(), start.Screen.find(payment, "Events pay by invoice"));
        start.Screen.tap(payment, "4242");
        start.Screen.tap(payment, "Confirm");
        AndroidHost.follow(main, 500);
        // The terms view is found inside its own container so it is not confused with another view
        // that has the same id.
        checkout.findViewById(R.id.vTerms).findViewById(R.id.termsView).performClick();
        AndroidHost.follow(main, 1000);
        View order = checkout.findViewById(R.id.placeEventOrderBtn);
        // The order button comes in a fixed and a scrollable version; the one that is showing is
        // the one clicked.
        if (order.getVisibility() != View.VISIBLE) order = checkout.findViewById(R.id.placeEventOrderBtnScrollable);
        ((FooterButton) order).getButtonView().performClick();
        AndroidHost.follow(main, 1000);

        assertTrue(Screen.texts(Screen.top(main)).contains("My booking id: EV-1001"));
        String mine = AndroidHost.call(server.baseUrl() + "api/events/bookings", "seed-user-lucia", null);
        // The bookings answer is checked as raw text, so key order and spacing in the JSON matter
        // to these substrings.
        assertTrue(mine, mine.contains("\"bookingId\":\"EV-1001\"") && mine.contains("Paid by card") && mine.contains("€20.00"));
        server.stop();
    }
}
