package listener;

/** Told of the HID service's events; the service reports them through onEvent. */
public interface HidServiceListener {
    void onHidEvent(int eventType, int event);

    default void onEvent(int eventType, int event) {
        onHidEvent(eventType, event);
    }
}
