package com.dalteza.fusionapplication.feature.walkthrough;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.feature.registration.ClientActivity;
import com.dalteza.fusionapplication.feature.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import start.AndroidHost;

/** J02: a new user reads the client's walkthrough pages; Register, Skip and back each lead to the client screen. */
@RunWith(RobolectricTestRunner.class)
public class WalkthroughActivityTest {

    @Test
    public void showsTheClientsPagesAndRegisterSkipOrBackLeadToTheClientScreen() throws Exception {
        // Must run before the backend and the app start: it ends the activities of earlier tests
        // and resets the shared singletons.
        AndroidHost.installContentProviders();
        BackendServer server = BackendServer.start();
        try {
            AndroidHost.useBackend(server);
            Application app = ApplicationProvider.getApplicationContext();
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
            // Follows each activity the splash starts until nothing new starts for 1000 ms.
            Activity screen = AndroidHost.follow(Robolectric.setupActivity(SplashActivity.class), 1000);
            assertTrue(screen instanceof WalkthroughActivity);

            ViewPager pager = screen.findViewById(R.id.walkthrough_pager);
            assertEquals(2, pager.getAdapter().getCount());
            // The indicator holds one child per page, so both counts must be 2.
            assertEquals(2, ((LinearLayout) screen.findViewById(R.id.page_indicator)).getChildCount());
            assertEquals("Welcome to Castellana 200", pageTitle(pager, 0));
            pager.setCurrentItem(1);
            // Lets the pager create the second page's fragment and view before pageTitle reads it.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Open the doors", pageTitle(pager, 1));
            // The client's theme allows skipping.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.skip_btn).getVisibility());

            for (View button : new View[]{screen.findViewById(R.id.register_btn), screen.findViewById(R.id.skip_btn)}) {
                button.performClick();
                // Each call takes one intent off the queue, so every click is checked against its
                // own start.
                assertEquals(ClientActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            }
            screen.onBackPressed();
            assertEquals(ClientActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    private static String pageTitle(ViewPager pager, int page) {
        // requireView throws IllegalStateException when the fragment has no view yet.
        View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).requireView();
        return ((TextView) view.findViewById(R.id.title_text)).getText().toString();
    }
}
