/*
 * Builds an OrderTippingViewModel from the four dependencies given to the factory.
 */
package com.dalteza.fusionapplication.feature.ordering.tipping

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper
import com.dalteza.fusionapplication.data.repository.CartRepository
import com.dalteza.fusionapplication.data.repository.PaymentRepository

class OrderTippingViewModelFactory(
    private val orderingRepository: CartRepository,
    private val paymentRepository: PaymentRepository,
    private val sharedPrefWrapper: SharedPrefWrapper,
    private val resourceWrapper: ResourceWrapper
) : ViewModelProvider.Factory {
    /**
     * Every create call returns a new view model from the same four dependencies, whatever class
     * is asked for. Because the cast is unchecked, any other class fails at the caller.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        OrderTippingViewModel(orderingRepository, paymentRepository, sharedPrefWrapper, resourceWrapper) as T
}
