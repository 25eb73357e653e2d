/*
 * Keeps an ordered list of warning items, proxy cards and a contact-support button, and publishes
 * it through cards as a Resource.Success. Bluetooth state, a location count and an access flag
 * each add, replace or remove one warning. Warnings stay ahead of the cards, and each refresh
 * moves the contact-support button to the end. Warning dismiss and action callbacks point back to
 * private methods, which either edit this same list and re-emit it or fire one of the event
 * LiveData fields.
 */
package com.dalteza.fusionapplication.feature.proxy.cards

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.format.isBluetoothItem
import app.format.isLocationAccessItem
import app.format.isLocationItem
import app.format.notifyUpdate
import app.mobileaccess.MobileAccessTextButtonAdapterItem
import app.mobileaccess2.CardAdapterItem
import app.mobileaccess2.WarningAdapterItem
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreConfig
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.feature.mobileaccess.model.State
import com.dalteza.fusionapplication.feature.proxy.ProxyManager
import com.dalteza.fusionapplication.common.base.list.ListItem
import app.network.Resource

@HiltViewModel class ProxyCardsViewModel
@Inject
internal constructor(
    private val resourceWrapper: ResourceProvider,
    private val cbreConfig: CbreConfig
) : ViewModel() {

    private val _cardsState = MutableLiveData<Resource<List<ListItem<*>>>>()
    val cards: LiveData<Resource<List<ListItem<*>>>>
        get() = _cardsState

    private val _navigateBackEvent = MutableLiveData<Unit>()
    val navigateBackEvent: LiveData<Unit>
        get() = _navigateBackEvent

    private val _primaryActionEvent = MutableLiveData<Unit>()
    val primaryActionEvent: LiveData<Unit>
        get() = _primaryActionEvent

    private val _secondaryActionEvent = MutableLiveData<Unit>()
    val secondaryActionEvent: LiveData<Unit>
        get() = _secondaryActionEvent

    private val _contactSupportEvent = MutableLiveData<Unit>()
    val contactSupportEvent: LiveData<Unit>
        get() = _contactSupportEvent

    // Order kept by the methods below: the Bluetooth warning at index 0, other warnings after it,
    // then the cards, then the contact-support button.
    private val cardItems = arrayListOf<ListItem<*>>()
    // Defaults to STATE_ON, so the first refreshCards adds no Bluetooth warning.
    private var bleState = State.STATE_ON

    fun setBleState(bleState: State) {
        this.bleState = bleState
        refreshCards()
    }

    fun refresh() {
        refreshCards()
    }

    // A non-null count replaces any existing location warning, and null removes it. The cards and
    // the button are not rebuilt here, only by refreshCards.
    fun updateCountCard(count: Int?) {
        if (count != null) {
            cardItems.firstOrNull { it.isLocationItem() }?.let {
                cardItems.remove(it)
            }
            // The insert index is the warning count taken after the old item is removed. With a
            // Bluetooth warning and one other warning present, the index is 2, which puts the new
            // warning after them and before the cards.
            cardItems.add(
                cardItems.count { it is WarningAdapterItem },
                WarningAdapterItem.createLocationWarning(
                    descriptionId = count,
                    resources = resourceWrapper,
                    onAffirmativeClick = ::clearSecondaryAction,
                    onDismissClick = ::removeLocationCard,
                    noMargin = true
                )
            )
            _cardsState.value = Resource.Success(cardItems)
        } else {
            removeLocationCard()
        }
    }

    // Disabled access replaces any location-access warning, at the same position rule as
    // updateCountCard. Enabled access removes it.
    fun setAccessEnabled(enabled: Boolean) {
        if (!enabled) {
            cardItems.firstOrNull { it.isLocationAccessItem() }?.let {
                cardItems.remove(it)
            }
            cardItems.add(
                cardItems.count { it is WarningAdapterItem },
                WarningAdapterItem.createLocationServicesWarning(
                    resourceWrapper,
                    onAffirmativeClick = ::clearPrimaryAction,
                    onDismissClick = ::removeLocationAccessCard,
                    noMargin = true
                )
            )
            _cardsState.value = Resource.Success(cardItems)
        } else {
            removeLocationAccessCard()
        }
    }

    // Every call ends by re-emitting the list, even when nothing changed.
    private fun refreshCards() {
        // States other than ON and OFF leave the Bluetooth warning as it is.
        when (bleState) {
            State.STATE_ON -> {
                cardItems.firstOrNull { it.isBluetoothItem() }?.let {
                    cardItems.remove(it)
                }
            }
            State.STATE_OFF -> {
                // This guard stops repeated STATE_OFF calls from stacking duplicate Bluetooth
                // warnings.
                if (cardItems.none { it.isBluetoothItem() }) {
                    cardItems.add(
                        0,
                        WarningAdapterItem.createBluetoothWarning(
                            resourceWrapper,
                            ::navigateBack,
                            ::removeBluetoothCard,
                            noMargin = true
                        )
                    )
                }
            }
            else -> {}
        }

        // Cards are built only when none are present, so later refreshes reuse the existing items.
        // They are inserted after the warnings.
        if (cardItems.none { it is CardAdapterItem }) {
            cardItems.addAll(
                cardItems.count { it is WarningAdapterItem },
                ProxyManager.buildCards(cbreConfig)
            )
        }

        // Remove and always put Contact Support at the bottom.
        val contactSupportIndex = cardItems.indexOfFirst { it is MobileAccessTextButtonAdapterItem }
        // The button is absent on the first refresh, so nothing is removed then.
        if (contactSupportIndex >= 0) {
            cardItems.removeAt(contactSupportIndex)
        }

        // The onClick handler uses postValue rather than setting the value directly.
        cardItems.add(
            MobileAccessTextButtonAdapterItem(
                id = "ProxyContactSupport",
                label = resourceWrapper.getString(R.string.mobile_access_contact_support),
                onClick = { _contactSupportEvent.postValue(Unit) }
            )
        )

        _cardsState.value = Resource.Success(cardItems)
    }

    // Passed as the Bluetooth warning's dismiss callback. The Bluetooth warning returns after a
    // later STATE_OFF refresh.
    private fun removeBluetoothCard() {
        cardItems.firstOrNull { it.isBluetoothItem() }?.let {
            cardItems.remove(it)
        }
        _cardsState.value = Resource.Success(cardItems)
    }

    private fun removeLocationCard() {
        cardItems.firstOrNull { it.isLocationItem() }?.let {
            cardItems.remove(it)
        }
        _cardsState.value = Resource.Success(cardItems)
    }

    private fun removeLocationAccessCard() {
        cardItems.firstOrNull { it.isLocationAccessItem() }?.let {
            cardItems.remove(it)
        }
        _cardsState.value = Resource.Success(cardItems)
    }

    // Passed as the Bluetooth warning's other callback.
    private fun navigateBack() {
        _navigateBackEvent.value = Unit
    }

    // Passed as the affirmative callback of the location-services warning, and
    // clearSecondaryAction is passed for the location warning.
    private fun clearPrimaryAction() {
        _primaryActionEvent.notifyUpdate()
    }

    private fun clearSecondaryAction() {
        _secondaryActionEvent.notifyUpdate()
    }
}
