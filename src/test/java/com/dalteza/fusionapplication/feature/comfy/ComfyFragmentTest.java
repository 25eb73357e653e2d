/*
 * Opens the comfort map as a seeded user, waits for the floor plan image, then makes a tap on it
 * as a down/up pair at the image's centre. The action panel that appears names the floor, a vote
 * button is tapped by its label, and the response text has to show the counts the backend returns
 * after that single vote.
 */
package com.dalteza.fusionapplication.feature.comfy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.touchableimage.TouchableImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import start.AndroidHost;
import start.Screen;

/**
 * J21: a registered user opens the comfort map from the menu, the first floor's plan shows, the user taps a point on it
 * and votes too hot; the result screen shows the votes the backend counted on that floor.
 */
@RunWith(RobolectricTestRunner.class)
public class ComfyFragmentTest {

    @Test
    public void aVoteAtAPointOfTheFloorPlanIsCounted() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "comfy");
        AndroidHost.follow(main, 1000);
        View screen = Screen.content(main).requireView();
        TouchableImage plan = screen.findViewById(R.id.map_image);
        // A drawable on the image shows the plan finished loading during the one-second follow.
        assertNotNull(plan.getDrawable());

        long now = SystemClock.uptimeMillis();
        // The centre of the laid-out view; for example a 400 by 300 view gives x 200 and y 150.
        float x = plan.getWidth() / 2f;
        float y = plan.getHeight() / 2f;
        // Down and up share one timestamp and position, so the pair reads as a tap with no
        // movement; the last argument passes no meta state.
        plan.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        plan.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        AndroidHost.follow(main, 500);
        // The action layout only shows once the tap has been handled and a point chosen.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.action_layout).getVisibility());
        assertEquals("Ground floor", ((TextView) screen.findViewById(R.id.selection_description_text)).getText().toString());

        Screen.tap(screen, "Too hot");
        AndroidHost.follow(main, 500);
        // The counts 1, 0 and 0 reflect the single vote made in this test.
        assertEquals("Votes counted on Ground floor: 1 too hot, 0 comfortable, 0 too cold",
                ((TextView) Screen.content(main).requireView().findViewById(R.id.comfy_response)).getText().toString());
        server.stop();
    }
}
