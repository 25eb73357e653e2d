/*
 * Keeps a working copy of the Kastle settings while the sheet is open and writes it back only when
 * something changed. `loadSettings` reads the SDK preferences and pushes them to the view with the
 * `loading` flag raised. Because of that flag, the listener calls the view setters trigger are
 * ignored by `update`. Each user change goes through `update`, which sets `changed`.
 * `onDoneClicked` and `onDismissed` both call `saveSettings`, which writes once and then clears
 * `changed`.
 */
package com.dalteza.fusionapplication.feature.kastle.settings

import com.dalteza.fusionapplication.feature.kastle.KastleUtils
import com.kastle.kastlesdk.storage.preference.KSAdvanceSettingModel
import com.kastle.kastlesdk.storage.preference.KSUserSettingModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Holds the Kastle settings while the sheet is open (sound, vibration, reader range, work days and
 * hours) and saves them to the SDK when the user is done. Times are minutes since midnight; work
 * days run 1 (Monday) to 7 (Sunday).
 */
class KastleSettingsPresenter {

    interface SettingsView {
        fun switchSound(isChecked: Boolean)
        fun switchVibrate(isChecked: Boolean)
        fun setSeekDistance(distance: Int)
        fun setWorkDayMon(isChecked: Boolean)
        fun setWorkDayTue(isChecked: Boolean)
        fun setWorkDayWed(isChecked: Boolean)
        fun setWorkDayThu(isChecked: Boolean)
        fun setWorkDayFri(isChecked: Boolean)
        fun setWorkDaySat(isChecked: Boolean)
        fun setWorkDaySun(isChecked: Boolean)
        fun setWorkStartTime(time: String)
        fun setWorkFinishTime(time: String)
        fun showResetPINConfirmationDialog()
    }

    private var view: SettingsView? = null
    private var sound = true
    private var vibrate = true
    /**
     * These defaults (sound and vibration on, range 4, no work days, 8:00 to 18:00) stay in place
     * when the SDK has no preferences.
     */
    private var distance = 4
    /**
     * The set is sorted, so the saved list is always ascending. Toggling Friday and then Monday
     * saves [1, 5].
     */
    private val workDays = sortedSetOf<Int>()
    /**
     * Times are stored as minutes: 8 * 60 = 480 means 8:00.
     */
    private var startMinutes = 8 * 60
    private var finishMinutes = 18 * 60
    private var loading = false
    private var changed = false

    fun attachView(view: SettingsView?) {
        this.view = view
    }

    fun loadSettings() {
        // When there are no preferences, the fields keep their current values and the view still
        // shows them.
        KastleUtils.getAppPreference()?.let { prefs ->
            sound = prefs.isSoundEnabled
            vibrate = prefs.isVibrationEnabled
            distance = prefs.readerRange
            workDays.clear()
            workDays.addAll(prefs.workDays)
            startMinutes = prefs.workStartTime
            finishMinutes = prefs.workEndTime
        }
        // The view setters fire the sheet's listeners; they must not count as user changes.
        loading = true
        view?.run {
            switchSound(sound)
            switchVibrate(vibrate)
            setSeekDistance(distance)
            setWorkDayMon(1 in workDays)
            setWorkDayTue(2 in workDays)
            setWorkDayWed(3 in workDays)
            setWorkDayThu(4 in workDays)
            setWorkDayFri(5 in workDays)
            setWorkDaySat(6 in workDays)
            setWorkDaySun(7 in workDays)
            // The minutes are split back into hours and minutes: 510 gives 510 / 60 = 8 and 510 %
            // 60 = 30, shown as "8:30 AM".
            setWorkStartTime(formatTime(startMinutes / 60, startMinutes % 60))
            setWorkFinishTime(formatTime(finishMinutes / 60, finishMinutes % 60))
        }
        loading = false
        // Cleared so that only changes made after loading lead to a save.
        changed = false
    }

    fun onSoundChanged(isChecked: Boolean) = update { sound = isChecked }
    fun onVibrateChanged(isChecked: Boolean) = update { vibrate = isChecked }
    fun onDistanceChanged(progress: Int) = update { distance = progress }

    fun onMondayToggled() = toggleDay(1)
    fun onTuesdayToggled() = toggleDay(2)
    fun onWednesdayToggled() = toggleDay(3)
    fun onThursdayToggled() = toggleDay(4)
    fun onFridayToggled() = toggleDay(5)
    fun onSaturdayToggled() = toggleDay(6)
    fun onSundayToggled() = toggleDay(7)

    fun getStartTimeMinutes(): Int = startMinutes
    fun getFinishTimeMinutes(): Int = finishMinutes

    /**
     * For example, 9:15 is stored as 9 * 60 + 15 = 555.
     */
    fun onStartTimeSet(hour: Int, minute: Int) = update { startMinutes = hour * 60 + minute }
    fun onFinishTimeSet(hour: Int, minute: Int) = update { finishMinutes = hour * 60 + minute }

    fun formatTime(hour: Int, minute: Int): String {
        // Only the hour and minute of today's calendar are set. The pattern prints nothing else.
        val calendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
        }
        // "h:mm a" gives a 12-hour time, so 18:00 prints as "6:00 PM" in English. The AM/PM marker
        // follows the default locale.
        return SimpleDateFormat("h:mm a", Locale.getDefault()).format(calendar.time)
    }

    fun onResetPinClicked() {
        view?.showResetPINConfirmationDialog()
    }

    fun onDoneClicked() = saveSettings()

    /** Any dismissal keeps what the user changed. */
    fun onDismissed() = saveSettings()

    /**
     * `remove` returns false when the day is not in the set, so a single call flips the day:
     * present days are removed and absent days are added.
     */
    private fun toggleDay(day: Int) = update { if (!workDays.remove(day)) workDays.add(day) }

    private inline fun update(change: () -> Unit) {
        // Ignores changes that come from the view setters during `loadSettings`.
        if (loading) return
        change()
        changed = true
    }

    private fun saveSettings() {
        // `changed` is cleared before writing, so Done followed by the dismissal saves only once.
        if (!changed) return
        changed = false
        KastleUtils.saveUserSetting2(KSUserSettingModel().also {
            it.isSoundEnabled = sound
            it.isVibrationEnabled = vibrate
            it.workDays = workDays.toList()
            it.workStartTime = startMinutes
            it.workEndTime = finishMinutes
        })
        // The reader range goes into the advanced settings, separate from the other values.
        KastleUtils.saveAdvanceSetting(KSAdvanceSettingModel().also { it.readerRange = distance })
    }
}
