// Stand-in for the Kastle SDK (com.kastle.kastlesdk): the user settings the app saves.
package com.kastle.kastlesdk.storage.preference;

import java.util.ArrayList;
import java.util.List;

public class KSUserSettingModel {
    private boolean soundEnabled = true;
    private boolean vibrationEnabled = true;
    private List<Integer> workDays = new ArrayList<>();
    private int workStartTime = 8 * 60;
    private int workEndTime = 18 * 60;

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public boolean isVibrationEnabled() {
        return vibrationEnabled;
    }

    public void setVibrationEnabled(boolean vibrationEnabled) {
        this.vibrationEnabled = vibrationEnabled;
    }

    public List<Integer> getWorkDays() {
        return workDays;
    }

    public void setWorkDays(List<Integer> workDays) {
        this.workDays = new ArrayList<>(workDays);
    }

    public int getWorkStartTime() {
        return workStartTime;
    }

    public void setWorkStartTime(int workStartTime) {
        this.workStartTime = workStartTime;
    }

    public int getWorkEndTime() {
        return workEndTime;
    }

    public void setWorkEndTime(int workEndTime) {
        this.workEndTime = workEndTime;
    }
}
