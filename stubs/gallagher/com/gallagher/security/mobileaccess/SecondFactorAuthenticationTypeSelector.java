// Stand-in for the Gallagher Mobile Access SDK: handed to the app during registration; the app answers
// with the second factor the user chose, or declines.
package com.gallagher.security.mobileaccess;

public interface SecondFactorAuthenticationTypeSelector {
    void select(boolean accepted, SecondFactorAuthenticationType type);
}
