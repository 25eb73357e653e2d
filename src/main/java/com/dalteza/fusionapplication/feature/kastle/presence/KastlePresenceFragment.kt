/*
 * Runs the Kastle door-reader screen. It reacts to nearby BLE readers, Bluetooth state, location
 * services and location permissions, and lets the user unlock, refresh the reader or open
 * settings. The fragment is the passive view of KastlePresencePresenter: clicks and SDK callbacks
 * go to the presenter, which calls the View methods here to change the layout. Three warning flags
 * plus isReaderInRange decide whether the in-range or no-reader panel shows, and each warning
 * change re-evaluates both panels. The presenter's view and the SDK reader callback are attached
 * in onResume and detached in onPause.
 */
package com.dalteza.fusionapplication.feature.kastle.presence

import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat.getColor
import app.format.hideKeyboard
import app.format.hideSoftInput
import app.format.openLocationSettings
import app.format.requestBluetoothEnable
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.data.repository.KastleRepository
import app.ui.binding.FragmentKastlePresenceBinding
import com.dalteza.fusionapplication.feature.kastle.KastleUtils
import com.dalteza.fusionapplication.feature.kastle.settings.KastleSettingsFragment
import com.dalteza.fusionapplication.feature.mobileaccess.requestaccess.MobileAccessRequestAccessFragment
import com.dalteza.fusionapplication.utility.BluetoothObserver
import com.dalteza.fusionapplication.utility.LocationServicesObserver
import com.dalteza.fusionapplication.utility.isAnyPermissionMissing
import com.dalteza.fusionapplication.utility.requestLocationPermissions
import com.kastle.kastlesdk.ble.KSBLECallback
import com.kastle.kastlesdk.ble.model.KSBLEReaderErrorModel
import com.kastle.kastlesdk.ble.model.KSBLEReaderModel
import com.kastle.kastlesdk.storage.preference.KSAdvanceSettingModel
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

/**
 * Implements the presenter's View, the SDK reader callback, and the listeners for the PIN dialog
 * and the settings sheet, so all of their results come back to this one object.
 */
