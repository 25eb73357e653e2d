/*
 * Holds the HID settings sheet's values in a HidSettingsObserver built from the app's HID config
 * and SharedPrefWrapper, and saves it through SharedPrefWrapper when it is built and after every
 * change. The fragment calls updateSetting and then trackSettingChanged with the same type code;
 * the second call sends an analytics event with the setting's localized title and its new state.
 */
package com.dalteza.fusionapplication.feature.hid.settings;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter;

public class HidSettingsPresenter {

    private final HidSettingsObserver settings;
    private final SharedPrefWrapper sharedPrefWrapper;

    HidSettingsPresenter(Context context) {
        sharedPrefWrapper = new SharedPrefWrapper(context);
        settings =
                new HidSettingsObserver(AppUtils.getAppComponent(context).getHidConfig(), sharedPrefWrapper);
        // Saves once at construction, so the stored settings match the config-derived object
        // before any switch is touched.
        sharedPrefWrapper.saveSettings(settings);
    }

    /**
     * Returns the same live object that updateSetting changes, so callers see each update.
     */
    public HidSettingsObserver getSettings() {
        return settings;
    }

    // type: 1 mobile ID protection, 2 twist and go, 3 unlock sound, 4 unlock vibration
    public void updateSetting(int type, boolean enabled) {
        // A type outside 1 to 4 changes no field, but the settings are still saved below.
        switch (type) {
            case 1:
                settings.mobileIdProtection = enabled;
                break;
            case 2:
                settings.twistAndGo = enabled;
                break;
            case 3:
                settings.unlockSound = enabled;
                break;
            case 4:
                settings.unlockVibration = enabled;
                break;
        }
        sharedPrefWrapper.saveSettings(settings);
    }

    public void trackSettingChanged(Context context, int type, boolean enabled) {
        Bundle bundle = new Bundle();
        Resources resources = context.getResources();
        // For a type outside 1 to 4 the title keeps this initial value and the event is still
        // sent, carrying the status.
        String settingName = "";
        switch (type) {
            case 1:
                settingName =
                        resources.getString(R.string.hid_settings_mobile_id_protection_title);
                break;
            case 2:
                settingName = resources.getString(R.string.hid_settings_twist_and_go_title);
                break;
            case 3:
                settingName = resources.getString(R.string.mobile_access_unlock_sound);
                break;
            case 4:
                settingName = resources.getString(R.string.mobile_access_unlock_vibrate);
                break;
        }
        bundle.putString(
                EventParameter.HID_SETTINGS_CHANGED_TAPPED_SETTINGS_TITLE.getKey(), settingName);
        bundle.putBoolean(
                EventParameter.HID_SETTINGS_CHANGED_TAPPED_SETTINGS_STATUS.getKey(), enabled);
        AnalyticsTracker.trackEvent(
                context, EventName.HID_SETTINGS_CHANGED_TAPPED.getKey(), bundle);
    }
}
