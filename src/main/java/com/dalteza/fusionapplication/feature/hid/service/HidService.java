/*
 * Runs a foreground service that keeps mobile-key access working in the background: it receives
 * Bluetooth reader connections and NFC HCE sessions from the key SDK and gives sound, vibration
 * and toast feedback on them. onCreate pulls the SDK objects from the application and notifies the
 * SDK of startup; the first onStartCommand starts the foreground notification, registers the SDK
 * callbacks and a system broadcast receiver, and begins scanning when keys exist. Clients bind
 * through HidBinder to reach the instance, set a listener and call startScanning or
 * applicationStartup. The receiver restarts or stops scanning and HCE as Bluetooth, NFC and screen
 * state change, and onDestroy stops scanning, disables HCE and unregisters receivers.
 */
package com.dalteza.fusionapplication.feature.hid.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.nfc.NfcAdapter;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreApplication;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.hid.origo.OrigoKeysApiFactory;
import com.hid.origo.api.OrigoMobileKeys;
import com.hid.origo.api.OrigoMobileKeysCallback;
import com.hid.origo.api.OrigoMobileKeysException;
import com.hid.origo.api.OrigoReaderConnectionInfoType;
import com.hid.origo.api.ble.OrigoOpeningResult;
import com.hid.origo.api.ble.OrigoOpeningStatus;
import com.hid.origo.api.ble.OrigoOpeningType;
import com.hid.origo.api.ble.OrigoReader;
import com.hid.origo.api.ble.OrigoReaderConnectionCallback;
import com.hid.origo.api.ble.OrigoReaderConnectionListener;
import com.hid.origo.api.ble.OrigoScanConfiguration;
import com.hid.origo.api.hce.OrigoHceConnectionCallback;
import com.hid.origo.api.hce.OrigoHceConnectionListener;

import app.audio.SoundPlayer;
import app.hid2.HidUtils;
import listener.HidNfcAndBtListener;
import listener.HidServiceListener;
import timber.log.Timber;

