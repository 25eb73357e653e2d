/*
 * getInstance returns the one instance made at class load to every caller awaiting verification
 * email results.
 */
package observers;

import com.dalteza.fusionapplication.data.api.DataObservable;

/** ResponseModel from ApiManager.sendVerificationEmail. */
public class ResponseObservable extends DataObservable {

    private static final ResponseObservable INSTANCE = new ResponseObservable();

    public static ResponseObservable getInstance() {
        return INSTANCE;
    }
}
