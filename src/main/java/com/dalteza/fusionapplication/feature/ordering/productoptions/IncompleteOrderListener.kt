package com.dalteza.fusionapplication.feature.ordering.productoptions

import app.ordering.CartManager
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.feature.ordering.model.CartProduct

/**
 * The cart holds another vendor's products: confirming starts a new cart with this vendor's
 * product; otherwise the cart stays as it is.
 */
internal class IncompleteOrderListener(
    private val cartProduct: CartProduct,
    private val context: ProductOptionsFragment
) : CbreModalDialog.ModalListener {
    override fun onConfirm() {
        CartManager.setState(arrayListOf())
        CartManager.setStateVendor(CartManager.getVendor())
        CartManager.addStateProduct(cartProduct)
        context.requireActivity().onBackPressed()
    }
}
