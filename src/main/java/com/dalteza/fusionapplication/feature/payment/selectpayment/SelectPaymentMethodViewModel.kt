/*
 * Keeps the payment-method rows and the current selection for the select-payment sheet. Assigning
 * paymentOptions appends the pay-later and pay-on-arrival rows and emits them. When cards are
 * allowed, it also calls loadCards, which fetches saved cards and puts card rows or an add-card
 * row at the front. Every row click sets selectedMethod and calls updateSelection, which emits a
 * freshly flagged copy of the list.
 */
package com.dalteza.fusionapplication.feature.payment.selectpayment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.repository.PaymentRepository
import com.dalteza.fusionapplication.feature.payment.CardModel
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentMethod
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentType
import kotlinx.coroutines.launch
import com.dalteza.fusionapplication.common.base.list.ListItem
import selectpayment.adapter.AddCardAdapterItem
import selectpayment.adapter.CardAdapterItem
import selectpayment.adapter.PayLaterAdapterItem
import selectpayment.adapter.PayOnArrivalAdapterItem
import app.network.Resource

@dagger.hilt.android.lifecycle.HiltViewModel class SelectPaymentMethodViewModel @javax.inject.Inject constructor(
    private val paymentRepository: PaymentRepository,
    private val resources: ResourceProvider,
    private val sharedPreferences: SharedPrefWrapper
) : ViewModel() {
    var selectedMethod: PaymentMethod? = null
    var onArrivalLabel: String? = null

    /**
     * Example: options [LATER, CARD] with nothing selected give [PayLater] and emit Loading with
     * it, then cards load. Options [ON_ARRIVAL] emit Success([PayOnArrival]) and fetch nothing.
     */
    var paymentOptions: List<PaymentType> = listOf()
        set(value) {
            field = value
            if (value.contains(PaymentType.LATER)) {
                items.add(
                    PayLaterAdapterItem(
                        isSelected = selectedMethod == PaymentMethod.PayLaterMethod,
                        onClicked = {
                            selectedMethod = PaymentMethod.PayLaterMethod
                            updateSelection()
                        }
                    )
                )
            }

            if (value.contains(PaymentType.ON_ARRIVAL)) {
                items.add(
                    PayOnArrivalAdapterItem(
                        onArrivalLabel = onArrivalLabel,
                        isSelected = selectedMethod == PaymentMethod.PayOnArrivalMethod,
                        onClicked = {
                            selectedMethod = PaymentMethod.PayOnArrivalMethod
                            updateSelection()
                        }
                    )
                )
            }

            if (value.contains(PaymentType.CARD)) {
                stateLiveData.value = Resource.Loading(items)
            } else {
                stateLiveData.value = Resource.Success(items)
            }

            // The Loading(items) above shows the non-card rows first. The data-less Loading
            // emitted by loadCards then keeps them on screen during the fetch.
            if (value.contains(PaymentType.CARD)) {
                loadCards()
            }
        }

    /**
     * Rows are kept in display order. Card and add-card rows are inserted at index 0, ahead of the
     * pay-later and pay-on-arrival rows.
     */
    private var items: MutableList<ListItem<*>> = mutableListOf()
    private var defaultCardId: String? = null

    private val stateLiveData = MutableLiveData<Resource<List<ListItem<*>>>>()
    private val _addCardRequest = MutableLiveData<Unit>()

    val addCardRequest: LiveData<Unit>
        get() = _addCardRequest
    val state: LiveData<Resource<List<ListItem<*>>>>
        get() = stateLiveData

    /**
     * isSelected compares the card id with selectedMethod's id, so a preselected card is drawn
     * selected. A click stores the raw last4 and brand, not the formatted text shown.
     */
    private fun createCardItem(card: CardModel): CardAdapterItem = CardAdapterItem(
        itemId = card.cardId,
        brand = card.brand,
        last4 = resources.getString(R.string.payment_card_brand_and_number, card.last4),
        expDate = resources.getString(
            R.string.payment_card_expiry,
            card.expMonth,
            card.expYear
        ),
        isDefault = card.cardId == defaultCardId,
        isSelected = card.cardId == selectedMethod?.id,
        onCardClicked = {
            selectedMethod = PaymentMethod.CardMethod(it, card.last4, card.brand)
            updateSelection()
        }
    )

    /**
     * Rows are copied, not changed in place, so each emission holds new item objects. Each
     * selectable row compares its itemId with selectedMethod's id. Other rows, such as the
     * add-card row, pass through unchanged.
     */
    private fun updateSelection() {
        val so = items.mapTo(ArrayList<ListItem<*>>(items.size)) {
            when (it) {
                is CardAdapterItem -> it.copy(isSelected = it.itemId == selectedMethod?.id)
                is PayLaterAdapterItem -> it.copy(isSelected = it.itemId == selectedMethod?.id)
                is PayOnArrivalAdapterItem -> it.copy(isSelected = it.itemId == selectedMethod?.id)
                else -> it
            }
        }
        items = so
        stateLiveData.value = Resource.Success(items)
    }

    fun loadCards() {
        // Old add-card and card rows are cleared first, so a reload after adding a card does not
        // duplicate them.
        items.firstOrNull { it is AddCardAdapterItem }?.also { items.remove(it) }
        // Card entries are rebuilt from the repository on every load
        items.removeAll { it is CardAdapterItem }
        stateLiveData.value = Resource.Loading()
        defaultCardId = sharedPreferences.defaultCardId
        // viewModelScope runs on the main thread, so LiveData values can be assigned directly
        // inside it.
        viewModelScope.launch {
            when (val so = paymentRepository.getCards()) {
                is HostApi.Result.Error -> {
                    // A failed fetch looks like an empty card list: only the add-card row is
                    // offered, and the state gets Success, never Resource.Error.
                    items.add(
                        0,
                        AddCardAdapterItem { _addCardRequest.value = Unit }
                    )
                    updateSelection()
                }

                is HostApi.Result.Success -> {
                    if (so.data.isNotEmpty()) {
                        // An existing selection is kept. Otherwise the card whose id equals
                        // defaultCardId is chosen, for example cards [a, b] with default b select
                        // b. If no card matches, nothing is selected and the footer stays
                        // disabled.
                        if (selectedMethod == null) {
                            so.data.firstOrNull { it.cardId == defaultCardId }?.let {
                                selectedMethod =
                                    PaymentMethod.CardMethod(it.cardId, it.last4, it.brand)
                            }
                        }
                        // Example: [PayLater] plus cards [a, b] becomes [a, b, PayLater].
                        items.addAll(0, so.data.map { createCardItem(it) })
                    } else {
                        items.add(
                            0,
                            AddCardAdapterItem { _addCardRequest.value = Unit }
                        )
                    }
                    updateSelection()
                }
            }
        }
    }
}
