package com.dalteza.fusionapplication.feature.proxy.cards

import com.dalteza.fusionapplication.feature.mobileaccess.model.State

/** Location services turned on or off: the cards screen shows or drops its location-access warning. */
class ProxyCardsLocationListener(private val viewModel: ProxyCardsViewModel) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) = viewModel.setAccessEnabled(enabled)
}

/** Bluetooth state changes: the cards screen shows or drops its Bluetooth warning. */
class ProxyCardsBluetoothListener(private val viewModel: ProxyCardsViewModel) : (State) -> Unit {
    override fun invoke(state: State) = viewModel.setBleState(state)
}