public class HidService extends Service implements
        OrigoReaderConnectionListener, OrigoHceConnectionListener {

    private final String TAG = HidService.class.getName();
    private final IBinder binder = new HidBinder();
    private OrigoReaderConnectionCallback readerConnectionCallback;
    private OrigoHceConnectionCallback hceConnectionCallback;
    private OrigoKeysApiFactory mobileKeysApiFactory;
    private OrigoScanConfiguration scanConfiguration;
    private OrigoMobileKeys mobileKeys;
    /**
     * Guards onStartCommand so the foreground setup and callback registration happen once per
     * service lifetime, however many start intents arrive.
     */
    private boolean isRunning;
    private HidServiceListener iHidService;
    private HidNfcAndBtListener iHidNFCAndBTListener;
    /**
     * Set only when the SDK confirms application startup; later applicationStartup calls then skip
     * the SDK and just report the event. Cleared by resetAll in onDestroy.
     */
    private boolean notifyHidSdkAboutAppStartup;
    /**
     * Tracks whether mReceiver is registered, so repeated register calls add it only once and
     * unregister runs only after a registration.
     */
    private boolean isHidReceiverRegistered;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Returned from onBind; a bound client casts the IBinder to this class and calls getService to
     * use the running instance directly.
     */
    public class HidBinder extends Binder {
        public HidService getService() {
            return HidService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = false;
        // onHidServiceCreated must come first because applicationStartup uses the mobileKeys it
        // fetches; no listener can be set yet at this point, so the startup event only reaches a
        // client that calls applicationStartup again after binding.
        onHidServiceCreated();
        applicationStartup();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The stop action tells the listener first and then stops the service; the notification
        // built below is given this same action string.
        if (intent != null && "stop_hid_monitor_service".equalsIgnoreCase(intent.getAction())) {
            if (iHidService != null) {
                iHidService.onEvent(3, 1001);
            }
            stopSelf();
        } else if (intent != null && "stop_hid_bt_service".equalsIgnoreCase(intent.getAction())) {
            // This action only halts Bluetooth scanning; the service, its receivers and HCE keep
            // running.
            HidUtils.stopScanning();
        } else {
            if (!isRunning) {
                Context context = getApplicationContext();
                Resources resources = context.getResources();
                // Promotes the service to the foreground with notification id 1, using the title,
                // description and stop-action strings from resources.
                startForeground(1, HidUtils.buildNotification(context, "stop_hid_monitor_service",
                        resources.getString(R.string.hid_notification_title_hid_monitor_service),
                        resources.getString(R.string.hid_notification_title_hid_monitor_service_description),
                        resources.getString(R.string.hid_notification_action_title_stop_service)));
                isRunning = true;
                // Both SDK callbacks are registered with this service as listener, which routes
                // reader and HCE events to the interface methods below.
                readerConnectionCallback = new OrigoReaderConnectionCallback(context);
                readerConnectionCallback.registerReceiver(this);
                hceConnectionCallback = new OrigoHceConnectionCallback(context);
                hceConnectionCallback.registerReceiver(this);
                registerHidReceiver();
                // Scanning starts here only when at least one mobile key exists.
                if (isHidMobileKeysAvailable()) {
                    HidUtils.startBluetoothScanning(context);
                }
            }
        }
        // Returns the base Service class's restart mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        // Tear-down stops scanning and HCE before removing the receivers, then clears the startup
        // flag.
        HidUtils.stopScanning();
        HidUtils.disableHce();
        unregisterHidReceiver();
        if (readerConnectionCallback != null) {
            // Registered on the application context in onStartCommand.
            getApplicationContext().unregisterReceiver(readerConnectionCallback);
            readerConnectionCallback = null;
        }
        hceConnectionCallback = null;
        resetAll();
        super.onDestroy();
    }

    @Override
    public void onReaderConnectionOpened(OrigoReader reader, OrigoOpeningType openingType) {

    }

    @Override
    public void onReaderConnectionClosed(OrigoReader reader, OrigoOpeningResult openingResult) {
        // Any closed reader connection gives sound, vibration and a toast; the opening result is
        // not inspected.
        SoundPlayer.playSound();
        HidUtils.vibrateFeedback(getApplicationContext());
        AppUtils.showToastMessage(getApplicationContext(), getString(R.string.hid_bluetooth_communication_with_reader));
    }

    @Override
    public void onReaderConnectionFailed(OrigoReader reader, OrigoOpeningType openingType, OrigoOpeningStatus openingStatus) {
        AppUtils.showToastMessage(getApplicationContext(), getString(R.string.hid_bluetooth_communication_with_reader_failed));
    }

    @Override
    public void onHceSessionOpened() {
        // Feedback for NFC fires when the session opens, whereas Bluetooth feedback fires when the
        // reader connection closes.
        SoundPlayer.playSound();
        HidUtils.vibrateFeedback(getApplicationContext());
        AppUtils.showToastMessage(getApplicationContext(), getString(R.string.hid_nfc_communication_with_reader));
    }

    @Override
    public void onHceSessionInfo(OrigoReaderConnectionInfoType infoType) {

    }

    @Override
    public void onHceSessionClosed(int reason) {

    }

    private void onHidServiceCreated() {
        // The key objects and scan configuration are fetched once here and reused for the
        // service's lifetime.
        mobileKeysApiFactory = ((CbreApplication) getApplication()).getMobileAccessService().mobileKeysApi;
        mobileKeys = mobileKeysApiFactory.getMobileKeys();
        scanConfiguration = mobileKeysApiFactory.getOrigoScanConfiguration();
    }

    private void registerHidReceiver() {
        // Bluetooth and NFC state actions are added only for adapters present on the device; on a
        // device supporting neither, nothing is registered and the flag stays false, so unregister
        // does nothing.
        if (!isHidReceiverRegistered) {
            final IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            if (NfcAdapter.getDefaultAdapter(getApplicationContext()) != null) {
                filter.addAction(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
            }
            if (BluetoothAdapter.getDefaultAdapter() != null) {
                filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            }
            if (HidUtils.isNfcSupported(getApplicationContext()) || HidUtils.isBluetoothSupported()) {
                if (mReceiver != null) {
                    registerReceiver(mReceiver, filter);
                    isHidReceiverRegistered = true;
                }
            }
        }
    }

    private void resetAll() {
        // Clearing the flag makes the next applicationStartup call go to the SDK again.
        notifyHidSdkAboutAppStartup = false;
    }

    private void unregisterHidReceiver() {
        if (mReceiver != null && isHidReceiverRegistered) {
            unregisterReceiver(mReceiver);
            isHidReceiverRegistered = false;
        }
    }


    public void setHidServiceListener(HidServiceListener listener) {
        this.iHidService = listener;
    }

    /**
     * Does nothing until endpoint setup is complete. With at least one key it updates sound,
     * starts Bluetooth scanning, enables HCE and ensures the receiver is registered; with none it
     * only updates the sound player with both flags false. Any exception is printed and swallowed.
     */
    public void startScanning() {
        if (isEndpointSetUpComplete()) {
            try {
                if (AppUtils2.hasItems(mobileKeys.listMobileKeys())) {
                    SoundPlayer.updateSound(getApplicationContext(), true, true);
                    HidUtils.startBluetoothScanning(getApplicationContext());
                    HidUtils.enableHceIfSupported(getApplicationContext());
                    registerHidReceiver();
                } else {
                    SoundPlayer.updateSound(getApplicationContext(), false, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void applicationStartup() {
        if (notifyHidSdkAboutAppStartup) {
            if (iHidService != null) {
                iHidService.onEvent(2, 1000);
            }
            return;
        }
        // A failure is only logged and leaves the flag false, so a later call tries the SDK again.
        mobileKeys.applicationStartup(new OrigoMobileKeysCallback() {
            @Override
            public void handleMobileKeysTransactionCompleted() {
                notifyHidSdkAboutAppStartup = true;
                if (iHidService != null) {
                    iHidService.onEvent(2, 1000);
                }
            }

            @Override
            public void handleMobileKeysTransactionFailed(OrigoMobileKeysException exception) {
                Timber.e(exception, "Application startup failed: %s", exception.getErrorCode());
            }
        });
    }

    public boolean isEndpointSetUpComplete() {
        // An SDK exception is logged and reported as false, so callers treat errors the same as an
        // unfinished setup.
        boolean endpointSetUpComplete = false;
        try {
            endpointSetUpComplete = mobileKeys.isEndpointSetupComplete();
        } catch (OrigoMobileKeysException e) {
            e.printStackTrace();
            Timber.e(e, "isEndpointSetUpComplete() exception");
        }
        return endpointSetUpComplete;
    }

    public boolean isHidMobileKeysAvailable() {
        // An SDK error yields false, as does an empty key list.
        boolean hidMobileKeysAvailable = false;
        try {
            hidMobileKeysAvailable = AppUtils2.hasItems(mobileKeys.listMobileKeys());
        } catch (OrigoMobileKeysException e) {
            e.printStackTrace();
        }
        return hidMobileKeysAvailable;
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // state stays -1 for screen actions, which matches no case below, so those intents
            // only reach handleScreenAction; any other action returns early.
            int state = -1;
            if (action.equals(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)) {
                // A missing NFC state extra defaults to off, while a missing Bluetooth state extra
                // stays -1 and is ignored by the switch.
                state = intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF);
            } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            } else if (action.equals(Intent.ACTION_USER_PRESENT) || action.equals(Intent.ACTION_SCREEN_OFF)) {
                HidUtils.handleScreenAction(context, action);
            } else {
                return;
            }

            switch (state) {
                case BluetoothAdapter.STATE_ON:
                    //Restart scanning after the bt turned back on, if the endpoint is set up and keys are available.
                    if (iHidNFCAndBTListener != null) {
                        // The listener receives 2 for Bluetooth and 1 for NFC changes, with true
                        // for on and false for off.
                        iHidNFCAndBTListener.onStateChanged(2, true);
                    }
                    if (isEndpointSetUpComplete() && isHidMobileKeysAvailable()) {
                        HidUtils.startBluetoothScanning(getApplicationContext());
                    }
                    break;
                case BluetoothAdapter.STATE_OFF:
                    if (iHidNFCAndBTListener != null) {
                        iHidNFCAndBTListener.onStateChanged(2, false);
                    }
                    // Scanning stops whenever Bluetooth turns off, with no endpoint or key check.
                    HidUtils.stopScanning();
                    break;
                case NfcAdapter.STATE_ON:
                    //Re-enable HCE after the nfc turned back on, if the endpoint is set up and keys are available.
                    if (isEndpointSetUpComplete() && isHidMobileKeysAvailable()) {
                        HidUtils.enableHceIfSupported(getApplicationContext());
                    }
                    if (iHidNFCAndBTListener != null) {
                        iHidNFCAndBTListener.onStateChanged(1, true);
                    }
                    break;
                case NfcAdapter.STATE_OFF:
                    // NFC turning off always disables HCE, with no endpoint or key check on this
                    // path.
                    HidUtils.disableHce();
                    if (iHidNFCAndBTListener != null) {
                        iHidNFCAndBTListener.onStateChanged(1, false);
                    }
                    break;
            }
        }
    };
}
