/*
 * The one shared instance, created at class load, that getInstance returns to every caller
 * awaiting authorization results.
 */
package observers;

import com.dalteza.fusionapplication.data.api.DataObservable;

/** AuthModel from ApiManager.requestAuthorization. */
public class AuthorizationObservable extends DataObservable {

    private static final AuthorizationObservable INSTANCE = new AuthorizationObservable();

    public static AuthorizationObservable getInstance() {
        return INSTANCE;
    }
}
