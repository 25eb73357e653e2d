package peltano;

/** Which kinds of taxi stand have stands right now: quiet, with some delay, very busy. */
public class TaxiAvailability {
    public final boolean idle;
    public final boolean busy;
    public final boolean veryBusy;

    public TaxiAvailability(boolean idle, boolean busy, boolean veryBusy) {
        this.idle = idle;
        this.busy = busy;
        this.veryBusy = veryBusy;
    }
}
