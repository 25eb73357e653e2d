// Stand-in for the HID Origo SDK (com.hid.origo): the entry point. initialize keeps the app's configuration and
// scan configuration; it counts as initialised once it got an application and a non-blank application id.
package com.hid.origo.api;

import android.app.Application;
import android.content.SharedPreferences;

import com.hid.origo.api.ble.OrigoScanConfiguration;

/**
 * One instance: initialize keeps both configurations and opens preferences named by its
 * applicationId argument, or leaves them null, so uninitialised, if the application or configured
 * id is missing or blank.
 */
public final class OrigoMobileKeysApi {
    private static final OrigoMobileKeysApi INSTANCE = new OrigoMobileKeysApi();

    private final OrigoMobileKeys mobileKeys = new OrigoMobileKeys(this);
    private final OrigoReaderConnectionController readerConnectionController = new OrigoReaderConnectionController(this);
    SharedPreferences prefs;
    OrigoScanConfiguration scanConfiguration;
    private OrigoApiConfiguration apiConfiguration;

    private OrigoMobileKeysApi() {
    }

    public static OrigoMobileKeysApi getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Application application, OrigoApiConfiguration configuration,
                                        OrigoScanConfiguration scanConfiguration, String applicationId) {
        this.apiConfiguration = configuration;
        this.scanConfiguration = scanConfiguration;
        boolean valid = application != null && configuration != null && configuration.applicationId != null
                && !configuration.applicationId.trim().isEmpty();
        prefs = valid ? application.getSharedPreferences("origo_" + applicationId, Application.MODE_PRIVATE) : null;
    }

    public boolean isInitialized() {
        return prefs != null;
    }

    public OrigoMobileKeys getMobileKeys() {
        return mobileKeys;
    }

    public OrigoReaderConnectionController getOrigiReaderConnectionController() {
        return readerConnectionController;
    }
}
