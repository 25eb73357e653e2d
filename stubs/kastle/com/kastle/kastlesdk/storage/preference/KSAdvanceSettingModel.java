// Stand-in for the Kastle SDK (com.kastle.kastlesdk): the advanced settings the app saves (mode of operation:
// 1 lets the reader service run in the background).
package com.kastle.kastlesdk.storage.preference;

public class KSAdvanceSettingModel {
    private int modeOfOperation;

    public int getModeOfOperation() {
        return modeOfOperation;
    }

    public void setModeOfOperation(int modeOfOperation) {
        this.modeOfOperation = modeOfOperation;
    }
}
