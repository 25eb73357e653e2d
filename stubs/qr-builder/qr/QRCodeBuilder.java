// Stand-in for the QR code builder library the app calls as qr.QRCodeBuilder: it hands the payload to zxing core's
// QRCodeWriter and draws the resulting bit matrix into a real Bitmap (black modules on white).
package qr;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeBuilder {
    private final String contents;
    private final Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
    private int width;
    private int height;

    private QRCodeBuilder(String contents) {
        this.contents = contents;
    }

    public static QRCodeBuilder of(String contents) {
        return new QRCodeBuilder(contents);
    }

    public QRCodeBuilder setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public QRCodeBuilder setErrorCorrection(ErrorCorrectionLevel level) {
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        return this;
    }

    public QRCodeBuilder setHint(EncodeHintType type, Object value) {
        hints.put(type, value);
        return this;
    }

    /** Encodes the contents; zxing rejects empty contents or a size below 0 with IllegalArgumentException. */
    public Bitmap build() {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
