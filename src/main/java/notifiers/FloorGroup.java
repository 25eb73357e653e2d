/*
 * getInstance always hands out the one instance created at class load for erase results.
 */
package notifiers;

import com.dalteza.fusionapplication.data.api.DataObservable;

/** ResponseModel from ApiManager.eraseData. */
public class FloorGroup extends DataObservable {

    private static final FloorGroup INSTANCE = new FloorGroup();

    public static FloorGroup getInstance() {
        return INSTANCE;
    }
}
