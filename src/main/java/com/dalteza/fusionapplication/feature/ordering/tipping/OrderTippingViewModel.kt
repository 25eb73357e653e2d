/*
 * Holds the tipping sheet's state: it chooses a payment card, reprices the cart for a chosen tip,
 * and publishes the resulting label as a Resource. loadCards picks a card and stores its id.
 * selectTip marks the state Loading and hands the tip to a debounce helper that calls
 * fetchPriceDetails. That method reads the current cart from CartManager and sends it, with the
 * tip and card id, to the cart repository. On success it stores totalAmount and emits the label.
 */
package com.dalteza.fusionapplication.feature.ordering.tipping

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.format.debounce
import app.network.ErrorResponse
import app.network.Resource
import app.ordering.CartManager
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper
import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.PaymentType
import com.dalteza.fusionapplication.data.model.response.ordering.OrderPriceDetails
import com.dalteza.fusionapplication.data.repository.CartRepository
import com.dalteza.fusionapplication.data.repository.PaymentRepository
import com.dalteza.fusionapplication.feature.payment.CardModel

class OrderTippingViewModel(
    private val orderingRepository: CartRepository,
    private val paymentRepository: PaymentRepository,
    private val sharedPrefWrapper: SharedPrefWrapper,
    private val resourceWrapper: ResourceWrapper
) : ViewModel() {
    private val stateLiveData = MutableLiveData<Resource<String>>()
    val state: LiveData<Resource<String>>
        get() = stateLiveData

    /**
     * Stays empty until loadCards finds a card; price requests send whatever value it holds when
     * they run.
     */
    private var selectedCardId = ""
    var totalAmount = 0f
    /**
     * Each selectTip call goes through this helper, which is what runs fetchPriceDetails with the
     * tip.
     */
    private val tipDebouncer = debounce(coroutineScope = viewModelScope) { puppy: Int ->
        fetchPriceDetails(puppy)
    }

    fun selectTip(tip: Int) {
        // Set synchronously, so observers see Loading before the new price arrives.
        stateLiveData.value = Resource.Loading()
        tipDebouncer(tip)
    }

    private fun fetchPriceDetails(tip: Int) {
        val cardId = selectedCardId
        val vendorId = CartManager.vendor?.details?.vendorID ?: ""
        val cart = CartManager.getCartProducts()
        val cartId = CartManager.getCartId()
        val deliveryType = CartManager.getDeliveryType()
        val buildingId = CartManager.getBuildingId()
        val spaceId = CartManager.getSpaceId()
        // Uses the vendor's first payment type, or INVALID_TYPE when there is no vendor or no
        // list.
        val paymentType = CartManager.vendor?.details?.paymentTypes?.firstOrNull() ?: PaymentType.INVALID_TYPE
        orderingRepository.getOrderPriceDetails(
            cardId = cardId,
            vendorId = vendorId,
            cart = cart,
            cartId = cartId,
            deliveryType = deliveryType,
            buildingId = buildingId,
            spaceId = spaceId,
            tip = tip,
            paymentType = paymentType,
            callback =
            object : ApiCallback2<OrderPriceDetails> {
                override fun onSuccess(response: OrderPriceDetails?) {
                    // A null response returns without emitting, so the state stays Loading.
                    response?.let {
                        totalAmount = it.costValues.totalCost
                        // Tip text is appended only for a positive tip cost. With tipCost 0 the
                        // label is just display.text.
                        val tipString =
                            if (it.costValues.tipCost > 0) {
                                resourceWrapper.getString(
                                    R.string.ordering_tip,
                                    it.display.amount,
                                )
                            } else {
                                ""
                            }
                        stateLiveData.value =
                            Resource.Success("${it.display.text}$tipString")
                    } ?: return
                }

                override fun onError(errorResponse: ErrorResponse) {
                    // Only the message is kept, wrapped in a Throwable so the sheet can log it.
                    stateLiveData.value = Resource.Error(Throwable(errorResponse.message))
                }
            },
        )
    }

    fun loadCards() {
        paymentRepository.getCards(
            object : ApiCallback2<List<CardModel>> {
                override fun onSuccess(response: List<CardModel>?) {
                    var selectedCard: CardModel? = null

                    response?.let {
                        val lastUsedCardId = sharedPrefWrapper.getSavedCardId()

                        // A saved id is matched ignoring case; with no saved id the first card is
                        // taken.
                        selectedCard =
                            if (!lastUsedCardId.isNullOrEmpty() && it.isNotEmpty()) {
                                it.find { card ->
                                    lastUsedCardId.equals(card.cardId, ignoreCase = true)
                                }
                            } else {
                                it.firstOrNull()
                            }

                        // For example, a saved id "zzz" with cards a and b finds no match, so card
                        // a is selected and its id is saved in place of the old one. An empty list
                        // leaves selectedCardId unchanged.
                        if (selectedCard == null && it.isNotEmpty()) {
                            selectedCard = it.first()
                            sharedPrefWrapper.saveCardId(it.first().cardId)
                        }
                        selectedCard?.let { card ->
                            selectedCardId = card.cardId
                        }
                    } ?: return
                }

                // Errors are dropped, which leaves selectedCardId as it was.
                override fun onError(errorResponse: ErrorResponse) {}
            },
        )
    }
}
