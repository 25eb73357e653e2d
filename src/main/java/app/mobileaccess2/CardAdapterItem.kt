/*
 * Shows one card entry in a list: the item holds an id and four label texts, and bind copies them
 * into the card's views, where subtitle and title are set as given while the count and registered
 * date go through setTextOrGone.
 */
package app.mobileaccess2

import android.view.View
import com.dalteza.fusionapplication.common.base.list.ListItem
import app.format.setTextOrGone
import app.ui.binding.BluetoothCardBinding
import com.castellana200.castellana200.R

data class CardAdapterItem(
    private val id: String,
    private val subtitle: String,
    private val credentialCount: String?,
    private val title: String,
    private val registeredDate: String?,
) : ListItem<BluetoothCardBinding>() {

    override val layoutId = R.layout.item_mobile_access_card
    /**
     * itemId reads this copy of id, which is set once at construction and never reassigned here.
     */
    private var currentId: String = id
    override val itemId get() = currentId

    override fun bind(viewBinding: BluetoothCardBinding, position: Int) {
        viewBinding.subtitleLabel.text = subtitle
        viewBinding.countLabel.setTextOrGone(credentialCount)
        viewBinding.titleLabel.text = title
        viewBinding.registeredDateLabel.setTextOrGone(registeredDate)
    }

    override fun createBinding(view: View) = BluetoothCardBinding.bind(view)
}
