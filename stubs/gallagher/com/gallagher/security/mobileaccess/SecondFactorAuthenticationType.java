// Stand-in for the Gallagher Mobile Access SDK: the second factor a credential asks for.
package com.gallagher.security.mobileaccess;

public enum SecondFactorAuthenticationType {
    FINGERPRINT, PIN
}
