/*
 * One DataObservable created at class load and shared through getInstance for score submission
 * results.
 */
package observables;

import com.dalteza.fusionapplication.data.api.DataObservable;

/** ResponseModel from ApiManager.submitNpsScore. */
public class FeedbackObservable extends DataObservable {

    private static final FeedbackObservable INSTANCE = new FeedbackObservable();

    public static FeedbackObservable getInstance() {
        return INSTANCE;
    }
}
