/*
 * A single DataObservable built when the class loads and handed out by getInstance for request
 * list results.
 */
package observables;

import com.dalteza.fusionapplication.data.api.DataObservable;

/** TSRModel from ApiManager.fetchTsrs. */
public class RequestListObservable extends DataObservable {

    private static final RequestListObservable INSTANCE = new RequestListObservable();

    public static RequestListObservable getInstance() {
        return INSTANCE;
    }
}
