/*
 * getInstance always returns the single instance created at class load for form variable results.
 */
package notifiers;

import com.dalteza.fusionapplication.data.api.DataObservable;

/** TSRFormModel from ApiManager.getFormVariables. */
public class TsrFormNotifier extends DataObservable {

    private static final TsrFormNotifier INSTANCE = new TsrFormNotifier();

    public static TsrFormNotifier getInstance() {
        return INSTANCE;
    }
}
