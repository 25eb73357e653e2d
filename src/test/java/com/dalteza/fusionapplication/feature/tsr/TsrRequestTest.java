package com.dalteza.fusionapplication.feature.tsr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.InfoLabelView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;
import start.AndroidHost;
import start.Screen;

/**
 * J44: a user opens Service requests from the menu, chooses to make a request, picks the category and subcategory,
 * accepts the service charges, adds a photo from the gallery and a description; the request is stored (photo included)
 * and the confirmation shows its reference; the menu opens after it. The form sent empty first flags its fields.
 * An issue (J44, J45) is sent the same way with a comment and a photo; My requests shows it, and its "see more" opens
 * its details with the photo.
 */
@RunWith(RobolectricTestRunner.class)
public class TsrRequestTest {

    @Test
    public void aRequestWithAPhotoIsStoredAndConfirmed() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "tsr");
        Screen.settle(500);
        Screen.tap(Screen.top(main), main.getString(R.string.tsr_make_request));
        Screen.settle(300);

        View form = Screen.top(main);
        Screen.tap(form, main.getString(R.string.tsr_submit));
        Screen.settle(300);
        InfoLabelView categoryError = form.findViewById(R.id.categoryField).findViewById(R.id.warningLabelView);
        assertEquals(main.getString(R.string.tsr_category_error), String.valueOf(categoryError.getLabel()));
        choose(main, form.findViewById(R.id.categoryField), "Cleaning");
        choose(main, form.findViewById(R.id.subCategoryField), "Window cleaning");
        Screen.tap(form, main.getString(R.string.tsr_service_charges1));
        addPhoto(main, form);

        editText(form.findViewById(R.id.commentsField)).setText("Please clean the windows of room 5.2");
        Screen.tap(form, main.getString(R.string.tsr_submit));
        Screen.settle(1000);

        View confirmation = Screen.top(main);
        assertNotNull(Screen.texts(confirmation).toString(), Screen.find(confirmation, "SR-2"));
        JsonObject open = JsonParser.parseString(AndroidHost.call(server.baseUrl() + "api/tsr/requests?buildingId=1&integration=default",
                "seed-user-lucia", null)).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("tsrGroups").get(0).getAsJsonObject();
        assertEquals("Open", open.get("id").getAsString());
        JsonObject tsr = open.getAsJsonArray("jobs").get(0).getAsJsonObject().getAsJsonObject("tsr");
        assertEquals("Open", tsr.get("groupName").getAsString());
        assertEquals("Acme Iberia S.L.", tsr.get("address").getAsString());
        assertTrue(AndroidHost.call(tsr.get("imageLink").getAsString(), "seed-user-lucia", null).length() > 20);

        // The menu after it: the form with its photo comes back on its way off the stack.
        main.findViewById(R.id.navigation_menu).performClick();
        Screen.settle(300);
        assertNotNull(main.findViewById(R.id.grid_menu_list));
        server.stop();
    }

    @Test
    public void anIssueWithAPhotoIsSentAndShownInDetail() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "tsr");
        Screen.settle(500);
        Screen.tap(Screen.top(main), main.getString(R.string.tsr_report_issue));
        Screen.settle(300);

        View form = Screen.top(main);
        choose(main, form.findViewById(R.id.categoryField), "Air conditioning");
        choose(main, form.findViewById(R.id.subCategoryField), "Too cold");
        editText(form.findViewById(R.id.commentsField)).setText("Room 5.2 is too cold");
        addPhoto(main, form);
        Screen.tap(form, main.getString(R.string.tsr_submit));
        Screen.settle(1000);
        View confirmation = Screen.top(main);
        assertNotNull(Screen.texts(confirmation).toString(), Screen.find(confirmation, "SR-2"));

        // J45: in My requests the issue's "see more" opens its details and its photo.
        AndroidHost.openTile(main, "tsr");
        Screen.tap(Screen.top(main), main.getString(R.string.common_my_request));
        Screen.settle(800);
        Screen.tap(Screen.top(main), main.getString(R.string.tsr_requests, "Open"));
        Screen.settle(300);
        Screen.tap(Screen.top(main), main.getString(R.string.tsr_see_more));
        Screen.settle(300);
        View details = Screen.top(main);
        assertNotNull(Screen.texts(details).toString(), Screen.find(details, "Room 5.2 is too cold"));
        Screen.settle(500);
        assertNotNull(((ImageView) details.findViewById(R.id.image)).getDrawable());
        server.stop();
    }

    /** Adds a photo to the form's image field from the gallery, as the picker hands it back. */
    static void addPhoto(Activity main, View form) throws Exception {
        form.findViewById(R.id.imageField).findViewById(R.id.btnAddPhoto).performClick();
        Screen.settle(300);
        Screen.top(main).findViewById(R.id.btnGallery).performClick();
        File photo = new File(main.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        Screen.settle(300);
    }

    /** Opens a selection field's list as a tap does and picks the option with this text. */
    static void choose(Activity main, View field, String option) throws Exception {
        View input = editText(field);
        long now = SystemClock.uptimeMillis();
        input.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0f, 0f, 0));
        Screen.settle(300);
        Screen.tap(Screen.top(main), option);
        Screen.settle(300);
    }

    static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
