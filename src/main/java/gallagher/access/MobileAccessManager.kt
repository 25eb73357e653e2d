/*
 * Wraps a single mobile access SDK instance and keeps its Bluetooth, NFC and automatic-access
 * settings in step with SharedPrefWrapper. initialize must run before any method that touches
 * mobileAccess, because that property is lateinit and throws until it is assigned; isEnabled
 * reports whether it has been. syncWithBuilding and createAccessFragment initialize lazily, then
 * decide from building data whether to scan and which access screen to show. Each setter writes
 * the SDK first and then the preference, so both hold the same value.
 */
package gallagher.access

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper
import com.dalteza.fusionapplication.data.model.BuildingDataModel
import com.dalteza.fusionapplication.feature.gallagher.credentials.GallagherCredentialsFragment
import com.dalteza.fusionapplication.feature.gallagher.invitation.GallagherInvitationFragment
import com.dalteza.fusionapplication.feature.gallagher.registration.GallagherRegistrationFragment
import com.dalteza.fusionapplication.feature.mobileaccess.requestaccess.MobileAccessRequestAccessFragment
import com.dalteza.fusionapplication.utility.DateTimeUtil
import com.dalteza.fusionapplication.utility.UiHelper
import com.gallagher.security.mobileaccess.BluetoothConnectionSensitivity
import com.gallagher.security.mobileaccess.BluetoothScanMode
import com.gallagher.security.mobileaccess.MobileAccess
import com.gallagher.security.mobileaccess.MobileAccessProvider
import com.gallagher.security.mobileaccess.MobileCredential
import com.gallagher.security.mobileaccess.RegistrationListener
import app.mobileaccess2.CardAdapterItem

object MobileAccessManager {

    /**
     * These IDs are handed to the SDK in configure and are also used to create the channels, so
     * both uses must stay identical.
     */
    private const val NOTIFICATION_CHANNEL_ID_UNLOCK = "Gallagher Unlock Notification ChannelId"
    private const val NOTIFICATION_CHANNEL_ID_FOREGROUND = "Gallagher Foreground Notification ChannelId"

    /**
     * This stays null until initialize runs, so the preference getters fall back to defaults
     * before then.
     */
    private var prefs: SharedPrefWrapper? = null

