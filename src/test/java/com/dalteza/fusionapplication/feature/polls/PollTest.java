package com.dalteza.fusionapplication.feature.polls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.feature.csat.CsatFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import app.poll.sheet.PollBottomSheet;
import backend.BackendServer;
import start.AndroidHost;
import start.Screen;

@RunWith(RobolectricTestRunner.class)
public class PollTest {

    /**
     * J12: a registered user answers the building's poll from the home banner with two choices and sees the results
     * the backend counted; once the poll is answered the next survey is the rating of a service: "not now" leaves it
     * unanswered, then four stars and a comment are posted and thanked for.
     */
    @Test
    public void aPollIsAnsweredWithItsResultsThenAServiceIsRated() throws Exception {
        BackendServer server = BackendServer.start();
        FragmentActivity main = (FragmentActivity) AndroidHost.startAs(server, "seed-user-lucia");
        View banner = main.findViewById(R.id.poll_banner_id);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Which classes should the gym add?", text(banner, R.id.tv_poll_question));

        banner.findViewById(R.id.tv_answer_now).performClick();
        PollBottomSheet sheet = (PollBottomSheet) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView choices = sheet.findViewById(R.id.multi_choice_list);
        assertEquals(3, choices.getAdapter().getItemCount());
        choice(choices, 0).performClick();   // Yoga
        choice(choices, 2).performClick();   // Spinning
        assertTrue(sheet.findViewById(R.id.btnSubmit).isEnabled());
        sheet.findViewById(R.id.btnSubmit).performClick();
        AndroidHost.follow(main, 500);

        // The results: the seed's 4, 2 and 1 votes and this user's two make 5, 2 and 2 of 9.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_poll_results_container).getVisibility());
        RecyclerView results = sheet.findViewById(R.id.rv_poll_results);
        assertEquals(3, results.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        View yoga = results.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Yoga", text(yoga, R.id.tv_progress_title));
        assertEquals(500f / 9, share(yoga), 0.01f);
        assertEquals(200f / 9, share(results.findViewHolderForAdapterPosition(1).itemView), 0.01f);
        sheet.findViewById(R.id.btn_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());

        // The next survey is the service rating; "not now" posts nothing.
        CsatFragment csat = refreshForRating(main);
        assertEquals("Dry cleaning", text(csat.requireView(), R.id.csatServiceTime));
        Screen.tap(csat.requireView(), "Not now");
        AndroidHost.follow(main, 300);
        assertFalse(csat.isAdded());
        assertTrue(survey(server).getAsJsonObject().has("csat"));

        csat = refreshForRating(main);
        View sheetView = csat.requireView();
        Screen.tap(sheetView, "Start rating");
        tapStars(sheetView.findViewById(R.id.ratingBar), 4);
        ((TextView) sheetView.findViewById(R.id.commentsEt)).setText("Quick and friendly");
        shadowOf(Looper.getMainLooper()).idle();
        Screen.tap(sheetView, "Submit");
        AndroidHost.follow(main, 500);
        assertEquals(View.VISIBLE, sheetView.findViewById(R.id.finish).getVisibility());
        assertEquals("Thank you for rating Dry cleaning 4 stars; your comment has been passed on.",
                text(sheetView, R.id.thankYouMessageTv));
        assertTrue(survey(server).isJsonNull());
        server.stop();
    }

    /**
     * J12, a mistake the code checks: Submit with no choice made posts nothing and the poll stays open; the sheet
     * closes, and "remind me later" puts the poll off, so the backend serves the service rating instead.
     */
    @Test
    public void aPollWithNoChoiceIsNotPostedAndCanBePutOff() throws Exception {
        BackendServer server = BackendServer.start();
        FragmentActivity main = (FragmentActivity) AndroidHost.startAs(server, "seed-user-lucia");
        View banner = main.findViewById(R.id.poll_banner_id);
        banner.findViewById(R.id.tv_answer_now).performClick();
        PollBottomSheet sheet = (PollBottomSheet) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(sheet.findViewById(R.id.btnSubmit).isEnabled());
        sheet.findViewById(R.id.btnSubmit).performClick();
        AndroidHost.follow(main, 500);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_poll_answers_container).getVisibility());
        assertEquals(5, survey(server).getAsJsonObject().get("id").getAsInt());

        sheet.findViewById(R.id.btn_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        banner.findViewById(R.id.tv_maybe_later).performClick();
        AndroidHost.follow(main, 500);
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(survey(server).getAsJsonObject().has("csat"));
        assertNull(survey(server).getAsJsonObject().get("id"));
        server.stop();
    }

    /** Pulls the home to refresh, which asks for the open survey again; answers the rating sheet it shows. */
    private static CsatFragment refreshForRating(FragmentActivity main) throws Exception {
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");   // what a pull ends in
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        AndroidHost.follow(main, 500);
        DialogFragment csat = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(CsatFragment.class.getSimpleName());
        assertTrue(csat.getDialog().isShowing());
        return (CsatFragment) csat;
    }

    /** The survey the backend serves the user now (what it stored decides it). */
    private static JsonElement survey(BackendServer server) throws Exception {
        JsonObject answer = JsonParser.parseString(AndroidHost.call(server.baseUrl() + "api/polls?buildingId=1", "seed-user-lucia", null)).getAsJsonObject();
        return answer.get("data");
    }

    private static View choice(RecyclerView choices, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return choices.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cb_poll_multi_choice);
    }

    /** A result bar's fill, in percent of its track. */
    private static float share(View row) {
        return ((LinearLayout.LayoutParams) row.findViewById(R.id.ll_progress).getLayoutParams()).weight;
    }

    /** A finger tap on the middle of the given star. */
    private static void tapStars(RatingBar bar, int stars) {
        float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float x = bar.getPaddingLeft() + width * (stars - 0.5f) / bar.getNumStars();
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
