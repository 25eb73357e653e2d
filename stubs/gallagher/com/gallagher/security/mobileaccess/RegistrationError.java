// Stand-in for the Gallagher Mobile Access SDK: why a registration failed, one subtype per cause.
package com.gallagher.security.mobileaccess;

/**
 * The message of a failed registration, with one final subtype per cause; every constructor is
 * package-private, so only this package builds them.
 */
public abstract class RegistrationError {
    private final String message;

    RegistrationError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public static final class NetworkFailure extends RegistrationError {
        NetworkFailure(String message) { super(message); }
    }

    public static final class InvalidResponse extends RegistrationError {
        InvalidResponse(String message) { super(message); }
    }

    public static final class UserCancelledRegistration extends RegistrationError {
        UserCancelledRegistration(String message) { super(message); }
    }

    public static final class InvitationGone extends RegistrationError {
        InvitationGone(String message) { super(message); }
    }

    public static final class InvitationNotFound extends RegistrationError {
        InvitationNotFound(String message) { super(message); }
    }

    public static final class UserNotEnrolled extends RegistrationError {
        UserNotEnrolled(String message) { super(message); }
    }

    public static final class Unexpected extends RegistrationError {
        Unexpected(String message) { super(message); }
    }
}
