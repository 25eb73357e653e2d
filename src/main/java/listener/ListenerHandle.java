package listener;

/** Returned when a listener is added; removes that listener again. */
public interface ListenerHandle {
    void remove();
}
