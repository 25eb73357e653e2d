/*
 * A list row that pairs a name with an already formatted cost string, optionally bolding either
 * one and tinting the cost.
 */
package app.cart

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.view.View
import androidx.core.text.bold
import androidx.core.text.color
import com.castellana200.castellana200.R
import app.ui.binding.AddonBinding
import app.format.buildSpanned
import app.format.toBold

data class CartProductGeneralAdapterItem(
    private val id: String,
    private val name: String,
    val cost: String,
    private val isTitleBold: Boolean = false,
    private val isCostBold: Boolean = false,
    val costColor: Int? = null
): ListItem<AddonBinding>() {

    override var itemId: String = id
    override var layoutId: Int = R.layout.row_cart_general_adapter_item

    override fun createBinding(view: View) = AddonBinding.bind(view)

    override fun bind(viewBinding: AddonBinding, position: Int) = with(viewBinding) {
        addonTitle.text = if (isTitleBold) name.toBold() else name
        // costColor is treated as a color resource id and resolved with getColor. When both flags
        // apply, the bold span is nested inside the color span; otherwise only one style or the
        // plain string is used.
        addonCost.text = when {
            isCostBold && costColor != null -> buildSpanned {
                color(root.context.getColor(costColor)) { bold { append(cost) } }
            }
            isCostBold -> cost.toBold()
            costColor != null -> buildSpanned {
                color(root.context.getColor(costColor)) { append(cost) }
            }
            else -> cost
        }
    }
}
