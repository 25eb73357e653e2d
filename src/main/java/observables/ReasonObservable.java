/*
 * getInstance always returns the single instance, made at class load, for score reason results.
 */
package observables;

import com.dalteza.fusionapplication.data.api.DataObservable;

/** NPSReasonModel from ApiManager.getNpsReasons. */
public class ReasonObservable extends DataObservable {

    private static final ReasonObservable INSTANCE = new ReasonObservable();

    public static ReasonObservable getInstance() {
        return INSTANCE;
    }
}
