/*
 * A single DataObservable, built at class load and reached through getInstance, for user creation
 * results during registration.
 */
package observers;

import com.dalteza.fusionapplication.data.api.DataObservable;

/** ResponseModel from ApiManager.createUser during registration. */
public class ProfileObservable extends DataObservable {

    private static final ProfileObservable INSTANCE = new ProfileObservable();

    public static ProfileObservable getInstance() {
        return INSTANCE;
    }
}
