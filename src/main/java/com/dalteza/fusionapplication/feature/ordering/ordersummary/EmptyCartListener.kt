package com.dalteza.fusionapplication.feature.ordering.ordersummary

import app.ordering.CartManager
import com.dalteza.fusionapplication.common.CbreModalDialog

/** Confirming the empty-cart dialog reports the removed products, empties the cart and leaves. */
internal class EmptyCartListener(
    private val removedIds: List<String>,
    private val fragment: OrderSummaryFragment
) : CbreModalDialog.ModalListener {
    override fun onConfirm() {
        removedIds.forEach { fragment.sendRemoveCartToAnalytics(it) }
        CartManager.setCartProducts(emptyList())
        fragment.presentExitScreen()
    }
}
