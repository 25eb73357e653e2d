// Stand-in for the Kastle SDK (com.kastle.kastlesdk): the user's stored preferences.
package com.kastle.kastlesdk.storage.preference;

public class KSUserPreferenceModel {
    private final int modeOfOperation;

    public KSUserPreferenceModel(int modeOfOperation) {
        this.modeOfOperation = modeOfOperation;
    }

    public int getModeOfOperation() {
        return modeOfOperation;
    }
}
