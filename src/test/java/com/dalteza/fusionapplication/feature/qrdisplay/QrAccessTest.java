/*
 * Checks that the QR shown on screen is the one the backend accepts and that a refresh makes the
 * old one invalid. The code is read straight from the displayed bitmap with ZXing, the screen
 * refreshed and read again, then the screen left and both values fed to the scanner tile as scan
 * results. The window's FLAG_SECURE bit is checked while the pass is shown and after leaving. Each
 * scan is answered by a modal whose title modalTitle finds.
 */
package com.dalteza.fusionapplication.feature.qrdisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.CbreModalDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.BackendServer;
import start.AndroidHost;
import start.Screen;

/**
 * J59: a registered user shows the access QR the backend issued (secure screen), refreshes it for a new one, and a
 * scanner reading the replaced code is told ACCESS_DENIED, the current one ACCESS_GRANTED.
 */
@RunWith(RobolectricTestRunner.class)
public class QrAccessTest {

    @Test
    public void theShownCodeOpensAndTheReplacedOneDoesNot() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "qr_display");
        assertEquals("Your building pass", ((TextView) main.findViewById(R.id.headingLabel)).getText().toString());
        // FLAG_SECURE is one bit among the window flags, so it is tested by masking; it must be
        // set while the pass is shown and cleared once back is pressed.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        String first = shownCode(main);
        Screen.tap(Screen.top(main), main.getString(R.string.common_refresh));
        AndroidHost.follow(main, 500);
        String second = shownCode(main);
        // Refresh must yield a different code, still starting with the C200-1- prefix, so the
        // first value is now a replaced one.
        assertTrue(second.startsWith("C200-1-"));
        assertNotEquals(first, second);
        ((FragmentActivity) main).getOnBackPressedDispatcher().onBackPressed();
        AndroidHost.follow(main, 300);
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);

        Activity scanner = AndroidHost.openTile(main, "qr_scanner");
        // The scanner's answer is injected as if it returned RESULT_OK with the replaced code in
        // the SCAN_RESULT extra.
        shadowOf(main).receiveResult(scanner.getIntent(), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", first));
        AndroidHost.follow(main, 500);
        assertEquals("Access denied", modalTitle(main).getText().toString());
        modalTitle(main).getRootView().findViewById(R.id.modalCtaBtn).performClick();
        // follow returns the activity opened after the modal's button is tapped; its intent is the
        // one the second result answers.
        scanner = AndroidHost.follow(main, 300);
        shadowOf(main).receiveResult(scanner.getIntent(), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", second));
        AndroidHost.follow(main, 500);
        assertEquals("Access granted", modalTitle(main).getText().toString());
        server.stop();
    }

    /** What a scanner held to the screen reads from the QR the fragment shows. */
    private static String shownCode(Activity main) throws Exception {
        ImageView view = main.findViewById(R.id.qrCodeView);
        assertEquals(View.VISIBLE, view.getVisibility());
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // getPixels fills row by row with a stride equal to the width, so a 300 by 300 bitmap
        // needs 90000 ints.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // PURE_BARCODE tells the reader the image holds only the unrotated code, so it decodes
        // without searching a larger picture for it.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
    }

    /** The title of the result modal the scanner screen shows last. */
    private static TextView modalTitle(Activity main) {
        TextView title = null;
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            // Only added modals count, and the last one in the fragment list wins; with none, null
            // is returned and the caller's getText throws.
            if (fragment instanceof CbreModalDialog && fragment.isAdded()) {
                title = ((CbreModalDialog) fragment).getDialog().findViewById(R.id.modalTitle);
            }
        }
        return title;
    }
}
