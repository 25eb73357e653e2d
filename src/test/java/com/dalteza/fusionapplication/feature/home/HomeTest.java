package com.dalteza.fusionapplication.feature.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.feature.documents.DocumentLibraryFragment;
import com.dalteza.fusionapplication.feature.events.main.EventMainFragment;
import com.dalteza.fusionapplication.feature.video.FullScreenVideoPlayerActivity;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import backend.BackendServer;
import backend.ShellApi;
import start.AndroidHost;
import start.Screen;

/**
 * J10: a registered user sees the home of their building: the banners, the "what's new" rows and the four quick links;
 * the video banner opens the full-screen player with its URL, a what's-new card (an event) and a quick link (the
 * documents) open their features, a news card opens its article alone (with no "Link to" where it links nowhere),
 * and pulling to refresh shows a banner the building published meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void theHomeShowsTheBuildingsContentAndLeadsToItsFeatures() throws Exception {
        BackendServer server = BackendServer.start();
        FragmentActivity main = (FragmentActivity) AndroidHost.startAs(server, "seed-user-lucia");
        HomeFragment home = (HomeFragment) content(main);
        View view = home.requireView();

        assertEquals("Castellana 200", ((CbreToolbar) view.findViewById(R.id.cbre_toolbar_view)).getTitle());
        ViewPager2 banners = view.findViewById(R.id.viewpager2);
        assertEquals(2 + 2, banners.getAdapter().getItemCount());   // the two banners and the carousel's two edge pages
        assertEquals("Welcome to Castellana 200", bannerTitle(home, 1));
        assertEquals(View.VISIBLE, view.findViewById(R.id.quick_link_icons).getVisibility());
        assertEquals("Building info", text(view, R.id.quick_link_text_1));
        assertEquals("Documents", text(view, R.id.quick_link_text_2));
        assertEquals("Feedback", text(view, R.id.quick_link_text_3));
        assertEquals("My QR code", text(view, R.id.quick_link_text_4));
        RecyclerView rows = view.findViewById(R.id.rv_whats_new);
        assertEquals(2, rows.getAdapter().getItemCount());
        View news = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Latest news", text(news, R.id.txt_whats_new));
        RecyclerView newsCards = news.findViewById(R.id.rv_items);
        assertEquals(2, newsCards.getAdapter().getItemCount());
        assertEquals("New bike storage", text(newsCards.findViewHolderForAdapterPosition(0).itemView, R.id.title));

        // The video banner's full-screen button opens the player with the banner's video.
        banners.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lobby tour", bannerTitle(home, 2));
        banner(home, 2).requireView().findViewById(R.id.exo_full_screen).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(FullScreenVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("https://media.castellana200.example/lobby-tour.mp4", player.getStringExtra("VIDEO_URL"));

        // A what's-new card opens its feature.
        RecyclerView eventCards = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_items);
        assertEquals("Yoga at lunchtime", text(eventCards.findViewHolderForAdapterPosition(0).itemView, R.id.title));
        eventCards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_background).performClick();
        AndroidHost.follow(main, 500);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("EventMainFragment") instanceof EventMainFragment);

        // Home again (a new view); the building publishes a banner; pulling to refresh shows it.
        main.findViewById(R.id.navigation_home).performClick();
        AndroidHost.follow(main, 500);
        view = home.requireView();
        banners = view.findViewById(R.id.viewpager2);
        assertEquals(2 + 2, banners.getAdapter().getItemCount());
        server.area(ShellApi.class).publishBanner("1", JsonParser.parseString(
                "{\"id\": \"b9\", \"title\": \"Winter market\", \"text\": \"In the lobby on Friday.\"}").getAsJsonObject());
        SwipeRefreshLayout swipe = view.findViewById(R.id.swipeRefresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");   // what a pull ends in
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        AndroidHost.follow(main, 500);
        assertEquals(3 + 2, banners.getAdapter().getItemCount());
        banners.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Winter market", bannerTitle(home, 3));

        // A quick link opens its menu entry.
        view.findViewById(R.id.quick_link_text_2).performClick();
        AndroidHost.follow(main, 500);
        assertTrue(content(main) instanceof DocumentLibraryFragment);

        // A news card opens its article alone; one that links nowhere has no "Link to" button.
        main.findViewById(R.id.navigation_home).performClick();
        AndroidHost.follow(main, 500);
        newsCards = Screen.row(home.requireView().findViewById(R.id.rv_whats_new), 0).findViewById(R.id.rv_items);
        Screen.row(newsCards, 1).findViewById(R.id.iv_background).performClick();
        AndroidHost.follow(main, 500);
        RecyclerView article = main.findViewById(R.id.rvNews);
        assertEquals(1, article.getAdapter().getItemCount());
        View winterMarket = Screen.row(article, 0);
        assertEquals("Winter market", text(winterMarket, R.id.tvTitle));
        assertEquals(View.GONE, winterMarket.findViewById(R.id.btnLinkTo).getVisibility());
        server.stop();
    }

    private static Fragment content(FragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** The banner page the pager shows at this position (ViewPager2's fragment tag is "f" and the item id). */
    private static Fragment banner(HomeFragment home, int position) {
        return home.getChildFragmentManager().findFragmentByTag("f" + position);
    }

    private static String bannerTitle(HomeFragment home, int position) {
        return text(banner(home, position).requireView(), R.id.banner_title);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
