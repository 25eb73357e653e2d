/*
 * Stores settings and flags in two SharedPreferences files. The user file is emptied by
 * clearUserData; the settings file survives that and is emptied only by clearSettings. Plain
 * values go straight through the editors. Objects such as the host configuration, provider
 * profiles and the Kastle user go through the read and write helpers as Gson JSON. Any number of
 * wrappers may exist, but they open the same two files by name. isLoggedIn answers from CbreConfig
 * rather than from these files.
 */
package com.dalteza.fusionapplication.common.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalteza.fusionapplication.data.model.response.AppConfiguration;
import com.dalteza.fusionapplication.feature.auth.AuthManager;
import com.dalteza.fusionapplication.feature.hid.settings.HidSettingsObserver;
import com.dalteza.fusionapplication.feature.kastle.KastleUserModel;
import com.dalteza.fusionapplication.feature.kastle.KastleUtils;
import com.google.gson.Gson;

/**
 * The app's small stored settings and flags, in two SharedPreferences files: the user's data
 * (cleared on logout) and the device settings (host configuration, permissions asked, tips).
 */
public class SharedPrefWrapper {

    /**
     * Which of these two files a method uses decides whether its value is cleared along with the
     * user's data.
     */
    private static final String USER_PREFS = "user_prefs";
    private static final String SETTINGS_PREFS = "settings_prefs";

    /** The HID settings observer registered by the HID manager, shared by every wrapper. */
    private static HidSettingsObserver hidSettings;

    private final Context context;
    private final SharedPreferences user;
    private final SharedPreferences settings;
    private final Gson gson = new Gson();

