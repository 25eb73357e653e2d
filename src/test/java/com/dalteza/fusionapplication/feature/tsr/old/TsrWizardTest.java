/*
 * Walks the old tenant-requests wizard through its steps with real view clicks, then checks what
 * the backend stored. The checks read the backend through the api/tsr/list endpoint. The
 * PhoneCamera shadow, registered through @Config, makes takePicture return a small JPEG, so the
 * photo step has bytes to send. One test method shares the activity and the server from start to
 * finish. The order of its steps matters: the feedback is given on the second group only after the
 * first request has been made, and the second request starts from the wizard's first screen,
 * reached by pressing back.
 */
package com.dalteza.fusionapplication.feature.tsr.old;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import backend.BackendServer;
import start.AndroidHost;
import start.Screen;

/**
 * J46: a user opens Tenant requests from the menu and goes through the old wizard: makes a request, picks the
 * subcategory of its one category (continue shows only once one is picked), allows the camera and takes a photo, adds a
 * description, accepts the service charge and sends it; from the success screen the list of their requests by status
 * shows the new one with its reference, and the completed earlier one takes a score, a reason and a comment. The
 * stand-in keeps the request with its photo, and the score and comment on the earlier job. Back at the wizard's start, a
 * second request goes through to its success screen too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TsrWizardTest.PhoneCamera.class)
public class TsrWizardTest {

    @Test
    public void aRequestWithAPhotoIsListedAndACompletedOneScored() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "tenant_requests");
        // Each step is found on whichever screen is on top, so the settle waits after clicks are
        // what let the next lookup see the new screen.
        Screen.top(main).findViewById(R.id.btnStartWizard).performClick();
        Screen.settle(500);
        Screen.top(main).findViewById(R.id.btnRequest).performClick();
        Screen.settle(300);

        View two = Screen.top(main);
        // Continue stays hidden until a subcategory is chosen.
        assertEquals(View.GONE, two.findViewById(R.id.btn_continue).getVisibility());
        ((Spinner) two.findViewById(R.id.spinner_subcategory)).setSelection(2);
        Screen.settle(300);
        // Selection 2 has been set just above; continue is clicked only after the settle.
        two.findViewById(R.id.btn_continue).performClick();
        Screen.settle(300);

        View three = Screen.top(main);
        // The first Yes only asks for the camera permission; the assertion checks that it was the
        // single permission asked for.
        three.findViewById(R.id.btnYes).performClick();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is recorded in the application before the result is delivered, so a permission
        // check made while handling the result sees it as granted.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // With the permission in place, the same Yes now takes the picture through PhoneCamera.
        three.findViewById(R.id.btnYes).performClick();
        Screen.settle(300);
        // The preview holds a drawable once the camera callback has delivered the JPEG.
        assertNotNull(((ImageView) three.findViewById(R.id.ivImage)).getDrawable());
        three.findViewById(R.id.btnNo).performClick();
        Screen.settle(300);

        View four = Screen.top(main);
        // This Yes is the choice the stored job later reports as tenantCharge "1"; the second
        // request presses No here instead.
        four.findViewById(R.id.btnYes).performClick();
        ((EditText) four.findViewById(R.id.etDescription)).setText("Please clean the windows of room 5.2");
        four.findViewById(R.id.rb1).performClick();
        four.findViewById(R.id.btnSubmit).performClick();
        Screen.settle(1000);
        // The success screen is recognised by the tsr_dummy_request text.
        assertNotNull(Screen.find(Screen.top(main), main.getString(R.string.tsr_dummy_request)));

        Screen.top(main).findViewById(R.id.btnViewRequest).performClick();
        Screen.settle(500);
        assertNotNull(Screen.texts(Screen.top(main)).toString(), Screen.find(Screen.top(main), main.getString(R.string.tsr_requests, "Completed")));
        // Row 0 of the status list is the group holding the new request.
        tapItem(Screen.top(main).findViewById(R.id.list), 0);
        View open = Screen.top(main);
        assertNotNull(Screen.texts(open).toString(), Screen.find(open, "Cleaning - Window cleaning"));
        // The reference is checked through the tsr_ref format, filled in with RS-2.
        assertNotNull(Screen.find(open, main.getString(R.string.tsr_ref, "RS-2")));
        ((FragmentActivity) main).getOnBackPressedDispatcher().onBackPressed();
        Screen.settle(500);
        // Row 1 holds the completed earlier request; its first row's feedback link opens the
        // scoring form.
        tapItem(Screen.top(main).findViewById(R.id.list), 1);
        Screen.row(Screen.top(main).findViewById(R.id.rvRequests), 0).findViewById(R.id.tvFeedBack).performClick();
        Screen.settle(500);

        View feedback = Screen.top(main);
        ((RatingBar) feedback.findViewById(R.id.rbRating)).setRating(4);
        // Grid item 1 is the reason later stored as ["Quality"].
        tapItem(feedback.findViewById(R.id.grid_list), 1);
        ((EditText) feedback.findViewById(R.id.etDescription)).setText("Quick and tidy");
        feedback.findViewById(R.id.btnSubmit).performClick();
        Screen.settle(500);
        assertNotNull(Screen.find(Screen.top(main), main.getString(R.string.tsr_feedback_success)));

        // The list is fetched as a POST with a JSON body; listTSR holds one entry per group, in
        // the order the app shows them.
        JsonArray groups = JsonParser.parseString(AndroidHost.call(server.baseUrl() + "api/tsr/list", "seed-user-lucia",
                "{\"integration\": \"Response\", \"targetid\": \"1\"}")).getAsJsonObject().getAsJsonArray("listTSR");
        JsonObject made = job(groups, 0);
        assertEquals("Window cleaning", made.get("fault").getAsString());
        assertEquals("1", made.get("tenantCharge").getAsString());
        // The photo URL is opened directly, with no user attached to the request.
        try (InputStream photo = new URL(made.get("photo").getAsString()).openStream()) {
            // The first two bytes, 0xFF and 0xD8, are the marker every JPEG file starts with, so
            // the stored photo is the image the camera produced.
            assertEquals(0xFF, photo.read());
            assertEquals(0xD8, photo.read());
        }
        JsonObject scored = job(groups, 1);
        assertEquals("RS-1", scored.get("tsrID").getAsString());
        assertEquals(4, scored.get("npsScore").getAsInt());
        assertEquals("Quick and tidy", scored.get("npsComments").getAsString());
        assertEquals("[\"Quality\"]", String.valueOf(scored.get("npsReasons")));
        // requires_nps is "0" once the score has been stored.
        assertEquals("0", scored.get("requires_nps").getAsString());

        // Back to the start of the wizard and a second request, with no photo or description.
        for (int i = 0; i < 12 && Screen.top(main).findViewById(R.id.btnStartWizard) == null; i++) {
            ((FragmentActivity) main).getOnBackPressedDispatcher().onBackPressed();
            Screen.settle(300);
        }
        // If twelve back presses never reach the start screen, this lookup gives null and the test
        // fails here.
        Screen.top(main).findViewById(R.id.btnStartWizard).performClick();
        Screen.settle(500);
        Screen.top(main).findViewById(R.id.btnRequest).performClick();
        Screen.settle(300);
        ((Spinner) Screen.top(main).findViewById(R.id.spinner_subcategory)).setSelection(2);
        Screen.settle(300);
        Screen.top(main).findViewById(R.id.btn_continue).performClick();
        Screen.settle(300);
        // No on the photo step skips the camera.
        Screen.top(main).findViewById(R.id.btnNo).performClick();
        Screen.settle(300);
        four = Screen.top(main);
        // No on the last step is the choice the first request answered with Yes.
        four.findViewById(R.id.btnNo).performClick();
        four.findViewById(R.id.btnSubmit).performClick();
        Screen.settle(1000);
        assertNotNull(Screen.find(Screen.top(main), main.getString(R.string.tsr_dummy_request)));
        groups = JsonParser.parseString(AndroidHost.call(server.baseUrl() + "api/tsr/list", "seed-user-lucia",
                "{\"integration\": \"Response\", \"targetid\": \"1\"}")).getAsJsonObject().getAsJsonArray("listTSR");
        // The open group's first job list now holds both requests.
        assertEquals(2, groups.get(0).getAsJsonObject().getAsJsonArray("listTSRData").get(0).getAsJsonObject().getAsJsonArray("list").size());
        server.stop();
    }

    /**
     * Always takes the first listTSRData entry of the group and the first job in its list. An
     * empty array throws instead of returning null.
     */
    private static JsonObject job(JsonArray groups, int group) {
        return groups.get(group).getAsJsonObject().getAsJsonArray("listTSRData").get(0).getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject();
    }

    /** Taps the item at this position of a list or grid on the screen. */
    private static void tapItem(AdapterView<?> list, int position) throws Exception {
        // getChildAt counts only the visible children, so the position is shifted by the first
        // visible one. An item that is not shown gives null.
        View item = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("No item " + position + " shown", item);
        // performItemClick returns true only when an item-click listener is set, so the assertion
        // also proves the list reacts to taps.
        assertTrue(list.performItemClick(item, position, list.getItemIdAtPosition(position)));
        Screen.settle(500);
    }

    /** The phone's camera: the picture it takes comes back as a small JPEG (Robolectric's hands back no bytes). */
    @Implements(Camera.class)
    public static class PhoneCamera extends ShadowCamera {
        /**
         * Robolectric injects the real Camera here, so the callback receives the camera the screen
         * opened.
         */
        @RealObject
        private Camera camera;

        /**
         * Ignores the shutter and raw callbacks and calls the jpeg callback at once, on the
         * caller's thread.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream picture = new ByteArrayOutputStream();
            // An 8x6 JPEG at quality 90, the same kind of image the request screens send.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, picture);
            jpeg.onPictureTaken(picture.toByteArray(), camera);
        }
    }
}
