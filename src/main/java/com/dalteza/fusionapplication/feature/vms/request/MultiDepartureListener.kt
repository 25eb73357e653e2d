package com.dalteza.fusionapplication.feature.vms.request

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.FragmentVmsRequestBinding
import com.dalteza.fusionapplication.customview.formfields.FormFieldValue
import java.util.Calendar

/**
 * Listens to the multi-day departure field: a picked day narrows that field's time window to the
 * visiting hours of the day, starting at the arrival time when it is the arrival day.
 */
class MultiDepartureListener(
    private val binding: FragmentVmsRequestBinding,
    private val fragment: Fragment
) : com.dalteza.fusionapplication.customview.formfields.DateTimeInputView.DateTimeListener {

    override fun onDateSelected(calendar: Calendar) {
        // The fragment's own view model: same store and key as its `by viewModels()`.
        val viewModel = ViewModelProvider(fragment)[VmsRequestViewModel::class.java]
        val arrivalTime = (binding.arrivalField.value as? FormFieldValue.StringValue)?.value?.split(" ")?.getOrNull(1)
        viewModel.setArrivalTime(calendar, arrivalTime)
    }
}
