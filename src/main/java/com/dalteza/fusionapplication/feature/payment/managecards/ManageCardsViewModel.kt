/*
 * Loads and deletes saved payment cards and marks one as default, turning each CardModel into a
 * CardAdapterItem and exposing the list as LiveData of Resource. The default card id is kept in
 * SharedPrefWrapper. It is written when a card is picked in select mode, when exactly one card
 * comes back, and by markDefaultCard, and it is read to flag the matching item. Each item's click
 * callback calls updateSelection, which reads cardEditMode, so loadCards must set the mode before
 * items are built or tapped. The cards field keeps the last built list, so markDefaultCard can
 * change the flags without a repository call.
 */
package com.dalteza.fusionapplication.feature.payment.managecards

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.payment.CardAdapterItem
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper
import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.repository.PaymentRepository
import com.dalteza.fusionapplication.feature.payment.CardModel
import com.dalteza.fusionapplication.feature.payment.managecards.model.CardEditMode
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.network.ErrorResponse
import app.network.Resource

@HiltViewModel
class ManageCardsViewModel @Inject constructor(
    private val resources: ResourceProvider,
    private val sharedPreferences: SharedPrefWrapper,
    private val paymentRepository: PaymentRepository
) : ViewModel() {
    /**
     * Set only by loadCards. deleteCard and updateSelection read it and throw
     * UninitializedPropertyAccessException if loadCards has not run first.
     */
    lateinit var cardEditMode: CardEditMode
    private var cards: List<CardAdapterItem> = mutableListOf()
    private var _cardsResult = MutableLiveData<Resource<List<CardAdapterItem>>>()
    private val _selectedCardEvent = MutableLiveData<CardDetails>()
    private val _cardEditEvent = MutableLiveData<CardDetails>()

    data class CardDetails(
        val cardId: String,
        val cardNum: String,
        val isDefault: Boolean
    )

    val cardsResult: LiveData<Resource<List<CardAdapterItem>>>
        get() = _cardsResult
    val selectedCardEvent: LiveData<CardDetails>
        get() = _selectedCardEvent
    val cardEditEvent: LiveData<CardDetails>
        get() = _cardEditEvent

    /**
     * The fifth argument is true only for the card whose id equals selectedCardId, and the sixth
     * is true only in edit mode. The trailing lambda sends this card's id and last4 to
     * updateSelection.
     */
    private fun buildCardItem(
        cardModel: CardModel,
        selectedCardId: String?,
        mode: CardEditMode
    ): CardAdapterItem {
        return CardAdapterItem(
            cardModel.cardId,
            cardModel.brand,
            resources.getString(R.string.payment_card_brand_and_number, cardModel.last4),
            resources.getString(
                R.string.payment_card_expiry,
                cardModel.expMonth,
                cardModel.expYear
            ),
            cardModel.cardId == selectedCardId,
            mode == CardEditMode.EDIT
        ) {
            updateSelection(cardModel.cardId, cardModel.last4)
        }
    }

    private fun updateSelection(cardId: String, cardNum: String) {
        when (cardEditMode) {
            // Edit mode stores nothing. The event carries whether this card is the stored default,
            // which decides whether the options sheet hides make-default.
            CardEditMode.EDIT -> _cardEditEvent.value = CardDetails(
                cardId,
                cardNum,
                cardId == sharedPreferences.getDefaultCardId()
            )

            CardEditMode.SELECT -> {
                // In select mode, picking a card also makes it the stored default before the event
                // is sent.
                sharedPreferences.setDefaultCardId(cardId)
                _selectedCardEvent.value = CardDetails(cardId, cardNum, true)
            }
        }
    }

    private fun selectSoleCard(cards: List<CardModel>) {
        // With exactly one card, that card becomes the default. For example, after deleting down
        // to one card, the remaining card is made default; with zero or several cards, the stored
        // id is unchanged.
        if (cards.size == 1) {
            sharedPreferences.setDefaultCardId(cards.first().cardId)
        }
    }

    fun deleteCard(cardId: String) {
        // Loading is posted synchronously, so the screen shows progress before the coroutine waits
        // on the repository.
        _cardsResult.value = Resource.Loading()

        viewModelScope.launch {
            // The list is rebuilt from the card list in the response instead of removing the item
            // locally, and cardEditMode supplies the mode.
            _cardsResult.value = when (val response = paymentRepository.deleteCard(cardId)) {
                is HostApi.Result.Error<*> -> Resource.Error(Throwable((response.error as ErrorResponse).message))
                is HostApi.Result.Success -> {
                    selectSoleCard(response.data)
                    val defaultCardId = sharedPreferences.getDefaultCardId()
                    cards = response.data.map {
                        buildCardItem(
                            it,
                            defaultCardId,
                            cardEditMode
                        )
                    }
                    Resource.Success(cards)
                }
            }
        }
    }

    fun loadCards(mode: CardEditMode) {
        cardEditMode = mode
        _cardsResult.value = Resource.Loading()
        paymentRepository.getCards(object : ApiCallback2<List<CardModel>> {
            override fun onSuccess(data: List<CardModel>?) {
                // A null body becomes an empty Success, which the screen shows as its empty state.
                // In that case cards keeps its previous value.
                if (data == null) {
                    _cardsResult.value = Resource.Success(listOf())
                } else {
                    selectSoleCard(data)
                    val defaultCardId = sharedPreferences.getDefaultCardId()
                    cards = data.map {
                        buildCardItem(
                            it,
                            defaultCardId,
                            mode
                        )
                    }
                    _cardsResult.value = Resource.Success(cards)
                }
            }

            override fun onError(errorResponse: ErrorResponse) {
                _cardsResult.value = Resource.Error(Throwable(errorResponse.message))
            }
        })
    }

    fun markDefaultCard(cardId: String) {
        sharedPreferences.setDefaultCardId(cardId)
        // Only local flags change. For items a, b, c and cardId b, isDefault becomes false, true,
        // false, and nothing is sent to the repository.
        cards = cards.map {
            it.copy(isDefault = it.itemId == cardId)
        }
        _cardsResult.value = Resource.Success(cards)
    }
}
