/*
 * Keeps one LiveData stream per operation: cancel, reload and unlock. They are exposed read-only
 * through the *Result functions, so observers cannot post into them. Each operation first posts
 * Loading, and its repository callback then posts Success or Error to the same stream. Cancel and
 * unlock share unitCallback, which discards the reply body and reports only whether the call
 * succeeded.
 */
package com.dalteza.fusionapplication.feature.sharedspace.bookedspace

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.ErrorResponse
import app.network.Resource
import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.repository.AvailabilityRepository
import com.dalteza.fusionapplication.feature.sharedspace.bookings.BookedSpaceItem

/** One space booking: reloads it, cancels it, unlocks the space's door. */
class BookedSpaceViewModel : ViewModel() {
    /**
     * The ViewModel creates its repository itself instead of receiving it from outside.
     */
    private val repository = AvailabilityRepository()
    private val cancelData = MutableLiveData<Resource<Unit>>()
    private val spaceData = MutableLiveData<Resource<BookedSpaceItem>>()
    private val unlockData = MutableLiveData<Resource<Unit>>()

    fun cancelResult(): LiveData<Resource<Unit>> = cancelData
    fun spaceResult(): LiveData<Resource<BookedSpaceItem>> = spaceData
    fun unlockResult(): LiveData<Resource<Unit>> = unlockData

    fun cancelBooking(bookId: String) {
        cancelData.value = Resource.Loading()
        repository.cancelBooking(bookId, unitCallback(cancelData))
    }

    fun unlockDoor(bookId: String) {
        unlockData.value = Resource.Loading()
        repository.unlockSpace(bookId, unitCallback(unlockData))
    }

    fun refreshSpace(bookId: String) {
        spaceData.value = Resource.Loading()
        repository.fetchBooking(bookId, object : ApiCallback2<BookedSpaceItem> {
            override fun onSuccess(data: BookedSpaceItem?) {
                // A success without a body becomes an Error with a message-less Throwable, so
                // observers must handle a null message here.
                spaceData.value = if (data != null) Resource.Success(data) else Resource.Error(Throwable())
            }

            override fun onError(error: ErrorResponse) {
                spaceData.value = Resource.Error(Throwable(error.message))
            }
        })
    }

    /**
     * Bound to one target, so cancel results never reach unlockData and unlock results never reach
     * cancelData. The callbacks assign value, which LiveData only allows on the main thread, so
     * they have to run there.
     */
    private fun unitCallback(target: MutableLiveData<Resource<Unit>>) = object : ApiCallback2<String> {
        override fun onSuccess(data: String?) {
            target.value = Resource.Success(Unit)
        }

        override fun onError(error: ErrorResponse) {
            target.value = Resource.Error(Throwable(error.message))
        }
    }
}
