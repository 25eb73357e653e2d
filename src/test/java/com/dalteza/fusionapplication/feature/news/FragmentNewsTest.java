/*
 * Drives the News screen end to end in Robolectric against a backend started for the test: the
 * user is signed in through AndroidHost, the tile is opened, and titles() reads the list back
 * after each step. The category filter is reached by looking up its dialog fragment in the
 * activity's fragment manager, and each pick is checked by reading the titles again. The later
 * steps all work on the first row left by the Building filter: they expand it, check its view
 * count on the backend, then follow its links sheet, its video and its link to another feature.
 * Activities the app starts are read back from the shadow activity instead of being launched.
 */
package com.dalteza.fusionapplication.feature.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.feature.categoryfilter.FragmentFilterCategory;
import com.dalteza.fusionapplication.feature.video.FullScreenVideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import start.AndroidHost;
import start.Screen;

/**
 * J14: a registered user opens News from the menu and sees the building's articles, newest first; the filter narrows
 * them to one category; opening an article shows its text and counts the view; its links sheet lists two and one starts the browser, its
 * video plays and opens full screen, and its "more info" link opens the feature it names (the notice board).
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentNewsTest {

    @Test
    public void theNewsListFiltersOpensAnArticleAndFollowsItsLinks() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "latest_news");
        // titles() returns rows in adapter order, so this checks the newest-first order as the
        // list shows it.
        assertEquals(List.of("New bike storage", "Winter market", "Lift maintenance"), titles(main));

        // The menu icon on this screen opens the category filter; idling the main looper lets its
        // dialog fragment attach before it is looked up.
        main.findViewById(R.id.menu_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // findFirst is enough here because only one filter fragment has been added so far.
        FragmentFilterCategory filter = (FragmentFilterCategory) ((FragmentActivity) main).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof FragmentFilterCategory).findFirst().get();
        RecyclerView categories = filter.getDialog().findViewById(R.id.rv_categories);
        shadowOf(Looper.getMainLooper()).idle();
        // findViewHolderForAdapterPosition needs the row laid out, which is why the looper is
        // idled just before; position 2 is Community, leaving only its one article.
        categories.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.txtCategoryName).performClick();   // All, Building, Community
        AndroidHost.follow(main, 500);
        assertEquals(List.of("Winter market"), titles(main));

        main.findViewById(R.id.menu_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // reduce((a, b) -> b) takes the last filter fragment in the manager's list, the dialog
        // just opened, not one left from the first pick.
        filter = (FragmentFilterCategory) ((FragmentActivity) main).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof FragmentFilterCategory).reduce((a, b) -> b).get();
        categories = filter.getDialog().findViewById(R.id.rv_categories);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is Building, which keeps two of the three articles in their newest-first
        // order.
        categories.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtCategoryName).performClick();
        AndroidHost.follow(main, 500);
        assertEquals(List.of("New bike storage", "Lift maintenance"), titles(main));

        RecyclerView list = main.findViewById(R.id.rvNews);
        // After the Building filter, position 0 is "New bike storage"; every later step in this
        // test works on this row.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        row.itemView.findViewById(R.id.btnReadArticle).performClick();
        AndroidHost.follow(main, 500);
        // The holder is looked up again after the click and follow, so the assertion reads the row
        // as bound after the article opened.
        row = list.findViewHolderForAdapterPosition(0);
        assertTrue(((TextView) row.itemView.findViewById(R.id.tvArticle)).getText().toString().contains("sixty racks and two repair stands"));
        // The article is read back from the backend with the same user, so the view count checked
        // is the server's own and not a number on screen.
        String article = AndroidHost.call(server.baseUrl() + "api/news", "seed-user-lucia", "{\"itemid\": \"101\"}");
        assertTrue(article, article.contains("\"viewCount\":\"13\""));

        ((ViewGroup) row.itemView.findViewById(R.id.externalLinksView)).getChildAt(0).performClick();   // "Links": a sheet of two
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = Screen.top(main);
        assertNotNull(Screen.find(sheet, "Bike repair"));
        Screen.tap(sheet, "Cycling map");
        // getNextStartedActivity hands back the intent the app started without launching it, so
        // the browser's action and URL can be checked directly.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://cycling.example/madrid", browser.getDataString());

        // The first item in the article's media list is the video, whose player offers the
        // full-screen control.
        View video = ((RecyclerView) row.itemView.findViewById(R.id.rvImage)).findViewHolderForAdapterPosition(0).itemView;
        video.findViewById(R.id.playBtn).performClick();
        video.findViewById(R.id.exo_full_screen).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(FullScreenVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("https://media.castellana200.example/bike-storage.mp4", player.getStringExtra("VIDEO_URL"));

        // This is the "more info" link; after it the notice board list must be on screen with the
        // building's two notices.
        row.itemView.findViewById(R.id.btnLinkTo).performClick();
        AndroidHost.follow(main, 500);
        RecyclerView notices = main.findViewById(R.id.rvNotice);
        assertNotNull(notices);
        assertEquals(2, notices.getAdapter().getItemCount());
        server.stop();
    }

    /**
     * Each position is scrolled to and the looper idled before its holder is read, because
     * RecyclerView binds holders only for rows in view and off-screen positions would give null.
     * Scrolling back to 0 at the end leaves row 0 bound for the lookups that follow.
     */
    private static List<String> titles(Activity main) {
        RecyclerView list = main.findViewById(R.id.rvNews);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvTitle)).getText().toString());
        }
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        return titles;
    }
}
