package observers;

import com.dalteza.fusionapplication.data.api.DataObservable;

/** ResponseModel from ApiManager.createUser when the profile is updated. */
public class ScanResultNotifier extends DataObservable {

    private static final ScanResultNotifier INSTANCE = new ScanResultNotifier();

    public static ScanResultNotifier getInstance() {
        return INSTANCE;
    }
}