class KastlePresenceFragment :
    CbreFragment(R.layout.fragment_kastle_presence),
    KastlePresencePresenter.View,
    KSBLECallback,
    KastlePINUnlockDialogFragment.PinUnlockListener,
    KastleSettingsFragment.DismissListener {

    companion object {
        fun newInstance() = KastlePresenceFragment()
    }

    /**
     * The binding is tied to the fragment's view and can only be used between onViewCreated and
     * view destruction.
     */
    private val binding: FragmentKastlePresenceBinding by viewBinding(FragmentKastlePresenceBinding::bind)
    private lateinit var presenter: KastlePresencePresenter

    /**
     * Each of these three flags, when true, hides both reader panels so the matching warning card
     * stands alone.
     */
    private var shouldDisplayBluetoothError = false
    private var shouldShowLocationPermissionWarning = false
    private var shouldShowLocationServicesWarning = false
    /**
     * Remembers the last presence result so that clearing a warning can restore the right panel
     * instead of guessing.
     */
    private var isReaderInRange = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter is built here, before the observers below, because both observers hand
        // their state changes straight to it.
        presenter = KastlePresencePresenter(context, activity, KastleRepository())

        // These observers follow the fragment lifecycle and report location-services and Bluetooth
        // changes to the presenter, which then calls the show or hide methods below.
        lifecycle.addObserver(
            LocationServicesObserver(
                requireContext(),
                LocationStateCallback(presenter)
            )
        )
        lifecycle.addObserver(
            BluetoothObserver(
                requireContext(),
                BluetoothStateCallback(presenter)
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.view = this
        // Keeps this fragment instance, and with it the presenter, across configuration changes.
        retainInstance = true

        presenter.checkBluetooth()
        view.setBackgroundColor(Color.WHITE)

        val refreshText = SpannableString(getStringFromResourceWrapper(R.string.kastle_refresh))
        // The bold part runs from the length of the description string to the end of the refresh
        // string. For example, with a 20-character description and a 27-character refresh text,
        // characters 20 to 26 are bold. The refresh text must be at least as long as the
        // description, or setSpan throws.
        refreshText.setSpan(StyleSpan(Typeface.BOLD), getStringFromResourceWrapper(R.string.kastle_refresh_description).length, getStringFromResourceWrapper(R.string.kastle_refresh).length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.refreshButton.text = refreshText

        binding.toolbar.setTitle(getStringFromResourceWrapper(R.string.kastle_registered_access))
        binding.toolbar.setMenuIcon(R.drawable.ic_settings_cog)
        // The settings cog starts disabled and grey until the app preferences have been fetched
        // below.
        binding.toolbar.setMenuIconEnabled(false)
        binding.toolbar.setMenuIconTint(getColor(requireContext(), R.color.button_disabled))
        binding.toolbar.setOnMenuClickListener {
            // Disabling the cog on click stops the settings sheet from opening twice.
            // onDismissDialog enables it again.
            binding.toolbar.setMenuIconEnabled(false)
            binding.toolbar.setMenuIconTint(getColor(requireContext(), R.color.button_disabled))
            KastleSettingsFragment.newInstance().apply {
                setCallbackListener(this@KastlePresenceFragment)
                show(this@KastlePresenceFragment.requireActivity().supportFragmentManager, tag)
            }
        }
        // The callback may run after the fragment has detached, so the activity check comes before
        // any toolbar or context use. If the stored modeOfOperation is not 1, a new setting with
        // only that field set is saved. That value is the one checkLocationPermission treats as
        // needing background location.
        KastleUtils.fetchAppPreferences {
            if (activity != null) {
                cbreToolbar.setMenuIconEnabled(true)
                cbreToolbar.setMenuIconTint(getColor(requireContext(), R.color.white))
                KastleUtils.getAppPreference()?.let {
                    if (it.modeOfOperation != 1) {
                        KSAdvanceSettingModel()
                            .apply {
                                modeOfOperation = 1
                            }.also {
                                KastleUtils.saveAdvanceSetting(it)
                            }
                    }
                }
            }
        }

        binding.unlockButton.setOnClickListener {
            synchronized(binding) {
                presenter.onUnlockClicked()
            }
        }
        binding.refreshButton.setOnClickListener {
            presenter.refreshKastleReader()
        }
    }

    override fun onResume() {
        super.onResume()
        // The view is set again here because onPause clears it.
        presenter.view = this
        // Stops the window from resizing when the keyboard opens, for example for the PIN dialog.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // Runs on every resume, so returning from the permission dialog or system settings
        // refreshes the warning card.
        checkLocationPermission()
        presenter.checkBluetooth()
        // From here until onPause, the SDK delivers notifyState and onReaderProcessUpdate to this
        // fragment.
        KastleUtils.registerReaderCallback(this)
        (activity as? MainActivity)?.setBottomNavigationVisibility(View.VISIBLE)
    }

    override fun onPause() {
        super.onPause()
        presenter.view = null
        KastleUtils.unregisterReaderCallback()
    }

    /**
     * The flag is set first, so isReaderVisible returns false and both reader panels become GONE
     * whatever isReaderInRange holds.
     */
    override fun presentLocationServicesError() {
        shouldShowLocationServicesWarning = true
        binding.locationServicesWarning.onPositiveClick = View.OnClickListener {
            context?.openLocationSettings()
        }
        binding.locationServicesWarning.visibility = View.VISIBLE
        binding.readerInRange.visibility = if (isReaderVisible()) View.VISIBLE else View.GONE
        binding.noReaderInRange.visibility = if (isReaderVisible()) View.VISIBLE else View.GONE
    }

    override fun showReaderInRange(reader: KSBLEReaderModel?) {
        // A null reader is ignored. The in-range panel appears only when no warning is active, but
        // the in-range state is still recorded.
        reader?.let {
            hideLoading()
            isReaderInRange = true
            binding.readerInRange.visibility = if (isReaderVisible()) View.VISIBLE else View.GONE
            binding.noReaderInRange.visibility = View.GONE
        }
    }

    /**
     * Clearing the flag restores whichever panel matches isReaderInRange, unless another warning
     * is still active.
     */
    override fun hideLocationServicesError() {
        shouldShowLocationServicesWarning = false
        binding.locationServicesWarning.visibility = View.GONE
        binding.readerInRange.visibility = if (isReaderVisible() && isReaderInRange) View.VISIBLE else View.GONE
        binding.noReaderInRange.visibility = if (isReaderVisible() && !isReaderInRange) View.VISIBLE else View.GONE
    }

    override fun hideKeyboard() {
        activity?.currentFocus?.hideKeyboard()
    }

    override fun disableUnlockButton() {
        // INVISIBLE keeps the status label's space in the layout while the unlock button takes its
        // place.
        binding.kastleStatus.visibility = View.INVISIBLE
        binding.unlockButton.visibility = View.VISIBLE
        binding.unlockButton.isEnabled = false
    }

    override fun enableUnlockButton() {
        binding.kastleStatus.visibility = View.INVISIBLE
        binding.unlockButton.visibility = View.VISIBLE
        binding.unlockButton.isEnabled = true
    }

    override fun showBiometricDialog(biometricPrompt: BiometricPrompt?, promptInfo: BiometricPrompt.PromptInfo) {
        // A null prompt means nothing is shown.
        biometricPrompt?.authenticate(promptInfo)
    }

    override fun cancelBiometricDialog(biometricPrompt: BiometricPrompt?) {
        biometricPrompt?.cancelAuthentication()
    }

    override fun showReaderID(readerId: String) {
        binding.txtReaderId.text = readerId
    }

    override fun showReaderTitle(title: String) {
        binding.readerTitle.text = title
    }

    override fun showReaderAccessString(accessString: String) {
        binding.readerAccessType.text = accessString
    }

    override fun showNoReaderInRange() {
        hideLoading()
        isReaderInRange = false
        binding.readerInRange.visibility = View.GONE
        // The no-reader panel is hidden while any warning card is visible.
        binding.noReaderInRange.visibility = if (isReaderVisible()) View.VISIBLE else View.GONE
    }

    /**
     * True only when no Bluetooth, location-permission or location-services warning is active.
     */
    private fun isReaderVisible() = !shouldDisplayBluetoothError && !shouldShowLocationPermissionWarning && !shouldShowLocationServicesWarning

    /**
     * Called with true, this hides both panels behind the Bluetooth card. Called with false, it
     * clears the flag and restores the panel that matches the last reader result.
     */
    override fun displayBluetoothError(isDisabled: Boolean) {
        shouldDisplayBluetoothError = isDisabled
        binding.cvBluetoothDisabled.onPositiveClick = View.OnClickListener {
            presenter.openBluetoothSettings()
        }
        binding.cvBluetoothDisabled.visibility = if (isDisabled) View.VISIBLE else View.GONE
        binding.readerInRange.visibility = if (isReaderVisible() && isReaderInRange) View.VISIBLE else View.GONE
        binding.noReaderInRange.visibility = if (isReaderVisible() && !isReaderInRange) View.VISIBLE else View.GONE
    }

    override fun showPinDialog(reader: KSBLEReaderModel?) {
        // The dialog is shown in the parent fragment manager. A successful PIN entry returns
        // through onPinUnlockSuccess.
        KastlePINUnlockDialogFragment(reader).apply {
            setDialogListener(this@KastlePresenceFragment)
            show(this@KastlePresenceFragment.parentFragmentManager, getStringFromResourceWrapper(R.string.kastle_pin_dialog))
        }
    }

    /**
     * Both SDK callbacks are passed to the presenter unchanged, and it decides what the view
     * shows.
     */
    override fun notifyState(error: KSBLEReaderErrorModel?) {
        presenter.onReaderError(error)
    }

    override fun onReaderProcessUpdate(readerLockProcess: KSBLEReaderModel?) {
        presenter.onReaderDetected(readerLockProcess)
    }

    override fun showKastleReaderStatusMessage(status: String, @ColorRes backgroundTint: Int, @ColorRes textColorTint: Int) {
        // Showing a status message hides the unlock button, the reverse of enableUnlockButton and
        // disableUnlockButton. The colours are applied only while a context is attached.
        binding.unlockButton.visibility = View.INVISIBLE
        context?.let {
            binding.kastleStatus.setBackgroundColor(getColor(it, backgroundTint))
        }
        context?.let {
            binding.kastleStatus.setTextColor(getColor(it, textColorTint))
        }
        binding.kastleStatus.visibility = View.VISIBLE
        binding.kastleStatus.text = status
    }

    override fun setUnlockButtonText(text: String) {
        binding.unlockButton.text = text
    }

    override fun showKastleImage(@DrawableRes drawable: Int) {
        binding.kastleReaderImage.setImageResource(drawable)
    }

    override fun launchBluetoothSettings() {
        context?.requestBluetoothEnable()
    }

    override fun enableRefreshReaderButton(isEnabled: Boolean) {
        binding.refreshButton.isEnabled = isEnabled
    }

    override fun setBackgroundColor(@ColorRes backgroundTint: Int) {
        context?.let {
            binding.kastleContainer.setBackgroundColor(getColor(it, backgroundTint))
        }
    }

    override fun invalidUser() {
        // The Kastle registration is cleared before the request-access screen opens, so the user
        // has to register again.
        KastleUtils.clearKastleRegistration(requireContext())
        MobileAccessRequestAccessFragment.newInstance("requestKastleAccess")
            .display(requireActivity(), false)
    }

    private fun checkLocationPermission() {
        val context = requireContext()
        // Background location is required only when the saved modeOfOperation is 1.
        val isBackgroundLocationEnabled = KastleUtils.getAppPreference()?.modeOfOperation == 1

        val foregroundLocationIsMissing = isAnyPermissionMissing(context, AppConsts.FOREGROUND_LOCATION_PERMISSIONS)
        // Background permission is checked only from Android Q (API 29) onward. Example: mode 1 on
        // API 30 with foreground granted but background denied gives bgLocationIsMissing true and
        // the background-warning label. On API 28 it is always false.
        val bgLocationIsMissing = isBackgroundLocationEnabled &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            isAnyPermissionMissing(context, AppConsts.BACKGROUND_LOCATION_PERMISSIONS)

        shouldShowLocationPermissionWarning = foregroundLocationIsMissing || bgLocationIsMissing

        binding.cvLocationPermissionWarning.setLabel(
            if (foregroundLocationIsMissing) {
                context.getText(R.string.mobile_access_location_warning)
            } else if (shouldShowLocationPermissionWarning) {
                context.getText(R.string.mobile_access_location_bg_warning)
            } else {
                getStringFromResourceWrapper(R.string.mobile_access_location_warning)
            }
        )

        binding.cvLocationPermissionWarning.onPositiveClick = View.OnClickListener {
            requestLocationPermissions(requireActivity(), sharedPrefWrapper)
        }
        // The panels are re-evaluated after the flag is updated, so granting permission brings
        // back the in-range or no-reader panel.
        binding.cvLocationPermissionWarning.visibility = if (shouldShowLocationPermissionWarning) View.VISIBLE else View.GONE
        binding.readerInRange.visibility = if (isReaderVisible() && isReaderInRange) View.VISIBLE else View.GONE
        binding.noReaderInRange.visibility = if (isReaderVisible() && !isReaderInRange) View.VISIBLE else View.GONE
    }

    override fun onPinUnlockSuccess() {
        // Hides the keyboard on the focused view, then asks the presenter to finish hiding it.
        activity?.window?.currentFocus?.hideSoftInput(2)
        presenter.requestKeyboardHide()
    }

    override fun onDismissDialog() {
        // Preferences are fetched again before the cog is enabled, mirroring the first fetch in
        // onViewCreated but without resetting modeOfOperation.
        KastleUtils.fetchAppPreferences {
            if (activity != null) {
                cbreToolbar.setMenuIconEnabled(true)
                cbreToolbar.setMenuIconTint(getColor(requireContext(), R.color.white))
            }
        }
    }
}
