/*
 * The single instance, created at class load, that getInstance returns to everyone awaiting loaded
 * profile pictures.
 */
package notifiers;

import com.dalteza.fusionapplication.data.api.DataObservable;

/** ProfilePicModel from ApiManager.getProfilePic. */
public class ProfilePicLoadNotifier extends DataObservable {

    private static final ProfilePicLoadNotifier INSTANCE = new ProfilePicLoadNotifier();

    public static ProfilePicLoadNotifier getInstance() {
        return INSTANCE;
    }
}
