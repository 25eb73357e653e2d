package scan;

/** A screen that takes the contents of a QR code the scanner read. */
public interface ScanResultListener {
    void onScanResult(String qrCode);
}