    public SharedPrefWrapper(Context context) {
        // isLoggedIn casts this application context to CbreApplication, so it relies on the
        // Application being that class.
        this.context = context.getApplicationContext();
        user = this.context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        settings = this.context.getSharedPreferences(SETTINGS_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key is absent; otherwise Gson parses the stored JSON into the given
     * class.
     */
    private <T> T read(SharedPreferences prefs, String key, Class<T> type) {
        String json = prefs.getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    /**
     * Null is written as a null string, which SharedPreferences treats as removing the key.
     */
    private void write(SharedPreferences prefs, String key, Object value) {
        prefs.edit().putString(key, value == null ? null : gson.toJson(value)).apply();
    }

    /**
     * Only the user file is emptied; the settings file keeps the host configuration, permission
     * flags, tips, skipped update, Gallagher and HID values.
     */
    public void clearUserData() {
        user.edit().clear().apply();
    }

    public void clearSettings() {
        settings.edit().clear().apply();
    }

    /**
     * Returns true once CbreConfig holds a user, whatever these files contain.
     */
    public boolean isLoggedIn() {
        return ((CbreApplication) context).getCbreConfig().getUser() != null;
    }

    // Plain values

    public Boolean getBoolean(String key) {
        // The boolean getters and putBoolean use the settings file, while getString, putString and
        // remove use the user file. So remove(key) never deletes a boolean, and clearUserData
        // leaves booleans in place.
        return settings.getBoolean(key, false);
    }

    public Boolean getBoolean(String key, boolean defaultValue) {
        return settings.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        settings.edit().putBoolean(key, value).apply();
    }

    /**
     * Same as putBoolean(key, value) with the arguments swapped.
     */
    public void putBoolean(boolean value, String key) {
        putBoolean(key, value);
    }

    public String getString(String key) {
        return user.getString(key, null);
    }

    public void putString(String key, String value) {
        user.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        user.edit().remove(key).apply();
    }

    /**
     * Permission flags are booleans in the settings file under the permission's own name, so they
     * outlive logout; an unasked permission reads false.
     */
    public Boolean getPermissionRequested(String permission) {
        return getBoolean(permission);
    }

    public void setPermissionRequested(String permission, boolean requested) {
        putBoolean(permission, requested);
    }

    // Host configuration

    public boolean hasConfiguration() {
        // Checks only that the key exists, without parsing the stored JSON.
        return settings.contains("configuration");
    }

    public AppConfiguration getConfiguration() {
        return read(settings, "configuration", AppConfiguration.class);
    }

    public void saveSelectedConfiguration(AppConfiguration configuration) {
        write(settings, "configuration", configuration);
    }

    // Registration flow

    public void setRegistrationScreenActive(boolean active) {
        // Shares its key with isRegistrationProgressAdvanced, which reads this flag back.
        user.edit().putBoolean("registration_screen_active", active).apply();
    }

    public boolean isRegistrationProgressAdvanced() {
        return user.getBoolean("registration_screen_active", false);
    }

    public boolean isAutoContinueRequested() {
        return user.getBoolean("auto_continue", false);
    }

    public void setAutoContinueRequested(boolean requested) {
        user.edit().putBoolean("auto_continue", requested).apply();
    }

    public void setDeferLoginNavigation(boolean defer) {
        user.edit().putBoolean("defer_login_navigation", defer).apply();
    }

    public void setPoliciesAccepted(boolean accepted) {
        user.edit().putBoolean("policies_accepted", accepted).apply();
    }

    public void setTenancyPinEnabled(boolean enabled) {
        user.edit().putBoolean("tenancy_pin_enabled", enabled).apply();
    }

    public boolean getNotificationState() {
        return user.getBoolean("notification_state", false);
    }

    public void setNotificationState(boolean state) {
        user.edit().putBoolean("notification_state", state).apply();
    }

    // App updates and tips

    public String getLastSoftUpdateVersion() {
        // Reads the key that setSkippedUpdateVersion writes, so it is null until a version is
        // skipped.
        return settings.getString("skipped_update_version", null);
    }

    public void setSkippedUpdateVersion(String version) {
        settings.edit().putString("skipped_update_version", version).apply();
    }

    public boolean isTipDismissed(String key) {
        // The tip name gets the prefix tip_: dismissTip("map") sets tip_map to true, and
        // isTipDismissed("map") then returns true.
        return settings.getBoolean("tip_" + key, false);
    }

    public void dismissTip(String key) {
        settings.edit().putBoolean("tip_" + key, true).apply();
    }

    // Integrations and providers

    public String getIntegration() {
        return user.getString("tsr_integration", null);
    }

    public void setTsrIntegration(String integration) {
        user.edit().putString("tsr_integration", integration).apply();
    }

    public AuthManager.ProviderProfile getProviderProfile(String type) {
        // Each provider type has its own key, provider_ plus the type, which holds its profile as
        // JSON in the user file.
        return read(user, "provider_" + type, AuthManager.ProviderProfile.class);
    }

    public void saveProviderProfile(String type, AuthManager.ProviderProfile profile) {
        write(user, "provider_" + type, profile);
    }

    public void removeProviderProfile(String type) {
        // This goes through remove, which acts on the user file where saveProviderProfile wrote.
        remove("provider_" + type);
    }

    // Payment cards

    public String getDefaultCardId() {
        // The default, selected and saved card ids sit under three separate keys, so setting one
        // leaves the others as they were.
        return user.getString("default_card_id", null);
    }

    public void setDefaultCardId(String cardId) {
        user.edit().putString("default_card_id", cardId).apply();
    }

    public String getSelectedCardId() {
        return user.getString("selected_card_id", null);
    }

    public void setSelectedCardId(String cardId) {
        user.edit().putString("selected_card_id", cardId).apply();
    }

    public void saveSelectedCardId(String cardId) {
        setSelectedCardId(cardId);
    }

    public String getSavedCardId() {
        return user.getString("saved_card_id", null);
    }

    public void saveCardId(String cardId) {
        user.edit().putString("saved_card_id", cardId).apply();
    }

    // Proxy

    public String getUserId() {
        // This id has its own key and is kept apart from the user model in CbreConfig.
        return user.getString("proxy_user_id", null);
    }

    public void saveUserId(String userId) {
        user.edit().putString("proxy_user_id", userId).apply();
    }

    public boolean isOptedIn() {
        return user.getBoolean("proxy_signal_enabled", false);
    }

    public void setSignalEnabled(boolean enabled) {
        user.edit().putBoolean("proxy_signal_enabled", enabled).apply();
    }

    // Kastle

    public KastleUserModel getKastleUser() {
        return read(user, "kastle_user", KastleUserModel.class);
    }

    public void setKastleUser(KastleUserModel kastleUser) {
        write(user, "kastle_user", kastleUser);
    }

    public KastleUserModel getKastleUserModel() {
        return getKastleUser();
    }

    public void setKastleUserModel(KastleUserModel kastleUser) {
        setKastleUser(kastleUser);
    }

    public void saveKastleUserModel(KastleUserModel kastleUser) {
        setKastleUser(kastleUser);
    }

    public KastleUtils.ResetPinState getResetPinState() {
        String state = user.getString("kastle_reset_pin_state", null);
        // The state is stored by its enum name; a stored name that matches no constant makes
        // valueOf throw IllegalArgumentException.
        return state == null ? null : KastleUtils.ResetPinState.valueOf(state);
    }

    public void setResetPinState(KastleUtils.ResetPinState state) {
        // A null state removes the key, so the getter then returns null.
        user.edit().putString("kastle_reset_pin_state", state == null ? null : state.name()).apply();
    }

    public void saveResetPinState(KastleUtils.ResetPinState state) {
        setResetPinState(state);
    }

    // Gallagher

    public int getGallagherBluetoothScanMode() {
        // Returns zero until a mode is saved.
        return settings.getInt("gallagher_scan_mode", 0);
    }

    public void setGallagherBluetoothScanMode(int mode) {
        settings.edit().putInt("gallagher_scan_mode", mode).apply();
    }

    /** -1 until one is saved: no sensitivity, so MobileAccessManager falls back to NORMAL. */
    public int getGallagherBluetoothSensitivity() {
        return settings.getInt("gallagher_sensitivity", -1);
    }

    public void setGallagherBluetoothSensitivity(int sensitivity) {
        settings.edit().putInt("gallagher_sensitivity", sensitivity).apply();
    }

    public boolean isNfcPreferred() {
        return settings.getBoolean("gallagher_nfc_preferred", false);
    }

    public void setNfcPreferred(boolean preferred) {
        settings.edit().putBoolean("gallagher_nfc_preferred", preferred).apply();
    }

    public boolean isAutomaticAccessEnabled() {
        return settings.getBoolean("gallagher_automatic_access", false);
    }

    // HID

    public void registerObserver(HidSettingsObserver observer) {
        // Replaces the static observer, so the last registration wins across every wrapper
        // instance.
        hidSettings = observer;
    }

    public HidSettingsObserver getHidSettings() {
        return hidSettings;
    }

    public void saveSettings(HidSettingsObserver observer) {
        hidSettings = observer;
        // The four flags are written in one editor, so they are applied together.
        settings.edit()
                .putBoolean("hid_unlock_required", observer.mobileIdProtection)
                .putBoolean("hid_twist_and_go", observer.twistAndGo)
                .putBoolean("hid_sound", observer.unlockSound)
                .putBoolean("hid_vibration", observer.unlockVibration)
                .apply();
    }

    public HidPreferences getHidPreferences() {
        // Built fresh from the file on each call, not from the registered observer. Until
        // saveSettings runs, sound and vibration default to on, and unlock and twist-and-go to
        // off.
        HidPreferences preferences = new HidPreferences();
        preferences.unlockRequired = settings.getBoolean("hid_unlock_required", false);
        preferences.twistAndGoEnabled = settings.getBoolean("hid_twist_and_go", false);
        preferences.soundEnabled = settings.getBoolean("hid_sound", true);
        preferences.vibrationEnabled = settings.getBoolean("hid_vibration", true);
        return preferences;
    }

    public HidPreferences getPreferences() {
        return getHidPreferences();
    }

    /** The stored HID settings as the unlock code reads them. */
    public static class HidPreferences {
        public boolean unlockRequired;
        public boolean twistAndGoEnabled;
        public boolean soundEnabled;
        public boolean vibrationEnabled;
    }
}
