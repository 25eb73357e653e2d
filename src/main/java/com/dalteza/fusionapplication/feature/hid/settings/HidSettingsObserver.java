package com.dalteza.fusionapplication.feature.hid.settings;

import com.dalteza.fusionapplication.common.base.SharedPrefWrapper;
import com.dalteza.fusionapplication.data.model.response.HIDSettingToggle;
import com.dalteza.fusionapplication.data.model.response.HidConfig;

/**
 * The HID settings in force: what the building's HID config fixes (on or off), and what the user
 * chose where the config leaves it to the user (as stored). Sound and vibration are always the
 * user's.
 */
public class HidSettingsObserver {
    public boolean mobileIdProtection;
    public boolean twistAndGo;
    public boolean unlockSound;
    public boolean unlockVibration;
    public boolean ignoreBackgroundLocation;

    public HidSettingsObserver(HidConfig config, SharedPrefWrapper prefs) {
        SharedPrefWrapper.HidPreferences stored = prefs.getHidPreferences();
        mobileIdProtection = resolve(config == null ? null : config.enableMobileId, stored.unlockRequired);
        twistAndGo = resolve(config == null ? null : config.enableTwistGo, stored.twistAndGoEnabled);
        unlockSound = stored.soundEnabled;
        unlockVibration = stored.vibrationEnabled;
        ignoreBackgroundLocation = config != null && config.ignoreBackgroundLocation;
    }

    private static boolean resolve(HIDSettingToggle toggle, boolean stored) {
        if (toggle == HIDSettingToggle.ON) return true;
        if (toggle == HIDSettingToggle.OFF) return false;
        return stored;
    }
}
