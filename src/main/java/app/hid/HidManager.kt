/*
 * Sets up and runs a building-access keys API and the background service that scans for readers.
 * start() initializes the API singleton once, with three opening triggers, background dual-mode
 * Bluetooth scanning and NFC settings. It then binds HidService and registers a settings observer.
 * When the binding connects, the manager becomes the service's listener and either starts the
 * service and scans or unbinds, depending on whether the endpoint is set up. The fields
 * mobileKeysApi, hidService and bound are shared across these callbacks. The getters re-run
 * initialization if the API is still null.
 */
package app.hid

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import app.hid2.HidUtils
import com.dalteza.fusionapplication.common.base.CbreApplication
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper
import com.dalteza.fusionapplication.feature.hid.service.HidService
import com.dalteza.fusionapplication.feature.hid.settings.HidSettingsObserver
import com.dalteza.fusionapplication.utility.AppUtils
import com.hid.origo.OrigoKeysApiFacade
import com.hid.origo.OrigoKeysApiFactory
import com.hid.origo.api.OrigoApiConfiguration
import com.hid.origo.api.OrigoMobileKeys
import com.hid.origo.api.OrigoMobileKeysApi
import com.hid.origo.api.OrigoReaderConnectionController
import com.hid.origo.api.ble.OrigoBluetoothMode
import com.hid.origo.api.ble.OrigoOpeningTrigger
import com.hid.origo.api.ble.OrigoScanConfiguration
import com.hid.origo.api.ble.OrigoSeamlessOpeningTrigger
import com.hid.origo.api.ble.OrigoTapOpeningTrigger
import com.hid.origo.api.ble.OrigoTwistAndGoOpeningTrigger
import com.hid.origo.api.hce.OrigoNfcConfiguration
import listener.HidServiceListener
import timber.log.Timber

class HidManager(private val application: CbreApplication) : OrigoKeysApiFactory, OrigoKeysApiFacade, HidServiceListener {
    private var mobileKeysApi: OrigoMobileKeysApi? = null

    private var hidService: HidService? = null
    /**
     * Set true only in onServiceConnected, not when bindService is requested, so it stays false
     * while a bind is pending.
     */
    private var bound = false

