package com.castellana200.castellana200;

/** What the Android build generates as BuildConfig, as far as the app reads it: the application id of the manifest. */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.castellana200.castellana200";

    private BuildConfig() {
    }
}
