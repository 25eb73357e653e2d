package listener;

/** Told when the HID service sees NFC (1) or Bluetooth (2) turned on or off. */
public interface HidNfcAndBtListener {
    void onStateChanged(int type, boolean enabled);
}
