/*
 * getInstance returns the one instance made at class load, so notice board results share one
 * object.
 */
package notifier;

import com.dalteza.fusionapplication.data.api.DataObservable;

/** NoticeBoardModel from ApiManager.fetchNoticeBoard. */
public class ResponseNotifier extends DataObservable {

    private static final ResponseNotifier INSTANCE = new ResponseNotifier();

    public static ResponseNotifier getInstance() {
        return INSTANCE;
    }
}
