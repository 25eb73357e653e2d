// Stand-in for the Gallagher Mobile Access SDK: the app's listener for one credential registration.
package com.gallagher.security.mobileaccess;

public interface RegistrationListener {
    void onAuthenticationTypeSelectionRequested(SecondFactorAuthenticationTypeSelector selector);

    void onRegistrationCompleted(MobileCredential credential, RegistrationError error);
}
