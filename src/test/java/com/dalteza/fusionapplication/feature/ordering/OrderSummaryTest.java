package com.dalteza.fusionapplication.feature.ordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.FooterButton;
import com.dalteza.fusionapplication.data.policy.Policy;
import com.dalteza.fusionapplication.feature.legal.ActivityTerms;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import start.AndroidHost;
import start.Screen;

/**
 * J27: a user with a latte in the bag checks out: a wrong promo code is refused with the backend's message, the right
 * one discounts the order, the delivery goes to a kitchen that costs extra at a later time, the second saved card is
 * chosen, the vendor's terms are read and ticked, a tip is chosen; the confirmation shows the order number the backend gave it, and
 * the backend keeps the order.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSummaryTest {

    @Test
    public void theOrderIsPricedPaidAndConfirmed() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "food_and_beverage");
        Screen.tap(Screen.top(main), "Cafe Castellana");
        Screen.settle(800);
        Screen.tap(Screen.top(main), "Latte");
        Screen.settle(300);
        ((FooterButton) Screen.top(main).findViewById(R.id.footerButton)).getButtonView().performClick();
        Screen.settle(300);
        Screen.top(main).findViewById(R.id.menu_icon).performClick();         // the bag
        Screen.settle(2000);

        View summary = Screen.top(main);
        assertNotNull(Screen.texts(summary).toString(), Screen.find(summary, "€2.50"));
        promo(summary, "NOPE");
        assertNotNull(Screen.texts(summary).toString(), Screen.find(summary, "The promo code NOPE is not valid"));
        shown(summary, R.id.promoCodeButton).performClick();                 // remove it
        Screen.settle(1500);
        promo(summary, "WELCOME10");
        assertNotNull(Screen.texts(summary).toString(), Screen.find(summary, "€2.25"));

        Screen.tap(summary, "Collect at the counter");
        Screen.settle(300);
        Screen.tap(Screen.top(main), "Floor 5 kitchen");
        Screen.settle(1500);
        Screen.tap(summary, "12:30");
        Screen.settle(300);
        Screen.tap(Screen.top(main), "13:00");
        Screen.settle(1500);
        assertNotNull(Screen.texts(summary).toString(), Screen.find(summary, "€3.75"));   // 2.50 - 0.25 + 1.50

        shown(summary, R.id.paymentInfo).performClick();
        Screen.settle(1000);
        View payment = Screen.top(main);
        assertNotNull(Screen.texts(payment).toString(), Screen.find(payment, "Pay on arrival"));
        Screen.tap(payment, "4444");
        Screen.tap(payment, "Confirm");
        Screen.settle(500);
        // The payment row shows the card chosen, the one the order is placed with.
        assertEquals(main.getString(R.string.card_numbers, "4444"),
                ((TextView) shown(summary, R.id.paymentDetailsView).findViewById(R.id.label)).getText().toString());

        Screen.tap(summary, "Terms and policies");
        Intent terms = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityTerms.class.getName(), terms.getComponent().getClassName());
        String page = AndroidHost.call(((Policy) terms.getSerializableExtra("LEGAL_SOURCE_KEY")).link, "seed-user-lucia", null);
        assertTrue(page, page.contains("cannot be cancelled"));
        // The vendor's terms are mandatory: ticking them lets the order go.
        RecyclerView rows = summary.findViewById(R.id.orderSummaryRecyclerView);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            if (rows.getAdapter().getItemViewType(i) == R.layout.row_ordering_terms_and_conditions) {
                Screen.row(rows, i).findViewById(R.id.termsView).performClick();
            }
        }
        Screen.settle(500);

        View button = summary.findViewById(R.id.btnPlaceOrder);
        if (button.getVisibility() != View.VISIBLE) button = shown(summary, R.id.placeOrderButton);
        ((FooterButton) button).getButtonView().performClick();
        Screen.settle(1500);
        View tips = Screen.top(main);
        Screen.tap(tips, "10%");
        Screen.settle(1500);
        tips.findViewById(R.id.submitOrderBtn).performClick();
        Screen.settle(1500);

        View confirmation = Screen.top(main);
        assertNotNull(Screen.texts(confirmation).toString(), Screen.find(confirmation, "1002"));
        JsonObject order = JsonParser.parseString(AndroidHost.call(server.baseUrl() + "api/orders", "seed-user-lucia", null))
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("1002", order.get("orderId").getAsString());
        assertEquals("4444", order.get("cardLastFourDigits").getAsString());
        assertEquals("paid", order.get("paymentStatus").getAsString());
        assertEquals("Floor 5 kitchen", order.get("deliveryLocation").getAsString());
        assertEquals("13:00", order.get("deliveryTime").getAsString());
        assertEquals(3.98, order.get("orderTotal").getAsDouble(), 0.001);              // with a 10% tip on 2.25
        server.stop();
    }

    /** Types the code into the promo field and taps its button, in the same row. */
    private static void promo(View summary, String code) throws InterruptedException {
        View field = shown(summary, R.id.promoCodeField);
        ((EditText) field).setText(code);
        ((EditText) field).onEditorAction(EditorInfo.IME_ACTION_NEXT);   // a keyboard's Next key, with no key event
        ((View) field.getParent()).findViewById(R.id.promoCodeButton).performClick();
        Screen.settle(1500);
    }

    /** The view with this id in the summary's list, scrolled into view. */
    private static View shown(View summary, int id) {
        RecyclerView list = summary.findViewById(R.id.orderSummaryRecyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Screen.row(list, i);
            if (row != null && row.findViewById(id) != null) return row.findViewById(id);
        }
        return null;
    }
}
