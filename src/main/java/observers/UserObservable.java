/*
 * The single instance, created at class load, that getInstance returns for auth results.
 */
package observers;

import com.dalteza.fusionapplication.data.api.DataObservable;

/** AuthModel from ApiManager.getAuth. */
public class UserObservable extends DataObservable {

    private static final UserObservable INSTANCE = new UserObservable();

    public static UserObservable getInstance() {
        return INSTANCE;
    }
}
