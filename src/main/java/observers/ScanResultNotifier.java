package observers;

import java.util.Observable;

/** Tells its observers of the result of a scan. */
public class ScanResultNotifier extends Observable {
    private static final ScanResultNotifier INSTANCE = new ScanResultNotifier();

    public static ScanResultNotifier getInstance() {
        return INSTANCE;
    }

    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
