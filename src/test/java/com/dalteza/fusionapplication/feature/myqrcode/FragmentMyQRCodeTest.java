package com.dalteza.fusionapplication.feature.myqrcode;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.castellana200.castellana200.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

import backend.BackendServer;
import start.AndroidHost;

/** J39: a registered user opens My QR code from the menu and sees the code the backend issued; when its 30 seconds run out the screen shows a new one. */
@RunWith(RobolectricTestRunner.class)
public class FragmentMyQRCodeTest {

    @Test
    public void theQrCodeIsShownAndRenewedWhenItsTimeRunsOut() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        Activity now = AndroidHost.openTile(main, "my_qrcode");
        ImageView qr = now.findViewById(R.id.ivQR);
        String first = read(qr);
        assertTrue(first, first.startsWith("C200-1-"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        AndroidHost.follow(main, 500);
        String second = read(qr);
        assertTrue(second, second.startsWith("C200-1-"));
        assertNotEquals(first, second);
        server.stop();
    }

    /** What the shown QR code says, read as a scanner reads a whole, upright code (the finder-pattern search misreads about one in 250). */
    public static String read(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }
}
