/*
 * Drives one Robolectric session from a started MainActivity through the bottom tabs, the menu
 * grid and the launcher shortcuts, against a local BackendServer. A push delivered straight to
 * AppFirebaseMessagingService sets a badge, which the test follows into BadgeManager's counts. The
 * tile helper maps an action name to its grid position from the app's menu list, and the content
 * helper reads whatever fragment fills the main container. Screens are opened and checked in
 * sequence, so later steps depend on where earlier ones left the activity.
 */
package com.dalteza.fusionapplication.feature.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.MainActivity;
import com.dalteza.fusionapplication.externalrequest.AppFirebaseMessagingService;
import com.dalteza.fusionapplication.externalrequest.BadgeManager;
import com.dalteza.fusionapplication.feature.settings.FragmentSetting;
import com.dalteza.fusionapplication.feature.sharedspace.sharedspace.SharedSpaceFragment;
import com.dalteza.fusionapplication.feature.splash.SplashActivity;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import start.AndroidHost;

/**
 * J11: a registered user moves around the app: the bottom tabs from the theme, the menu grid with a push's badge on
 * its tile (cleared when the tile is opened), the "coming soon" notice, and a launcher shortcut that opens its screen
 * through the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void tabsMenuBadgesAndShortcutsLeadToTheirScreens() throws Exception {
        BackendServer server = BackendServer.start();
        // The cast gives access to the support fragment manager used by the content helper.
        FragmentActivity main = (FragmentActivity) AndroidHost.startAs(server, "seed-user-lucia");

        Menu tabs = ((BottomNavigationView) main.findViewById(R.id.navigation)).getMenu();
        assertEquals("Castellana 200", tabs.findItem(R.id.navigation_home).getTitle().toString());
        assertEquals("News", tabs.findItem(R.id.navigation_custom_1).getTitle().toString());
        assertEquals("Profile", tabs.findItem(R.id.navigation_custom_2).getTitle().toString());
        assertEquals("Menu", tabs.findItem(R.id.navigation_menu).getTitle().toString());
        // The concierge tab exists in the menu but is expected to be hidden.
        assertFalse(tabs.findItem(R.id.navigation_concierge).isVisible());
        main.findViewById(R.id.navigation_custom_2).performClick();
        AndroidHost.follow(main, 500);
        assertTrue(content(main) instanceof FragmentSetting);

        // A space pushed with a badge shows its count on the spaces tile until the tile is opened.
        AppFirebaseMessagingService push = Robolectric.setupService(AppFirebaseMessagingService.class);
        // The test expects a push with typeId 111 and showBadge true to raise a count of 1 on the
        // spaces tile, while the noticeboard tile shows no badge.
        push.onMessageReceived(new RemoteMessage.Builder("app").addData("title", "New meeting room")
                .addData("description", "Room 4.2 can be booked now.").addData("typeId", "111").addData("showBadge", "true").build());
        main.findViewById(R.id.navigation_menu).performClick();
        AndroidHost.follow(main, 500);
        View spaces = tile(main, "spaces");
        assertEquals(View.VISIBLE, spaces.findViewById(R.id.tvBadge).getVisibility());
        assertEquals("1", ((TextView) spaces.findViewById(R.id.tvBadge)).getText().toString());
        assertEquals(View.GONE, tile(main, "noticeboard").findViewById(R.id.tvBadge).getVisibility());
        tile(main, "spaces").findViewById(R.id.cv_main).performClick();
        AndroidHost.follow(main, 500);
        assertTrue(content(main) instanceof SharedSpaceFragment);
        // Opening the tile removes its key from BadgeManager's counts entirely, not just lowering
        // it to zero.
        assertFalse(BadgeManager.getInstance(main).getCounts().containsKey("spaces"));

        // A tile not open yet only says so.
        AndroidHost.openTile(main, "gym");
        // The latest dialog is read right after opening the tile, with no follow, and the menu
        // must still be the content behind it.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("This feature coming soon", ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        assertTrue(content(main) instanceof FragmentMenu);
        // Tapping the menu tab while the menu shows closes it.
        notice.dismiss();
        main.findViewById(R.id.navigation_menu).performClick();
        AndroidHost.follow(main, 500);
        assertFalse(content(main) instanceof FragmentMenu);

        // The launcher's profile shortcut opens the profile through the splash.
        ShortcutManager shortcuts = main.getSystemService(ShortcutManager.class);
        List<String> ids = new ArrayList<>();
        Intent profile = null;
        // The dynamic shortcuts are collected by id, keeping the profile shortcut's intent for the
        // checks below.
        for (ShortcutInfo shortcut : shortcuts.getDynamicShortcuts()) {
            ids.add(shortcut.getId());
            if (shortcut.getId().equals("my_profile")) profile = shortcut.getIntent();
        }
        // Exactly three ids, these three, must be registered.
        assertTrue(ids.containsAll(List.of("my_profile", "concierge", "food_and_beverage")) && ids.size() == 3);
        assertEquals("hostapp://navigation?typeId=107", profile.getDataString());
        // The shortcut's deep link must resolve to SplashActivity, which the next step launches
        // with that intent.
        assertEquals(SplashActivity.class.getName(),
                main.getPackageManager().resolveActivity(profile, 0).activityInfo.name);
        // Starting the splash with the shortcut intent must end on a MainActivity showing the
        // profile fragment.
        Activity opened = AndroidHost.follow(Robolectric.buildActivity(SplashActivity.class, profile).setup().get(), 1000);
        assertTrue(opened instanceof MainActivity);
        assertTrue(content((FragmentActivity) opened) instanceof FragmentSetting);
        server.stop();
    }

    /**
     * The fragment currently filling R.id.content, or null when none.
     */
    private static Fragment content(FragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** The menu grid's tile of this action, as the user sees it. */
    private static View tile(Activity main, String action) {
        // Only menu entries with isHidden equal to 0 are counted, so a position here matches the
        // grid when the grid lists the shown entries in menu-list order. For example, entries [a
        // hidden, b, spaces] give spaces position 1.
        List<MenuModel> tiles = new ArrayList<>();
        for (MenuModel menu : AppUtils.getAppComponent(main).getMenuList()) {
            if (menu.isHidden == 0) tiles.add(menu);
        }
        int position = 0;
        while (!action.equals(tiles.get(position).action)) position++;
        RecyclerView grid = main.findViewById(R.id.grid_menu_list);
        grid.scrollToPosition(position);
        // The main looper is idled after scrolling so the row at that position gets bound;
        // otherwise its view holder can still be null.
        shadowOf(Looper.getMainLooper()).idle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }
}
