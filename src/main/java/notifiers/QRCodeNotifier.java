/*
 * One DataObservable built at class load and returned by getInstance for both QR code calls.
 */
package notifiers;

import com.dalteza.fusionapplication.data.api.DataObservable;

/** ResponseModel from ApiManager.getQRCode and requestQrCode. */
public class QRCodeNotifier extends DataObservable {

    private static final QRCodeNotifier INSTANCE = new QRCodeNotifier();

    public static QRCodeNotifier getInstance() {
        return INSTANCE;
    }
}
