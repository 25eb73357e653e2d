/*
 * Drives the app under Robolectric against a locally started BackendServer, signed in as a seeded
 * user. It walks from the food-and-beverage tile to one vendor's Latte, checks the footer price
 * and the nutrition dialog, picks three options and adds the product. It then reads the cart from
 * CartManager and the badge count, and leaves and reopens the vendor to see the cart kept. Each
 * step waits with Screen.settle so the screen it reads next has been shown.
 */
package com.dalteza.fusionapplication.feature.ordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.FooterButton;
import com.dalteza.fusionapplication.feature.ordering.model.CartAddon;
import com.dalteza.fusionapplication.feature.ordering.model.CartProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.ordering.CartManager;
import backend.BackendServer;
import start.AndroidHost;
import start.Screen;

/** J26: a user opens a product of a vendor's menu, reads its nutrition, chooses a size, milk and an extra; the price follows the choices; "add" puts it into the cart and the bag shows the count. */
@RunWith(RobolectricTestRunner.class)
public class ProductOptionsTest {

    @Test
    public void theChosenProductGoesIntoTheCart() throws Exception {
        BackendServer server = BackendServer.start();
        // main is the activity every later Screen.top call searches for the screen shown on top.
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "food_and_beverage");
        Screen.tap(Screen.top(main), "Cafe Castellana");
        // The menu must be shown before Latte can be tapped, so the wait comes between the two
        // taps.
        Screen.settle(800);
        Screen.tap(Screen.top(main), "Latte");
        Screen.settle(300);

        // product is kept: the option taps and the add button below still use this view after the
        // nutrition dialog has closed.
        View product = Screen.top(main);
        FooterButton add = product.findViewById(R.id.footerButton);
        // Before any option is tapped, the footer shows quantity one and the plain price.
        assertEquals("Add 1 to cart (€2.50)", String.valueOf(add.getText()));
        product.findViewById(R.id.productAttributesView).performClick();
        Screen.settle(300);
        View nutrition = Screen.top(main);
        // The dialog's texts form the failure message, so a missing 120 shows what was there
        // instead.
        assertNotNull(Screen.texts(nutrition).toString(), Screen.find(nutrition, "120"));
        // Back on the latest dialog closes it and leaves the product view held in product on top.
        ShadowDialog.getLatestDialog().onBackPressed();
        Screen.settle(300);

        // Each tap changes the price on the same add button read earlier; the view is not looked
        // up again.
        Screen.tap(product, "Large");
        Screen.tap(product, "Oat milk");
        Screen.tap(product, "Extra shot");
        assertEquals("Add 1 to cart (€4.00)", String.valueOf(add.getText()));                   // 3.00 + 0.40 + 0.60
        // The click goes to the inner button view of FooterButton, not to the custom view itself.
        add.getButtonView().performClick();
        Screen.settle(300);

        // The cart is read straight from CartManager, not from the screen.
        List<CartProduct> cart = CartManager.getCartProducts();
        assertEquals(1, cart.size());
        assertEquals("Latte", cart.get(0).getName());
        assertEquals("112", cart.get(0).getImageUrl());                            // the size chosen
        StringBuilder options = new StringBuilder();
        // Addon names are joined with semicolons, so one string serves both contains checks and
        // the failure message lists every addon.
        for (CartAddon addon : cart.get(0).getAddons()) options.append(addon.getName()).append(';');
        assertTrue(options.toString(), options.toString().contains("Oat milk") && options.toString().contains("Extra shot"));
        // The badge lives on the screen shown after adding, found again through Screen.top.
        TextView bag = Screen.top(main).findViewById(R.id.tvBadge);
        assertEquals("1", bag.getText().toString());

        Screen.top(main).findViewById(R.id.btnBack).performClick();              // the same vendor again: the cart stays
        Screen.settle(300);
        Screen.tap(Screen.top(main), "Cafe Castellana");
        Screen.settle(800);
        assertEquals(1, CartManager.getCartProducts().size());
        server.stop();
    }
}