    /**
     * Makes start() do its setup at most once per instance.
     */
    private var initialized = false

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // The binder is cast to HidService.HidBinder, so the service must return that binder
            // type.
            val binder = service as HidService.HidBinder
            hidService = binder.getService()
            bound = true
            hidService?.setHidServiceListener(this@HidManager)
            // Decides right away whether this binding is kept, based on the endpoint state the
            // service reports.
            startScanningIfReady()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            bound = false
            // Detaches the listener before dropping the reference so the lost service no longer
            // calls back into this manager.
            hidService?.setHidServiceListener(null)
            hidService = null
        }
    }

    private fun bindHidService() {
        if (!shouldUseHid()) {
            return
        }
        // A bind is requested only when none is active; the result arrives later through
        // serviceConnection.
        if (!bound) {
            val intent: Intent = HidUtils.createServiceIntent(application, null)
            application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    private fun startScanningIfReady() {
        hidService?.let {
            // Without a set-up endpoint the binding is released; endpointNotPersonalized and
            // onEndpointSetUpComplete can bind again later.
            if (it.isEndpointSetUpComplete()) {
                // Starting the service as well as binding it keeps it running after unbind, under
                // Android's rules for started services, until it is stopped.
                startHidService()
                it.startScanning()
            } else {
                unbindHidService()
            }
        }
    }

    private fun handleReaderEvent(event: Int) {
        when (event) {
            // Reader event 1001 releases the binding; every other reader event is ignored.
            1001 -> unbindHidService()
        }
    }

    private fun handleStartupEvent(event: Int) {
        when (event) {
            // Startup event 1000 reaches onStartUpComplete, which currently does nothing.
            1000 -> {
                onStartUpComplete()
            }
        }
    }

    // event type 2 carries startup events, 3 carries reader events
    override fun onHidEvent(eventType: Int, event: Int) {
        when(eventType) {
            2 -> handleStartupEvent(event)
            3 -> handleReaderEvent(event)
        }
    }
    private fun startHidService() {
        if (shouldUseHid()) {
            application.startService(HidUtils.createServiceIntent(application, null))
        }
    }

    override fun endpointNotPersonalized() {
        bindHidService()
    }

    override fun onStartUpComplete() {
        // no-op
    }

    override fun onEndpointSetUpComplete() {
        bindHidService()
        // Because binding is asynchronous, bound is still false right after a fresh bind request;
        // scanning then starts from startScanningIfReady once the connection arrives.
        if (bound) {
            hidService?.startScanning()
        }
    }

    fun start() {
        // Runs only when the building uses the feature and start has not yet succeeded, so
        // repeated calls do nothing.
        if (shouldUseHid() && !initialized) {
            initializeHid()
            bindHidService()
            val sharedPrefs = SharedPrefWrapper(application)
            val appComponent = AppUtils.getAppComponent(application)
            sharedPrefs.registerObserver(
                HidSettingsObserver(
                    appComponent.getHidConfig(),
                    sharedPrefs
                )
            )
            // Reads the scan configuration back through the reader controller, which initializes
            // the API if it is still null.
            HidUtils.applyTwistAndGoSetting(application, getOrigoScanConfiguration())
            initialized = true
        }
    }

    override fun getMobileKeys(): OrigoMobileKeys {
        mobileKeysApi?.let {
            return it.getMobileKeys()
        }
        Timber.d("HID was unexpectedly null")
        initializeHid()
        // initializeHid always assigns the field before returning, so the non-null assertion holds
        // even when initialization reports failure.
        return mobileKeysApi!!.getMobileKeys()
    }

    override fun getOrigoScanConfiguration(): OrigoScanConfiguration? {
        // Returns null if the controller or its scan configuration is null.
        return getReaderConnectionController()?.getScanConfiguration()
    }

    override fun getReaderConnectionController(): OrigoReaderConnectionController? {
        mobileKeysApi?.let {
            return it.getOrigiReaderConnectionController()
        }

        Timber.d("HID was unexpectedly null")
        initializeHid()
        return mobileKeysApi!!.getOrigiReaderConnectionController()
    }

    fun initializeHid() {
        // Builds and initializes the API only on the first call; later calls return without doing
        // anything.
        if (mobileKeysApi == null) {
            val scanConfig: OrigoScanConfiguration =
                OrigoScanConfiguration.Builder(
                    arrayOf<OrigoOpeningTrigger>(
                        OrigoTapOpeningTrigger(application),
                        OrigoTwistAndGoOpeningTrigger(application),
                        OrigoSeamlessOpeningTrigger()
                    ),
                    2
                )
                    .setAllowBackgroundScanning(true)
                    .setBluetoothModeIfSupported(OrigoBluetoothMode.DUAL)
                    .build()


            val apiConfiguration: OrigoApiConfiguration =
                OrigoApiConfiguration.Builder()
                    .setApplicationId("YOUR_HID_APPLICATION_ID")
                    .setApplicationDescription("YOUR_HID_APPLICATION_ID-1.63.1")
                    .setNfcParameters(
                        OrigoNfcConfiguration.Builder()
                            .unsafeSetAttemptNfcWithScreenOff(true)
                            .build()
                    )
                    .build()

            val mobileKeysApi = OrigoMobileKeysApi.getInstance()
            // Initialization is passed the application context, the API and scan configurations,
            // and a package-style name.
            mobileKeysApi.initialize(
                application, apiConfiguration,
                scanConfig, "com.example.buildingapp"
            )

            // The settings observer and twist-and-go setting are applied only when the API reports
            // it is initialized.
            if (mobileKeysApi.isInitialized()) {
                val sharedPrefs = SharedPrefWrapper(application)

                sharedPrefs.registerObserver(
                    HidSettingsObserver(
                        AppUtils.getAppComponent(application).getHidConfig(),
                        sharedPrefs
                    ))

                HidUtils.applyTwistAndGoSetting(application, scanConfig)
            } else {
                Timber.d("HID failed to initialise")
            }
            // The field is set even after a failed initialization, so later calls do not retry.
            this.mobileKeysApi = mobileKeysApi
        }
    }

    fun shouldUseHid(): Boolean {
        val cbreConfig = application.getCbreConfig().buildingDataModel

        // The feature is on if building data enables it or the app has a "mobile_access" menu
        // action; a null building model falls back to the menu check alone.
        return (cbreConfig?.isHidEnabled == true || AppUtils.hasMenuAction(
            application,
            "mobile_access"
        ))
    }


    override fun isEndpointSetUpComplete(): Boolean = hidService?.isEndpointSetUpComplete() ?: false

    fun unbindHidService() {
        // Android does not call onServiceDisconnected for an explicit unbind, so the state is
        // cleared here by hand.
        if (bound) {
            application.unbindService(serviceConnection)
            bound = false
            hidService = null
        }
    }
}
