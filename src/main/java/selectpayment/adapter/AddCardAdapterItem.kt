/*
 * Supplies the list row that starts adding a card: it binds row_add_credit_card through
 * CardDigitsBinding and forwards any tap on the row to the stored callback.
 */
package selectpayment.adapter

import android.view.View
import app.ui.binding.CardDigitsBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.list.ListItem

/**
 * "Add card" row. A click anywhere on the row calls [onClicked].
 */
data class AddCardAdapterItem(
        private val onClicked: () -> Unit
) : ListItem<CardDigitsBinding>() {

    /**
     * Constant id, so every instance reports the same id.
     */
    override val itemId = "AddCard"
    override val layoutId: Int = R.layout.row_add_credit_card

    override fun createBinding(view: View): CardDigitsBinding = CardDigitsBinding.bind(view)

    override fun bind(viewBinding: CardDigitsBinding, position: Int): Unit = with(viewBinding) {
        root.setOnClickListener { onClicked() }
    }
}
