/*
 * Holds the state of one order cancellation as LiveData: Loading, then either Success with the
 * repository's reply text or Error. The factory builds the view model with a fresh CartRepository.
 */
package com.dalteza.fusionapplication.feature.ordering.orderconfirmation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.network.ErrorResponse
import app.network.Resource
import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.repository.CartRepository

/** Cancels the order just placed, when the user asks to on the confirmation screen. */
class OrderConfirmationViewModel(private val repository: CartRepository) : ViewModel() {
    private val stateData = MutableLiveData<Resource<String>>()
    val state: LiveData<Resource<String>> = stateData

    fun cancelOrder(orderNumber: String) {
        // A blank number returns before Loading is posted, so state keeps its previous value.
        if (orderNumber.isBlank()) return
        stateData.value = Resource.Loading()
        repository.cancelOrder(orderNumber, object : ApiCallback2<String> {
            override fun onSuccess(data: String?) {
                // A null reply becomes an empty-string success.
                stateData.value = Resource.Success(data.orEmpty())
            }

            override fun onError(error: ErrorResponse) {
                stateData.value = Resource.Error(Throwable(error?.message))
            }
        })
    }
}

class OrderConfirmationViewModelFactory : ViewModelProvider.Factory {
    /**
     * The cast is unchecked: asking this factory for any other ViewModel class fails with a
     * ClassCastException at the caller.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = OrderConfirmationViewModel(CartRepository()) as T
}
