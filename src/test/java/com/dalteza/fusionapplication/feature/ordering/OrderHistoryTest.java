/*
 * Two tests against a fresh backend: one for a user with three orders, one for a user with none.
 * The first opens the history from the food and beverage screen, cancels orders from the list and
 * from a receipt, and after each cancellation reads api/orders from the backend to check the
 * stored status before checking the row on screen. It then reorders from a receipt and checks both
 * the shared cart held by CartManager and the order summary that opens. The second finds the
 * history fragment by class and checks its empty state.
 */
package com.dalteza.fusionapplication.feature.ordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.FooterButton;
import com.dalteza.fusionapplication.feature.ordering.model.CartProduct;
import com.dalteza.fusionapplication.feature.ordering.orderhistory.OrderHistoryFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.ordering.CartManager;
import backend.BackendServer;
import start.AndroidHost;
import start.Screen;

/**
 * J28: a user opens the order history: their orders, newest first; cancels the one the vendor has not accepted yet,
 * which then shows as cancelled, and another from its receipt; opens the receipt of the earlier one and orders it
 * again, which puts its products back into the bag and opens the checkout. A user with no orders sees the empty state
 * with neither its button nor its spinner.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    @Test
    public void historyCancelReceiptAndReorder() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "food_and_beverage");
        // The history is reached from the food and beverage screen by tapping its label.
        Screen.tap(Screen.top(main), "Order history");
        Screen.settle(1000);

        RecyclerView list = Screen.top(main).findViewById(R.id.orderHistoryRecyclerView);
        // Three orders, newest first; the top one, 1001, is still waiting for the vendor and can
        // be cancelled.
        assertEquals(3, list.getAdapter().getItemCount());
        View newest = Screen.row(list, 0);
        assertNotNull(Screen.texts(newest).toString(), Screen.find(newest, "1001"));
        // Cancelling asks for confirmation; modalCtaBtn is the confirming button in that modal.
        Screen.tap(newest, "Cancel order");
        Screen.settle(300);
        Screen.top(main).findViewById(R.id.modalCtaBtn).performClick();
        Screen.settle(1000);
        // The backend's data array is read as this user; the assertion relies on it being in the
        // same newest-first order as the list, so index 0 is the order just cancelled.
        JsonArray orders = JsonParser.parseString(AndroidHost.call(server.baseUrl() + "api/orders", "seed-user-lucia", null))
                .getAsJsonObject().getAsJsonArray("data");
        assertEquals("cancelled", orders.get(0).getAsJsonObject().get("status").getAsString());
        // The row is fetched again because the list is rebound after the cancellation.
        newest = Screen.row(list, 0);
        assertNotNull(Screen.texts(newest).toString(), Screen.find(newest, "Cancelled"));

        // The oldest order, for a later day, is cancelled from its receipt.
        Screen.tap(Screen.row(list, 2), "View receipt");
        Screen.settle(500);
        ((FooterButton) Screen.top(main).findViewById(R.id.footerButton)).getButtonView().performClick();          // cancel order
        Screen.settle(300);
        Screen.top(main).findViewById(R.id.modalCtaBtn).performClick();
        Screen.settle(1000);
        orders = JsonParser.parseString(AndroidHost.call(server.baseUrl() + "api/orders", "seed-user-lucia", null))
                .getAsJsonObject().getAsJsonArray("data");
        // Index 2 is the oldest order, the one cancelled from its receipt.
        assertEquals("cancelled", orders.get(2).getAsJsonObject().get("status").getAsString());
        assertNotNull(Screen.texts(Screen.row(list, 2)).toString(), Screen.find(Screen.row(list, 2), "Cancelled"));

        // Row 1 is the order left uncancelled; its receipt lists a Croissant.
        Screen.tap(Screen.row(list, 1), "View receipt");
        Screen.settle(500);
        View receipt = Screen.top(main);
        assertNotNull(Screen.texts(receipt).toString(), Screen.find(receipt, "Croissant"));
        ((FooterButton) receipt.findViewById(R.id.footerButton)).getButtonView().performClick();              // order again
        // Ordering again loads the products into the bag and opens the checkout, so the wait is
        // longer than for the other steps.
        Screen.settle(2000);

        // CartManager holds the bag, so the reorder is checked there: one product, Croissant, with
        // a count of 2.
        List<CartProduct> cart = CartManager.getCartProducts();
        assertEquals(1, cart.size());
        assertEquals("Croissant", cart.get(0).getName());
        assertEquals(2, cart.get(0).getCount());
        View summary = Screen.top(main);
        assertTrue(Screen.texts(summary).toString(), summary.findViewById(R.id.orderSummaryRecyclerView) != null);
        // The summary's total for the two croissants must be on screen.
        assertNotNull(Screen.texts(summary).toString(), Screen.find(summary, "€3.60"));
        server.stop();
    }

    @Test
    public void anEmptyHistoryShowsNeitherButtonNorSpinner() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-nora");
        AndroidHost.openTile(main, "food_and_beverage");
        Screen.tap(Screen.top(main), "Order history");
        Screen.settle(1000);

        // Written out in full because the imported Screen from start has the same simple name;
        // this one finds the history fragment by its class.
        View empty = com.dalteza.fusionapplication.feature.sharedspace.Screen.fragment(main, OrderHistoryFragment.class)
                .requireView().findViewById(R.id.emptyStateView);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The empty state shows neither its button nor its spinner once the empty history has
        // loaded.
        assertEquals(View.GONE, empty.findViewById(R.id.emptyStateButton).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.progressBar).getVisibility());
        server.stop();
    }
}
