/*
 * One instance, created when the class loads, that getInstance returns to every caller awaiting
 * synchronize results.
 */
package observers;

import com.dalteza.fusionapplication.data.api.DataObservable;

/** AuthModel from ApiManager.synchronize. */
public class EmailValidationObservable extends DataObservable {

    private static final EmailValidationObservable INSTANCE = new EmailValidationObservable();

    public static EmailValidationObservable getInstance() {
        return INSTANCE;
    }
}
