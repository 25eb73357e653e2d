/*
 * A single shared DataObservable, made at class load and reached through getInstance, for
 * submission results.
 */
package notifiers;

import com.dalteza.fusionapplication.data.api.DataObservable;

/** ResponseModel from ApiManager.submitTsr. */
public class TsrResponseNotifier extends DataObservable {

    private static final TsrResponseNotifier INSTANCE = new TsrResponseNotifier();

    public static TsrResponseNotifier getInstance() {
        return INSTANCE;
    }
}
