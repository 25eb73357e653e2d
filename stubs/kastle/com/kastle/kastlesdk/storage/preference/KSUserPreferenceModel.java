// Stand-in for the Kastle SDK (com.kastle.kastlesdk): the user's stored preferences.
package com.kastle.kastlesdk.storage.preference;

import java.util.List;

public class KSUserPreferenceModel {
    private final int modeOfOperation;
    private final int readerRange;
    private final KSUserSettingModel userSetting;

    public KSUserPreferenceModel(int modeOfOperation, int readerRange, KSUserSettingModel userSetting) {
        this.modeOfOperation = modeOfOperation;
        this.readerRange = readerRange;
        this.userSetting = userSetting;
    }

    public int getModeOfOperation() {
        return modeOfOperation;
    }

    public int getReaderRange() {
        return readerRange;
    }

    public boolean isSoundEnabled() {
        return userSetting.isSoundEnabled();
    }

    public boolean isVibrationEnabled() {
        return userSetting.isVibrationEnabled();
    }

    public List<Integer> getWorkDays() {
        return userSetting.getWorkDays();
    }

    public int getWorkStartTime() {
        return userSetting.getWorkStartTime();
    }

    public int getWorkEndTime() {
        return userSetting.getWorkEndTime();
    }
}
