/*
 * getInstance returns the same instance, made when the class loads, to every caller awaiting
 * profile picture upload results.
 */
package notifiers;

import com.dalteza.fusionapplication.data.api.DataObservable;

/** ProfilePicModel from ApiManager.uploadProfilePic. */
public class ProfilePicUploadNotifier extends DataObservable {

    private static final ProfilePicUploadNotifier INSTANCE = new ProfilePicUploadNotifier();

    public static ProfilePicUploadNotifier getInstance() {
        return INSTANCE;
    }
}
