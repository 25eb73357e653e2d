/*
 * Renders one row holding a place-order button. bind sets the button label, routes clicks to the
 * supplied callback and applies the fake-disabled state when isEnabled is false. createBinding
 * supplies the binding that bind receives.
 */
package app.adapter.items

import android.view.View
import com.castellana200.castellana200.R
import app.ui.binding.PlaceOrderBinding
import com.dalteza.fusionapplication.common.base.list.ListItem

data class PlaceOrderAdapterItem(private val text: String,
                            private val isEnabled: Boolean,
                            private val onClick: () -> Unit) :
        ListItem<PlaceOrderBinding>() {

    /**
     * Constant value, so every instance reports the same itemId whatever its text or enabled
     * state.
     */
    private var stableId: String = "PlaceOrderViewModel"
    private var layoutRes: Int = R.layout.row_ordering_place_order

    override val itemId: String get() {
        return this.stableId
    }

    override val layoutId: Int get() {
        return this.layoutRes
    }

    override fun bind(viewBinding: PlaceOrderBinding, position: Int) {
        val button = viewBinding.placeOrderButton
        button.setOnClickListener { onClick() }
        button.text = text
        // The click listener is attached whether or not isEnabled is true; only the fake-disabled
        // flag reflects the state.
        button.setFakeDisabled(!isEnabled)
    }

    override fun createBinding(view: View): PlaceOrderBinding {
        return PlaceOrderBinding.bind(view)
    }
}
