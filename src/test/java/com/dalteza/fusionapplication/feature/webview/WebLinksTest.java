package com.dalteza.fusionapplication.feature.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.castellana200.castellana200.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import start.AndroidHost;
import start.Screen;

/**
 * J19: a registered user opens the web tiles of the menu: the web view loads its page with the user's key, the URL
 * redirect loads the address the backend built for the location and the user, the deep link starts the other app, and
 * the landlord's website opens in the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class WebLinksTest {

    @Test
    public void theWebTilesOpenTheirPages() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");

        AndroidHost.openTile(main, "webview");
        WebView page = Screen.content(main).requireView().findViewById(R.id.webView);
        assertEquals("https://www.castellana200.example/", shadowOf(page).getLastLoadedUrl());
        assertEquals("seed-user-lucia", shadowOf(page).getLastAdditionalHttpHeaders().get("Authorization"));

        AndroidHost.openTile(main, "url_redirect");
        page = Screen.content(main).requireView().findViewById(R.id.webView);
        assertEquals("https://neighbourhood.castellana200.example/discounts?member=1&building=1", shadowOf(page).getLastLoadedUrl());

        AndroidHost.openTile(main, "deeplink");
        Intent app = AndroidHost.lastOutsideIntent();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("parking://open", app.getDataString());

        AndroidHost.openTile(main, "charterhall_website");
        Intent browser = AndroidHost.lastOutsideIntent();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.landlord-site.example", browser.getDataString());
        server.stop();
    }
}
