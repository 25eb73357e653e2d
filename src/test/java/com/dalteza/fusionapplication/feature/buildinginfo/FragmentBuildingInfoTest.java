/*
 * Drives the building-info screen end to end under Robolectric: a local backend starts, the app
 * starts signed in as a seeded user, and the building-info tile opens. The single test then walks
 * the screen in order. It checks the toolbar title and page count, and the directory's email and
 * phone taps through the intents the shadow activity records. It also checks the key contacts, the
 * map markers the maps helper records, the floor-plan options and the amenities. Most lookups go
 * through the one content view fetched at the start, so that fragment must stay in place until the
 * last amenity tap replaces it.
 */
package com.dalteza.fusionapplication.feature.buildinginfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.formfields.QuantityPriceOption;
import com.dalteza.fusionapplication.customview.formfields.SelectionFormFieldView;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;
import playservices.PlayServicesMaps;
import start.AndroidHost;
import start.Screen;

/**
 * J17: a registered user opens Building info from the menu: its five tabs, the directory (tapping an email starts the
 * mail app, a phone the dialer), the key contacts, the map tab with the building's marker, the floor plans the backend
 * lists, an amenity that links nowhere (the gym) and one that opens the feature it links to (the notice board).
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentBuildingInfoTest {

    @Test
    public void theBuildingInfoShowsItsTabsAndTheirContents() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        // Declared before the tile opens, so the package manager already reports telephony when
        // the screen is built and its phone row is tapped.
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        AndroidHost.openTile(main, "building_info");
        AndroidHost.follow(main, 1000);   // the floor plans' pictures load
        View screen = Screen.content(main).requireView();
        assertEquals("Castellana 200", ((CbreToolbar) screen.findViewById(R.id.cbre_toolbar_view)).getTitle());
        ViewPager pages = screen.findViewById(R.id.container);
        // The pager's adapter is asked directly, so all five pages count whether or not their
        // fragments have been created yet.
        assertEquals(5, pages.getAdapter().getCount());
        assertEquals("About", pages.getAdapter().getPageTitle(0).toString());

        RecyclerView directory = screen.findViewById(R.id.rvAbout);
        assertEquals(2, directory.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null for rows that are not laid out; row 0 is
        // the first row, so it is bound once the list has been laid out.
        View acme = directory.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Acme Iberia", ((TextView) acme.findViewById(R.id.tvTenantName)).getText().toString());
        acme.findViewById(R.id.vEmailAddress).performClick();
        // getNextStartedActivity removes and returns the oldest recorded intent, so the email
        // intent has to be read before the phone row is tapped.
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:hello@acme.example", mail.getDataString());
        acme.findViewById(R.id.vPhoneNumber).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+34910000401", dial.getDataString());

        RecyclerView keyContacts = screen.findViewById(R.id.rvKeyContacts);
        assertEquals("Elena Sanz", ((TextView) keyContacts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
        pages.setCurrentItem(3);   // the Map tab: the building's place on the map
        AndroidHost.follow(main, 300);
        // distinct collapses repeated titles, so the check holds however many times the marker was
        // added, as long as every marker carries this one title.
        assertEquals(List.of("Paseo de la Castellana 200, Madrid, Spain"),
                PlayServicesMaps.markers.values().stream().map(MarkerOptions::getTitle).distinct().collect(Collectors.toList()));
        // The floor-plan field is looked up from the same content view, and its options are
        // compared in order.
        List<QuantityPriceOption> plans = ((SelectionFormFieldView) screen.findViewById(R.id.selectionField)).getOptions();
        assertEquals(List.of("Ground floor", "Floor 4"), plans.stream().map(QuantityPriceOption::getName).collect(Collectors.toList()));

        RecyclerView amenities = screen.findViewById(R.id.rvImage);
        assertEquals(2, amenities.getAdapter().getItemCount());
        amenities.findViewHolderForAdapterPosition(0).itemView.performClick();   // the Gym links nowhere
        AndroidHost.follow(main, 300);
        // The same view object still being the content means the gym tap left the screen where it
        // was.
        assertEquals(screen, Screen.content(main).requireView());
        amenities.findViewHolderForAdapterPosition(1).itemView.performClick();
        AndroidHost.follow(main, 500);
        // Screen.content is fetched again because the notice-board tap replaced the content
        // fragment; its list holding two rows shows the linked feature opened with its data.
        assertEquals(2, ((RecyclerView) Screen.content(main).requireView().findViewById(R.id.rvNotice)).getAdapter().getItemCount());
        server.stop();
    }
}
