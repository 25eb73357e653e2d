/*
 * Checks the My requests screen against a backend that already holds a request with a photo. The
 * request is posted straight to the API, in the same JSON the request screen sends, before the app
 * starts, so the first load of the list includes it. The test then walks from the groups by status
 * into the Open group and on to one request's details, checking the texts and the image at each
 * step.
 */
package com.dalteza.fusionapplication.feature.tsr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.castellana200.castellana200.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

import backend.BackendServer;
import start.AndroidHost;
import start.Screen;

/**
 * J45: a user with an earlier, completed request has just made one with a photo; My requests groups them by status; the
 * open group lists the new one, whose "see more" opens its details and its photo.
 */
@RunWith(RobolectricTestRunner.class)
public class TsrRequestGroupsTest {

    @Test
    public void requestsByStatusAndOneInDetail() throws Exception {
        BackendServer server = BackendServer.start();
        // The request the user has just made with a photo, as the request screen sends it.
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // A tiny 8x6 bitmap compressed to JPEG gives real image bytes without any file on disk.
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        // The photo travels Base64-encoded inside the JSON, in the filesToUpload field.
        AndroidHost.call(server.baseUrl() + "api/tsr/requests", "seed-user-lucia", "{\"buildingId\": \"1\", \"integration\": \"default\","
                + " \"name\": \"Acme Iberia S.L.\", \"tenantId\": \"11\", \"categoryType\": \"41\", \"categoryDescription\": \"411\","
                + " \"comments\": \"Room 5.2 is too hot\", \"requestType\": \"issue\", \"serviceCharges\": \"0\","
                + " \"filesToUpload\": \"" + Base64.getEncoder().encodeToString(photo.toByteArray()) + "\"}");
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "tsr");
        Screen.tap(Screen.top(main), main.getString(R.string.common_my_request));
        Screen.settle(800);

        View groups = Screen.top(main);
        // A hidden empty-state view shows that the list has groups to show.
        assertEquals(View.GONE, groups.findViewById(R.id.emptyStateView).getVisibility());
        // Each assertion's message is every text on the screen, so a failure shows what was there
        // instead.
        assertNotNull(Screen.texts(groups).toString(), Screen.find(groups, main.getString(R.string.tsr_requests, "Completed")));
        // The group buttons use the tsr_requests string filled in with the status name.
        Screen.tap(groups, main.getString(R.string.tsr_requests, "Open"));
        Screen.settle(300);
        View open = Screen.top(main);
        // SR-2 is the reference expected for the request posted above.
        assertNotNull(Screen.texts(open).toString(), Screen.find(open, "SR-2"));
        assertNotNull(Screen.texts(open).toString(), Screen.find(open, main.getString(R.string.tsr_requests, "Open")));
        Screen.tap(open, main.getString(R.string.tsr_see_more));
        Screen.settle(300);
        View details = Screen.top(main);
        assertNotNull(Screen.texts(details).toString(), Screen.find(details, "Room 5.2 is too hot"));
        // A further wait before the image check, since the text can be present before the photo
        // has been set.
        Screen.settle(500);
        // A non-null drawable means the details screen put an image into its view.
        assertNotNull(((ImageView) details.findViewById(R.id.image)).getDrawable());
        server.stop();
    }
}
