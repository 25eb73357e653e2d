/*
 * getInstance returns the single DataObservable made at class load, shared by every caller for
 * client data.
 */
package observable;

import com.dalteza.fusionapplication.data.api.DataObservable;

/** ClientModel from ApiManager.fetchClientData. */
public class ClientObservable extends DataObservable {

    private static final ClientObservable INSTANCE = new ClientObservable();

    public static ClientObservable getInstance() {
        return INSTANCE;
    }
}
