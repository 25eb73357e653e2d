/*
 * A single DataObservable built at class load and shared through getInstance for results after a
 * scan.
 */
package notifier;

import com.dalteza.fusionapplication.data.api.DataObservable;

/** ScanMenuModel from ApiManager.callAfterScanApi. */
public class ScanMenuNotifier extends DataObservable {

    private static final ScanMenuNotifier INSTANCE = new ScanMenuNotifier();

    public static ScanMenuNotifier getInstance() {
        return INSTANCE;
    }
}
