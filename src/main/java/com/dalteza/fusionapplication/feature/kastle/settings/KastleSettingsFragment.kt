/*
 * A bottom sheet that shows notification settings (sound, vibrate, a distance seek bar, work days
 * and start/finish times) and sends each user edit to a KastleSettingsPresenter. onViewCreated
 * creates the presenter, attaches listeners to every control and then calls loadSettings. The
 * SettingsView overrides below let the presenter write values back into the widgets. The presenter
 * is detached in onPause and reattached in onResume. Two banners, for phone state and activity
 * recognition, stay visible while their permission is missing, and their positive button either
 * asks for the permission or opens the app settings.
 */
package com.dalteza.fusionapplication.feature.kastle.settings

import android.Manifest
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.SeekBar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper
import com.dalteza.fusionapplication.customview.CustomBottomSheet
import com.dalteza.fusionapplication.feature.kastle.KastleUtils
import com.dalteza.fusionapplication.feature.kastle.reset_pin.KastleResetPinConfirmationDialog
import com.dalteza.fusionapplication.utility.dpToPx
import app.ui.binding.BottomSheetKastleSettingsBinding
import app.format.openAppSettings
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class KastleSettingsFragment : CustomBottomSheet(), KastleSettingsPresenter.SettingsView {
  private val binding by viewBinding(BottomSheetKastleSettingsBinding::bind)
  /**
   * Set through setCallbackListener and told in onDismiss that the sheet has closed; it may stay
   * null.
   */
  private var callbackListener: DismissListener? = null
  /**
   * Created in onViewCreated, which runs before onResume, onPause, onDismiss and the seek bar
   * callbacks that use it.
   */
  private lateinit var presenter: KastleSettingsPresenter

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.bottom_sheet_kastle_settings, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    presenter = KastleSettingsPresenter()
    presenter.attachView(this)
    // The completion callback is empty, so whatever exportLogs2 passes back is dropped.
    KastleUtils.exportLogs2 { }

    // Android fires these listeners for programmatic isChecked changes too, so a switchSound or
    // switchVibrate call that changes the state is also sent back to the presenter.
    binding.switchSound.setOnCheckedChangeListener { _, isChecked -> presenter.onSoundChanged(isChecked) }
    binding.switchVibrate.setOnCheckedChangeListener { _, isChecked -> presenter.onVibrateChanged(isChecked) }

    // Positions run from 0 to 8, and setSeekBarStepCounters divides the track into this many
    // steps.
    binding.seekBarRange.max = 8
    // run this code after the seek bar has been drawn and its size calculated
    binding.seekBarRange.viewTreeObserver.addOnGlobalLayoutListener(SeekBarLayoutListener(view, this))

    binding.seekBarRange.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
      override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // fromUser is ignored, so a progress change made through setSeekDistance reaches
        // onDistanceChanged as well.
        presenter.onDistanceChanged(progress)
      }

      override fun onStartTrackingTouch(seekBar: SeekBar) {}
      override fun onStopTrackingTouch(seekBar: SeekBar) {}
    })

    // The new checked state is not passed on: each change event calls a toggle, including one
    // caused by a setWorkDay call that flips the box.
    binding.chkWorkDaysMon.setOnCheckedChangeListener { buttonView, isChecked -> presenter.onMondayToggled() }
    binding.chkWorkDaysTue.setOnCheckedChangeListener { buttonView, isChecked -> presenter.onTuesdayToggled() }
    binding.chkWorkDaysWed.setOnCheckedChangeListener { buttonView, isChecked -> presenter.onWednesdayToggled() }
    binding.chkWorkDaysThu.setOnCheckedChangeListener { buttonView, isChecked -> presenter.onThursdayToggled() }
    binding.chkWorkDaysFri.setOnCheckedChangeListener { buttonView, isChecked -> presenter.onFridayToggled() }
    binding.chkWorkDaysSat.setOnCheckedChangeListener { buttonView, isChecked -> presenter.onSaturdayToggled() }
    binding.chkWorkDaysSun.setOnCheckedChangeListener { buttonView, isChecked -> presenter.onSundayToggled() }

    binding.editStartTime.setOnClickListener {
      // The stored value is minutes since midnight; for example 510 gives 510 / 60 = 8 hours and
      // 510 % 60 = 30 minutes as the picker preset.
      val presetTime = presenter.getStartTimeMinutes()
      val presetHours = presetTime / 60
      val presetMinutes = presetTime % 60

      val dialog = TimePickerDialog(
        activity,
        { _, selectedHour, selectedMinute ->
          presenter.onStartTimeSet(selectedHour, selectedMinute)
          // The label is set here straight from the picked values, so it does not wait for
          // setWorkStartTime.
          binding.editStartTime.text = presenter.formatTime(selectedHour, selectedMinute)
        },
        presetHours,
        presetMinutes,
        false
      )
      dialog.setTitle(getStringFromResourceWrapper(R.string.kastle_settings_start_time))
      dialog.show()
    }

    binding.editFinishTime.setOnClickListener {
      val presetTime = presenter.getFinishTimeMinutes()
      val presetHours = presetTime / 60
      val presetMinutes = presetTime % 60

      val dialog = TimePickerDialog(
        activity,
        { _, selectedHour, selectedMinute ->
          presenter.onFinishTimeSet(selectedHour, selectedMinute)
          binding.editFinishTime.text = presenter.formatTime(selectedHour, selectedMinute)
        },
        presetHours,
        presetMinutes,
        false
      )
      dialog.setTitle(getStringFromResourceWrapper(R.string.kastle_settings_finish_time))
      dialog.show()
    }

    binding.btnFeedback.setOnClickListener {
      // The intents passed to this callback are offered as extra choices through
      // EXTRA_INITIAL_INTENTS on a chooser built around a bare ACTION_SENDTO intent.
      KastleUtils.sendFeedbackEmail(requireActivity()) { intents ->
        (Intent.createChooser(Intent(Intent.ACTION_SENDTO), getStringFromResourceWrapper(R.string.share))).apply {
          putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toTypedArray())
        }.also(requireActivity()::startActivity)
      }
    }

    binding.btnResetPin.setOnClickListener {
      // The presenter is told before the sheet is dismissed. showResetPINConfirmationDialog shows
      // its dialog on parentFragmentManager, so that dialog does not belong to this sheet's own
      // child manager.
      presenter.onResetPinClicked()
      dismiss()
    }

    // Hide this dialog
    binding.btnDone.setOnClickListener {
      presenter.onDoneClicked()
      dismiss()
    }

    // All listeners are already attached at this point, so any widget that loading changes also
    // fires its change callback into the presenter.
    presenter.loadSettings()
    // The banners' visibility and their button handlers are set after the settings load; the phone
    // banner also gets its label here.
    updateActivityPermissionVisibility()
    updateActivityPermissionText()
    updatePhonePermissionVisibility()
    updatePhonePermissionText()
  }

  override fun onResume() {
    super.onResume()
    presenter.attachView(this)
  }

  override fun onPause() {
    super.onPause()
    // Detached while paused so the presenter does not write to this view until onResume attaches
    // it again.
    presenter.attachView(null)
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    // The presenter is notified first, then the optional external listener.
    presenter.onDismissed()
    callbackListener?.onDismissDialog()
  }

  fun setCallbackListener(callbackListener: DismissListener?) {
    this.callbackListener = callbackListener
  }

  /**
   * Works out the pixel width of one step and sets the left margins of the marker views. For
   * example, a track 900 px wide with 50 px padding on each side gives (900 - 100) / 8 = 100 px
   * per step. With a 20 px marker, the first margin is 50 + 100 - 20 = 130, most others are 80,
   * and the midpoint and stepper4 also subtract half the midpoint's width.
   */
  fun setSeekBarStepCounters(seekBarRangeWidth: Float) {
    val binding = binding
    val stepWidth = ((seekBarRangeWidth - binding.seekBarRange.paddingLeft - binding.seekBarRange.paddingRight) / binding.seekBarRange.max).toInt()
    // The marker dimension is divided by density to get dp, then turned back into pixels with
    // dpToPx.
    val stepCounterWidth = (resources.getDimension(R.dimen.kastle_settings_seekbar_stepper_width) / resources.displayMetrics.density).dpToPx(requireContext()).toInt()

    binding.seekBarStepper1.updateLayoutParams<ViewGroup.MarginLayoutParams> {
      leftMargin = binding.seekBarRange.paddingLeft + stepWidth - stepCounterWidth
    }
    binding.seekBarStepper2.updateLayoutParams<ViewGroup.MarginLayoutParams> {
      leftMargin = (stepWidth - stepCounterWidth)
    }
    binding.seekBarStepper3.updateLayoutParams<ViewGroup.MarginLayoutParams> {
      leftMargin = (stepWidth - stepCounterWidth)
    }
    binding.seekBarMidPoint.updateLayoutParams<ViewGroup.MarginLayoutParams> {
      leftMargin = (stepWidth - (binding.seekBarMidPoint.width/2) - stepCounterWidth)
    }
    binding.seekBarStepper4.updateLayoutParams<ViewGroup.MarginLayoutParams> {
      leftMargin = (stepWidth - (binding.seekBarMidPoint.width/2) - stepCounterWidth)
    }
    binding.seekBarStepper5.updateLayoutParams<ViewGroup.MarginLayoutParams> {
      leftMargin = (stepWidth - stepCounterWidth)
    }
    binding.seekBarStepper6.updateLayoutParams<ViewGroup.MarginLayoutParams> {
      leftMargin = (stepWidth - stepCounterWidth)
    }
  }

  /**
   * The denied text is chosen when the permission is missing, was asked for before and no
   * rationale is due, which is the state in which Android no longer shows the system prompt.
   */
  private fun updatePhonePermissionText() {
    val context = context ?: return
    val sharedPrefs = SharedPrefWrapper(context)
    val permission = if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED &&
      sharedPrefs.getPermissionRequested(Manifest.permission.READ_PHONE_STATE) == true &&
      !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.READ_PHONE_STATE)
    ) {
      getText(R.string.kastle_phone_permission_denied)
    } else {
      getText(R.string.kastle_phone_permission_message)
    }
    binding.phoneDisabled.setLabel(permission)
    binding.phoneDisabled.onPositiveClick = View.OnClickListener {
      // A first request, or one where a rationale is due, asks again with code 103. Otherwise the
      // system prompt would not appear, so the app settings screen is opened instead.
      if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
        if (sharedPrefs.getPermissionRequested(Manifest.permission.READ_PHONE_STATE) != true) {
          requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE), 103)
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.READ_PHONE_STATE)) {
          requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE), 103)
        } else {
          openAppSettings(this)
        }
      }
    }
    // This hides the banner only until the next visibility update, for example a permission
    // result.
    binding.phoneDisabled.onNegativeClick = View.OnClickListener { binding.phoneDisabled.visibility = View.GONE }
  }

  private fun updatePhonePermissionVisibility() {
    context?.let {
      binding.phoneDisabled.visibility = if (ContextCompat.checkSelfPermission(it, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
        View.VISIBLE else View.GONE
    }
  }

  private fun updateActivityPermissionText() {
    val context = context ?: return
    // ACTIVITY_RECOGNITION is a runtime permission only from API 29 (Q), so older versions get no
    // handlers.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return
    val sharedPrefs = SharedPrefWrapper(context)
    val permission = Manifest.permission.ACTIVITY_RECOGNITION
    binding.activityDisabled.onPositiveClick = View.OnClickListener {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
          if (sharedPrefs.getPermissionRequested(permission) != true) {
            // Code 104 is matched in onRequestPermissionsResult.
            requestPermissions(arrayOf(permission), 104)
          } else if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission)) {
            requestPermissions(arrayOf(permission), 104)
          } else {
            openAppSettings(this)
          }
        }
      }
    }
    binding.activityDisabled.onNegativeClick = View.OnClickListener { binding.activityDisabled.visibility = View.GONE }
  }

  private fun updateActivityPermissionVisibility() {
    context?.let {
      // Below Q the banner is always hidden, whatever the permission state.
      binding.activityDisabled.visibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(it, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED)
        View.VISIBLE else View.GONE
    }
  }

  override fun switchSound(isChecked: Boolean) {
    binding.switchSound.isChecked = isChecked
  }

  override fun switchVibrate(isChecked: Boolean) {
    binding.switchVibrate.isChecked = isChecked
  }

  override fun setSeekDistance(distance: Int) {
    // This also fires onProgressChanged, which sends the value on to presenter.onDistanceChanged.
    binding.seekBarRange.progress = distance
  }

  override fun setWorkDayMon(isChecked: Boolean) {
    binding.chkWorkDaysMon.isChecked = isChecked
  }

  override fun setWorkDayTue(isChecked: Boolean) {
    binding.chkWorkDaysTue.isChecked = isChecked
  }

  override fun setWorkDayWed(isChecked: Boolean) {
    binding.chkWorkDaysWed.isChecked = isChecked
  }

  override fun setWorkDayThu(isChecked: Boolean) {
    binding.chkWorkDaysThu.isChecked = isChecked
  }

  override fun setWorkDayFri(isChecked: Boolean) {
    binding.chkWorkDaysFri.isChecked = isChecked
  }

  override fun setWorkDaySat(isChecked: Boolean) {
    binding.chkWorkDaysSat.isChecked = isChecked
  }

  override fun setWorkDaySun(isChecked: Boolean) {
    binding.chkWorkDaysSun.isChecked = isChecked
  }

  override fun setWorkStartTime(time: String) {
    binding.editStartTime.text = time
  }

  override fun setWorkFinishTime(time: String) {
    binding.editFinishTime.text = time
  }

  override fun showResetPINConfirmationDialog() {
    // The tag is the class name of the private ResetPinTag object.
    KastleResetPinConfirmationDialog.newInstance().show(parentFragmentManager, ResetPinTag.javaClass.name)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    when (requestCode) {
      // A result with code 454 makes both banners re-check their permission, so a permission
      // granted elsewhere hides its banner.
      454 -> {
        updateActivityPermissionVisibility()
        updatePhonePermissionVisibility()
      }
    }
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    // The requested flag is stored whether or not access was granted. Visibility comes from
    // checkSelfPermission, not from grantResults.
    if (requestCode == 103 && permissions.isNotEmpty()) {
      val permissionGranted = ContextCompat.checkSelfPermission(requireContext(), permissions.first()) == PackageManager.PERMISSION_GRANTED
      SharedPrefWrapper(requireContext()).setPermissionRequested(Manifest.permission.READ_PHONE_STATE, true)
      binding.phoneDisabled.visibility = if (permissionGranted) View.GONE else View.VISIBLE
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && requestCode == 104 && permissions.isNotEmpty()) {
      val permissionGranted = ContextCompat.checkSelfPermission(requireContext(), permissions.first()) == PackageManager.PERMISSION_GRANTED
      SharedPrefWrapper(requireContext()).setPermissionRequested(Manifest.permission.ACTIVITY_RECOGNITION, true)
      binding.activityDisabled.visibility = if (permissionGranted) View.GONE else View.VISIBLE
    }
    // The texts and handlers are rebuilt after every result, so the phone banner can switch to the
    // denied message once the prompt can no longer be shown.
    updatePhonePermissionText()
    updateActivityPermissionText()
  }

  // Its class name serves as the fragment tag of the reset PIN dialog
  private object ResetPinTag

  // Positions the step markers once the seek bar has been measured
  private class SeekBarLayoutListener(
    private val view: View,
    private val fragment: KastleSettingsFragment
  ) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
      // Removed before running so it acts only once, even though the margin changes cause more
      // layout passes.
      view.viewTreeObserver.removeOnGlobalLayoutListener(this)
      fragment.setSeekBarStepCounters(fragment.binding.seekBarRange.width.toFloat())
    }
  }

  companion object {
    /**
     * The sheet is created with no arguments; the listener is supplied afterwards through
     * setCallbackListener.
     */
    fun newInstance() = KastleSettingsFragment()
  }

  /**
   * Implemented by a caller that needs to know when the sheet has been dismissed; it is called
   * after the presenter's onDismissed.
   */
  interface DismissListener {
    fun onDismissDialog()
  }
}
