/*
 * Tests paid concierge requests as seeded users against a BackendServer. Each test opens the
 * concierge tile, fills a service's form, sends it and lands on CommonPaymentFragment. What the
 * server then stores is read back through the requests endpoint, and its payment object is checked
 * for status, card, plan and amount. carWash and open hold the shared steps, and requests fetches
 * a user's stored requests as the data array. One test also posts a request straight to the server
 * to check that it refuses another user's card.
 */
package com.dalteza.fusionapplication.feature.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.customfields.CustomFieldsContainer;
import com.dalteza.fusionapplication.customview.formfields.SelectionFormFieldView;
import com.dalteza.fusionapplication.feature.concierge.request.ConciergeRequestFragment;
import com.dalteza.fusionapplication.feature.payment.addcard.AddCardSheet;
import com.dalteza.fusionapplication.feature.sharedspace.Screen;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.form.RadioQuantityRow;
import backend.BackendServer;
import start.AndroidHost;

/**
 * J30: the user asks for a car wash (20 euros with IVA); the payment screen offers paying now with the saved card or
 * later. Paying later stores the request with its amount due; paying now charges the default card (visa 4242) and
 * stores it paid; the newspaper's monthly plan is subscribed to with that card. A user with no saved card who taps
 * pay now gets the card entry instead, and the stand-in refuses a card that is not the user's.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonPaymentTest {

    @Test
    public void aPaidServiceIsRequestedToPayLater() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        View payment = carWash(main);
        List<String> texts = Screen.texts(payment);
        // 24.20 is the 20 euros with 21 percent added: 20 times 1.21.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("24.20")));
        // The saved default card shows only its last four digits.
        assertTrue(texts.toString(), texts.contains("...4242"));
        // A one-off service shows no subscribe button.
        assertEquals(View.GONE, payment.findViewById(R.id.btn_common_subscribe).getVisibility());
        // The pay-later button is found by its string resource text; start.Screen is a separate
        // helper from the imported Screen.
        start.Screen.tap(payment, main.getString(R.string.pay_later_common));
        AndroidHost.follow(main, 500);

        // The confirmation fragment must be reached before the stored request is read.
        Screen.fragment(main, CommonPaymentConfirmationFragment.class);
        JsonObject paid = requests(server, "seed-user-lucia").get(0).getAsJsonObject().getAsJsonObject("payment");
        assertEquals("due", paid.get("status").getAsString());
        // The amount is compared as a double within 0.001, so 24.2 matches 24.20.
        assertEquals(24.2, paid.get("amount").getAsDouble(), 0.001);
        server.stop();
    }

    @Test
    public void aPaidServiceIsPaidNowWithTheDefaultCard() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        // Pay now needs no card choice here: the default card is charged.
        carWash(main).findViewById(R.id.btn_common_pay_now).performClick();
        AndroidHost.follow(main, 500);

        Screen.fragment(main, CommonPaymentConfirmationFragment.class);
        JsonObject paid = requests(server, "seed-user-lucia").get(0).getAsJsonObject().getAsJsonObject("payment");
        assertEquals("paid", paid.get("status").getAsString());
        // 101 is the id of the 4242 card, the user's default.
        assertEquals("101", paid.get("cardId").getAsString());
        assertEquals(24.2, paid.get("amount").getAsDouble(), 0.001);
        server.stop();
    }

    @Test
    public void aPlanIsSubscribedToWithTheDefaultCard() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        View form = open(main, "Newspaper delivery");
        ((RadioQuantityRow) form.findViewById(2)).getRadioView().performClick();   // the plan's row has the plan's id
        // Saving with plan 2 chosen leads to the payment screen, this time showing the subscribe
        // button.
        form.findViewById(R.id.btnSave).performClick();
        AndroidHost.follow(main, 1000);

        TextView subscribe = Screen.fragment(main, CommonPaymentFragment.class).requireView().findViewById(R.id.btn_common_subscribe);
        assertEquals("PAY €12.00/month", subscribe.getText().toString());
        subscribe.performClick();
        AndroidHost.follow(main, 500);

        Screen.fragment(main, CommonPaymentConfirmationFragment.class);
        JsonObject paid = requests(server, "seed-user-lucia").get(0).getAsJsonObject().getAsJsonObject("payment");
        // timing records the subscription; planId 2 and the 12.0 amount come from the plan picked
        // above.
        assertEquals("subscribe", paid.get("timing").getAsString());
        assertEquals("paid", paid.get("status").getAsString());
        assertEquals("101", paid.get("cardId").getAsString());
        assertEquals(2, paid.get("planId").getAsInt());
        assertEquals(12.0, paid.get("amount").getAsDouble(), 0.001);
        server.stop();
    }

    /** The code's check: with no saved card, pay now opens the card entry instead of paying. */
    @Test
    public void payNowWithoutACardOpensTheCardEntry() throws Exception {
        BackendServer server = BackendServer.start();
        // seed-user-nora is used as a user without saved cards.
        Activity main = AndroidHost.startAs(server, "seed-user-nora");
        carWash(main).findViewById(R.id.btn_common_pay_now).performClick();
        AndroidHost.follow(main, 500);

        Screen.fragment(main, AddCardSheet.class);
        // Nothing is stored yet, so the count before the direct post is zero.
        assertEquals(0, requests(server, "seed-user-nora").size());
        // Posted straight to the server with Nora's token, pay_now and card 101, which is Lucia's
        // card; the answer must be the refusal and still nothing is stored.
        String refused = AndroidHost.call(server.baseUrl() + "api/concierge/services", "seed-user-nora",
                "{\"serviceId\": \"202\", \"captureFields\": [{\"id\": \"wash\", \"value\": \"Outside\"}], \"paymentTiming\": \"pay_now\", \"cardId\": 101}");
        assertTrue(refused, refused.contains("Please pay for Car wash with one of your cards"));
        assertEquals(0, requests(server, "seed-user-nora").size());
        server.stop();
    }

    /** From the start: the concierge tile, the car wash's form with the outside wash chosen, sent; answers the payment screen. */
    private static View carWash(Activity main) throws Exception {
        View form = open(main, "Car wash");
        ((SelectionFormFieldView) ((CustomFieldsContainer) form.findViewById(R.id.llSelect)).getChildAt(0)).selectOption(0, 1);
        // Saving sends the form; follow waits for the payment screen, whose fragment's view is
        // returned.
        form.findViewById(R.id.btnSave).performClick();
        AndroidHost.follow(main, 1000);
        return Screen.fragment(main, CommonPaymentFragment.class).requireView();
    }

    /**
     * Opens the concierge tile, clicks the send-request button on the row naming the service, and
     * returns the request form's view.
     */
    private static View open(Activity main, String service) throws Exception {
        Activity now = AndroidHost.openTile(main, "concierge");
        Screen.rowWith(now.findViewById(R.id.rvConcierge), service).findViewById(R.id.btnSendRequest).performClick();
        AndroidHost.follow(main, 500);
        return Screen.fragment(main, ConciergeRequestFragment.class).requireView();
    }

    /**
     * Fetches the token's requests from the server and returns the data array; callers reading
     * element 0 need at least one request stored.
     */
    private static JsonArray requests(BackendServer server, String token) throws Exception {
        String answer = AndroidHost.call(server.baseUrl() + "api/concierge/requests", token, null);
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonArray("data");
    }
}
