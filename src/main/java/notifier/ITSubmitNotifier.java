/*
 * One DataObservable, created at class load, that getInstance hands to every caller awaiting
 * submitted request results.
 */
package notifier;

import com.dalteza.fusionapplication.data.api.DataObservable;

/** ResponseModel from ApiManager.sendRequest and submitRequest. */
public class ITSubmitNotifier extends DataObservable {

    private static final ITSubmitNotifier INSTANCE = new ITSubmitNotifier();

    public static ITSubmitNotifier getInstance() {
        return INSTANCE;
    }
}
