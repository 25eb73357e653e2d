/*
 * Runs the food-and-beverage flow as a seeded user against a BackendServer. It lists the vendors,
 * opens one vendor's menu and its details dialog, taps a vendor that starts a browser intent, then
 * taps one that starts RitualAuthActivity. For that last one the test builds the activity from the
 * captured intent, follows it to AuthorizationActivity, fetches the provider's sign-in page itself
 * and hands its link to the WebView client. The sign-in result is passed back to
 * RitualAuthActivity by hand, then the stored token and the WebView's loaded address are checked.
 */
package com.dalteza.fusionapplication.feature.ordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.feature.auth.AuthorizationActivity;
import com.dalteza.fusionapplication.feature.ordering.vendordetails.RitualAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;
import start.AndroidHost;
import start.Screen;

/**
 * J25: a registered user opens Food and drink from the menu: the building's vendors with their opening hours; a vendor
 * opens its menu and its details sheet; a vendor that is a web page opens in the browser; a vendor behind the
 * ordering provider signs in there (the test plays the browser) and its page opens once the code is exchanged.
 */
@RunWith(RobolectricTestRunner.class)
public class VendorsTest {

    @Test
    public void vendorsMenusAWebVendorAndTheProviderSignIn() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "food_and_beverage");

        View vendors = Screen.top(main);
        RecyclerView list = vendors.findViewById(R.id.vendorRecyclerView);
        // The adapter's count covers every row, shown or not.
        assertEquals(3, list.getAdapter().getItemCount());                       // not the other building's vendor
        assertNotNull(Screen.texts(vendors).toString(), Screen.find(list, "Green Bowl"));
        // The exact row text is matched, separator included.
        assertNotNull(Screen.find(list, "Cafe | Pickup"));

        Screen.tap(list, "Cafe Castellana");
        Screen.settle(800);
        View menu = Screen.top(main);
        assertNotNull(Screen.texts(menu).toString(), Screen.find(menu, "Latte"));
        assertNotNull(Screen.find(menu, "Croissant"));
        RecyclerView products = menu.findViewById(R.id.categoryRecyclerView);
        products.findViewHolderForAdapterPosition(0).itemView.performClick();     // the vendor's row opens its details
        Screen.settle(300);
        View sheet = Screen.top(main);
        assertNotNull(Screen.texts(sheet).toString(), Screen.find(sheet, "Ground floor"));
        // The opening-hours count also comes from the adapter, so rows off screen are counted too.
        assertEquals(7, ((RecyclerView) sheet.findViewById(R.id.vendorOpeningHours)).getAdapter().getItemCount());
        // The details dialog closes through its back handling, then the menu's back button returns
        // to the vendor list.
        ShadowDialog.getLatestDialog().onBackPressed();
        menu.findViewById(R.id.btnBack).performClick();
        Screen.settle(300);

        // This vendor opens no screen of its own: the tap starts an ACTION_VIEW intent, which
        // Robolectric records instead of launching.
        Screen.tap(Screen.top(main), "Terrace Bistro");
        Screen.settle(800);
        // getNextStartedActivity takes the intent off the recorded queue, so the next call sees
        // only later starts.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://bistro.example/menu", browser.getDataString());

        Screen.tap(Screen.top(main), "Green Bowl");
        // Robolectric does not launch the started activity, so it is built and set up from the
        // recorded intent.
        Intent start = shadowOf(main).getNextStartedActivity();
        RitualAuthActivity vendor = Robolectric.buildActivity(RitualAuthActivity.class, start).setup().get();
        // follow yields the activity RitualAuthActivity went on to, which must be the sign-in one.
        Activity signIn = AndroidHost.follow(vendor, 300);
        assertTrue(signIn instanceof AuthorizationActivity);
        // The browser's part: the provider's sign-in page sends the user on to the app's address with a code.
        String page = AndroidHost.call(signIn.getIntent().getStringExtra("authorization_url"), null, null);
        // The page is fetched with no token and no body; its first href is the address the user is
        // sent on to.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(page, link.find());
        // The sign-in activity's WebView is taken as the first child of its content view.
        WebView browserView = (WebView) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
        // Giving the link to shouldOverrideUrlLoading makes the WebView client act as if the page
        // sent the user there; the client must then finish the activity.
        shadowOf(browserView).getWebViewClient().shouldOverrideUrlLoading(browserView, request(link.group(1)));
        assertTrue(signIn.isFinishing());
        // Robolectric does not deliver results between activities, so the request the vendor
        // started for a result is answered by hand with the sign-in's result code and intent.
        shadowOf(vendor).receiveResult(shadowOf(vendor).getNextStartedActivityForResult().intent,
                shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        Screen.settle(800);

        // The exchanged token is read from the vendor's own preferences file; null would mean the
        // code was never exchanged.
        String token = vendor.getSharedPreferences("auth_greenbowl", Context.MODE_PRIVATE).getString("access_token", null);
        assertNotNull(token);
        // Once signed in, the WebView loads this vendor's embed page from the test server's base
        // address.
        assertEquals(server.baseUrl() + "api/provider/vendors/3?embed=1",
                shadowOf((WebView) vendor.findViewById(R.id.webView)).getLastLoadedUrl());
        server.stop();
    }

    /**
     * Builds a minimal main-frame GET request for the given address, enough for the WebView
     * client's override check; it reports no redirect, no gesture and no headers.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}
