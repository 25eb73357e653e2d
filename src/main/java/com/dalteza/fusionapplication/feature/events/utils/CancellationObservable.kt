package com.dalteza.fusionapplication.feature.events.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalteza.fusionapplication.data.model.response.events.EventCancellationResponse

/**
 * Activity-wide news of a cancelled event booking, so the event list marks the session free
 * again after it was cancelled under "My bookings".
 */
class CancellationObservable : ViewModel() {
    private val data = MutableLiveData<EventCancellationResponse?>()
    val cancellationData: LiveData<EventCancellationResponse?> = data

    fun publish(response: EventCancellationResponse?) {
        data.value = response
    }
}
