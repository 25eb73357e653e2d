package com.dalteza.fusionapplication.feature.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomCheckBox;
import com.dalteza.fusionapplication.customview.ImageSelectionBottomSheet;
import com.dalteza.fusionapplication.customview.formfields.SingleLineTextFormFieldView;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import backend.BackendServer;
import start.AndroidHost;
import start.Screen;

/**
 * J63: a registered user opens the profile tab, sees her name, email and mobile, saves a new first name, mobile and
 * notification choice (an empty first name is refused first) and picks a new photo from the gallery, crops it and uploads it;
 * a user registered with a building PIN alone, with no tenant of her own, saves a new mobile by the words on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private static final String TOKEN = "seed-user-lucia";

    @Test
    public void theProfileSavesTheDetailsAndThePhoto() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, TOKEN);
        main.findViewById(R.id.navigation_custom_2).performClick();
        AndroidHost.follow(main, 500);
        main.findViewById(R.id.ll_parent_personal).performClick();

        SingleLineTextFormFieldView firstName = main.findViewById(R.id.firstNameField);
        SingleLineTextFormFieldView mobile = main.findViewById(R.id.mobileNumberField);
        assertEquals("Lucía", firstName.getText());
        assertEquals("Martín", ((SingleLineTextFormFieldView) main.findViewById(R.id.lastNameField)).getText());
        assertEquals("lucia@acme.example", ((SingleLineTextFormFieldView) main.findViewById(R.id.emailField)).getText());
        assertEquals("600111222", mobile.getText());

        firstName.setText(" ");
        main.findViewById(R.id.btnSave).performClick();
        AndroidHost.follow(main, 300);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.toast_enter_first_name)));
        assertEquals("Lucía", user(server).get("userFirstName").getAsString());

        firstName.setText("Lucy");
        mobile.setText("600333444");
        ((CustomCheckBox) main.findViewById(R.id.cb_mail)).performClick();
        main.findViewById(R.id.btnSave).performClick();
        AndroidHost.follow(main, 500);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.toast_details)));
        JsonObject user = user(server);
        assertEquals("Lucy", user.get("userFirstName").getAsString());
        assertEquals("600333444", user.get("userMobileNumber").getAsString());
        assertEquals("true", AppUtils.getAppComponent(main).getUser().isEmailChecked);

        // A new photo: the gallery hands back a picture, the crop screen opens with it and saving uploads the crop. The
        // cropper sizes pictures by the GPU's largest texture, which it asks EGL for; Robolectric has no EGL, so the
        // test gives the size a GPU reports.
        java.lang.reflect.Field textureSize = Class.forName("com.canhub.cropper.BitmapUtils").getDeclaredField("mMaxTextureSize");
        textureSize.setAccessible(true);
        textureSize.setInt(null, 4096);
        main.findViewById(R.id.tvChangeProfile).performClick();
        AndroidHost.follow(main, 300);
        ImageSelectionBottomSheet sheet = (ImageSelectionBottomSheet) ((FragmentActivity) main).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof ImageSelectionBottomSheet).findFirst().get();
        sheet.requireView().findViewById(R.id.btnGallery).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(main.getCacheDir(), "picked.jpg");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        AndroidHost.follow(main, 1000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_crop_view).getVisibility());
        main.findViewById(R.id.btn_save).performClick();
        AndroidHost.follow(main, 1000);
        assertEquals(View.GONE, main.findViewById(R.id.rl_crop_view).getVisibility());
        String photo = JsonParser.parseString(AndroidHost.call(server.baseUrl() + "api/user/photo", TOKEN, null))
                .getAsJsonObject().get("image").getAsString();
        assertTrue(photo, photo.startsWith("data:image/jpeg;base64,") && photo.length() > 30);

        // Pilar registered in Castellana 77 with its building PIN alone: the building's visitor tenant is her company.
        main = AndroidHost.startAs(server, "seed-user-pilar", "2");
        main.findViewById(R.id.navigation_custom_2).performClick();
        AndroidHost.follow(main, 500);
        Screen.tap(Screen.top(main), main.getString(R.string.settings_personal_details));
        ((SingleLineTextFormFieldView) main.findViewById(R.id.mobileNumberField)).setText("600777888");
        Screen.tap(Screen.top(main), main.getString(R.string.settings_save));
        AndroidHost.follow(main, 500);
        assertEquals("600777888", JsonParser.parseString(AndroidHost.call(server.baseUrl() + "api/building", "seed-user-pilar",
                "{\"buildingid\": \"2\"}")).getAsJsonObject().get("userMobileNumber").getAsString());
        server.stop();
    }

    /** The user's fields as the backend answers them with the user's building. */
    private static JsonObject user(BackendServer server) throws Exception {
        return JsonParser.parseString(AndroidHost.call(server.baseUrl() + "api/building", TOKEN, "{\"buildingid\": \"1\"}")).getAsJsonObject();
    }
}
