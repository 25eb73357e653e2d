package com.dalteza.fusionapplication.feature.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import com.castellana200.castellana200.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import start.AndroidHost;
import start.Screen;

/**
 * J20: a registered user opens Feedback from the menu, picks a category the backend lists, sends without a message
 * (refused by the screen), then types one and sends it; the backend's thanks name the category it stored it under.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentFeedbackTest {

    @Test
    public void feedbackIsSentUnderItsCategory() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "feedback");
        View screen = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.content).requireView();
        Spinner categories = screen.findViewById(R.id.spinner_category);
        assertEquals(4, categories.getAdapter().getCount());   // "select" and three categories
        categories.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();

        Screen.tap(screen, "Submit");
        assertEquals(main.getString(R.string.toast_comment), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.etDescription)).setText("The air conditioning on floor 4 is too strong.");
        Screen.tap(screen, "Submit");
        AndroidHost.follow(main, 500);
        assertEquals("Thank you, your feedback about Air conditioning has been sent", ShadowToast.getTextOfLatestToast());
        server.stop();
    }
}
