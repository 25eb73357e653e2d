// Stand-in for the Kastle SDK (com.kastle.kastlesdk): the advanced settings the app saves (mode of operation:
// 1 lets the reader service run in the background; reader range). A value the app did not set stays -1 and is
// not saved.
package com.kastle.kastlesdk.storage.preference;

public class KSAdvanceSettingModel {
    private int modeOfOperation = -1;
    private int readerRange = -1;

    public int getModeOfOperation() {
        return modeOfOperation;
    }

    public void setModeOfOperation(int modeOfOperation) {
        this.modeOfOperation = modeOfOperation;
    }

    public int getReaderRange() {
        return readerRange;
    }

    public void setReaderRange(int readerRange) {
        this.readerRange = readerRange;
    }
}