    /**
     * Initializes the Gallagher Mobile Access SDK and configures storage and preferences.
     */
    @JvmStatic
    fun initialize(application: Application) {
        // Calling this again reconfigures the SDK and replaces prefs.
        mobileAccess = MobileAccessProvider.configure(
            application,
            null,
            NOTIFICATION_CHANNEL_ID_UNLOCK,
            NOTIFICATION_CHANNEL_ID_FOREGROUND
        )

        // prefs must be set before the two setters below so that they persist their values. An
        // unreadable stored mode or sensitivity is replaced by the default, and that default is
        // written back.
        val preferences = SharedPrefWrapper(application).also {
            prefs = it
        }
        mobileAccess.setIsNfcPreferred(preferences.isNfcPreferred)
        setBluetoothScanMode(BluetoothScanMode.from(preferences.gallagherBluetoothScanMode) ?: BluetoothScanMode.BACKGROUND_LOW_POWER)
        setBluetoothSensitivity(BluetoothConnectionSensitivity.from(preferences.gallagherBluetoothSensitivity) ?: BluetoothConnectionSensitivity.NORMAL)

        // Create notification channels if running on Android Oreo or later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels(application)
        }
    }

    @JvmStatic
    fun syncWithBuilding(application: Application) {
        // Scanning calls below need mobileAccess, so it is initialized on first use.
        if (!isEnabled()) {
            initialize(application)
        }

        val appComponent = UiHelper.getAppComponent(application)
        val isGallagherUser = appComponent.buildingData?.isGallagherUser == true
        val isGallagherEnabled = appComponent.buildingData?.isGallagherEnabled == true
        // The access menu entry can stand in for the building-level enabled flag.
        val isBuildingAccessMenuVisible = appComponent.menuItems?.any { it.action == "gallagher_building_access" } ?: false

        // Only start scanning if the user is allowed access, the service is enabled,
        // and they have at least one credential.
        val shouldScan = isGallagherUser && (isGallagherEnabled || isBuildingAccessMenuVisible) && getCredentialItems(
            ResourceWrapper.getInstance(), appComponent.buildingData
        ).isNotEmpty()

        if (shouldScan) {
            startScanning()
        } else {
            stopScanning()
        }
    }

    private fun createNotificationChannels(context: Context) {
        // This throws rather than silently skipping channel creation.
        val notificationManager = context.getSystemService(NotificationManager::class.java)
            ?: throw RuntimeException("Unable to get NotificationManager")

        val resources = context.resources

        // Unlock notification channel
        val unlockChannel = NotificationChannel(
            NOTIFICATION_CHANNEL_ID_UNLOCK,
            resources.getString(R.string.gallagher_notification_channel_title_unlock),
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            setShowBadge(true)
            enableVibration(true)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            description =
                resources.getString(R.string.gallagher_notification_channel_description_unlock)
        }

        // Foreground notification channel
        val foregroundChannel = NotificationChannel(
            NOTIFICATION_CHANNEL_ID_FOREGROUND,
            resources.getString(R.string.gallagher_notification_channel_title_foreground),
            NotificationManager.IMPORTANCE_MIN
        ).apply {
            setShowBadge(false)
            enableVibration(false)
            lockscreenVisibility = Notification.VISIBILITY_SECRET
            description =
                resources.getString(R.string.gallagher_notification_channel_description_foreground)
        }

        notificationManager.createNotificationChannel(unlockChannel)
        notificationManager.createNotificationChannel(foregroundChannel)
    }

    @JvmStatic
    fun enableAutomaticAccess() {
        mobileAccess.setAutomaticAccessEnabled(true)
    }

    /**
     * Factory method to determine which Gallagher feature fragment to show.
     * Navigation priority:
     * 1. If the user is NOT a "Gallagher User" -> Show the request access screen.
     * 2. If an invitation ID is present -> Show Registration.
     * 3. If there are NO saved mobile credentials -> Show Invitation.
     * 4. Otherwise -> Show the Credentials list.
     */
    @JvmStatic
    fun createAccessFragment(application: Application, building: String? = null, invitationId: String? = null): CbreFragment {
        val isGallagherUser = UiHelper.getAppComponent(application).buildingData.isGallagherUser

        // Ensure the manager is initialized if this is the first interaction.
        if (!isEnabled() && isGallagherUser) {
            initialize(application)
        }

        //1st In order
        return if (!isGallagherUser) {
            MobileAccessRequestAccessFragment.newInstance("requestGallagherAccess")
        }
        //2nd In order
        else if (invitationId != null) {
            GallagherRegistrationFragment.create(building, invitationId)
        }
        //3rd In order
        else if (mobileAccess.mobileCredentials.isEmpty()) {
            GallagherInvitationFragment.createWithTitle(building)
        }
        //4th In order
        else {
            GallagherCredentialsFragment.newInstance(building)
        }
    }

    @JvmStatic
    fun createFragment(application: Application, building: String?): CbreFragment {
        return createAccessFragment(application, building)
    }

    /**
     * Maps raw Gallagher credentials to an adapter-specific model, including
     * formatted registration dates and formatted credential numbers.
     */
    @JvmStatic
    fun getCredentialItems(resourceWrapper: ResourceWrapper, buildingData: BuildingDataModel): List<CardAdapterItem> {
        // This returns an empty list instead of throwing when the SDK is not initialized, which
        // makes syncWithBuilding stop scanning.
        return if (isEnabled()) {
            mobileAccess.mobileCredentials.mapIndexed { index, credential ->
                toCredentialItem(credential, index, resourceWrapper, buildingData)
            }
        } else {
            emptyList()
        }
    }

    @JvmStatic
    fun isEnabled(): Boolean = this::mobileAccess.isInitialized

    /**
     * Formats registration dates and generates human-readable card numbers from credential data.
     */
    @Suppress("MagicNumber")
    private fun toCredentialItem(
        credential: MobileCredential,
        index: Int,
        resourceWrapper: ResourceWrapper,
        buildingData: BuildingDataModel
    ) = CardAdapterItem(
        id = credential.id,
        subtitle = buildingData.tenant,
        credentialCount = (index + 1).toString().padStart(2, '0'),
        title = credential.facilityName,
        registeredDate = resourceWrapper.getString(
            R.string.mobile_access_registered_date,
            DateTimeUtil.formatDate(credential.registeredDate, buildingData.dateFormats)
        )
    )

    @JvmStatic
    fun registerInvitation(input: String, registrationListener: RegistrationListener) {
        // The raw input is resolved into an invitation URI against a fixed host before
        // registration. The outcome arrives only through registrationListener.
        mobileAccess.registerCredential(
            mobileAccess.resolveInvitationUri(
                "commandcentre-ap-southeast-2.security.gallagher.cloud",
                input
            ),
            registrationListener
        )
    }

    @JvmStatic
    fun startScanning() {
        // Automatic access is switched on here when the preference is true, but nothing here ever
        // switches it off.
        if (prefs?.isAutomaticAccessEnabled == true) enableAutomaticAccess()
        mobileAccess.setScanning(true)
    }

    @JvmStatic
    fun stopScanning() {
        mobileAccess.setScanning(false)
    }

    /**
     * Returns the Bluetooth background scan mode currently set in the Gallagher SDK.
     */
    fun getBluetoothScanMode(): BluetoothScanMode {
        // This reads the SDK's current value, unlike the sensitivity getter below, which reads
        // preferences.
        return mobileAccess.bluetoothBackgroundScanMode
    }

    /**
     * Returns the saved Bluetooth connection sensitivity, or NORMAL when none is available.
     */
    fun getBluetoothSensitivity(): BluetoothConnectionSensitivity {
        // Either a missing preference store or an unrecognised stored value yields NORMAL.
        return prefs?.let {
            BluetoothConnectionSensitivity.from(it.gallagherBluetoothSensitivity)
        } ?: BluetoothConnectionSensitivity.NORMAL
    }

    fun isNfcPreferred(): Boolean {
        return prefs?.isNfcPreferred ?: false
    }

    /**
     * Persists [scanMode] to the Gallagher SDK and syncs it to [SharedPrefWrapper].
     */
    fun setBluetoothScanMode(scanMode: BluetoothScanMode) {
        // mobileAccess is written first, so calling this before initialize throws before prefs is
        // touched.
        mobileAccess.bluetoothBackgroundScanMode = scanMode
        prefs?.gallagherBluetoothScanMode = scanMode.value
    }

    fun setBluetoothSensitivity(sensitivity: BluetoothConnectionSensitivity) {
        mobileAccess.setBluetoothConnectionSensitivity(sensitivity)
        prefs?.gallagherBluetoothSensitivity = sensitivity.value
    }

    fun setNfcPreferred(isNfcPreferred: Boolean) {
        mobileAccess.setIsNfcPreferred(isNfcPreferred)
        prefs?.isNfcPreferred = isNfcPreferred
    }

    /**
     * This is assigned only by initialize, and isEnabled checks it through isInitialized.
     */
    private lateinit var mobileAccess: MobileAccess
}
