/*
 * Renders one additive option as a quantity counter whose add and remove buttons change a local
 * count and report each new value, with the item id, through onAmountChanged. A sold-out product
 * shows zero in the disabled colour and cannot be added to.
 */
package adapter.items

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.view.View
import androidx.core.content.ContextCompat
import app.ui.binding.CounterBinding
import com.castellana200.castellana200.R
import app.format.colorText
import kotlin.math.max

data class AdditiveOptionAdapterItem(
    val id: String,
    val count: Int,
    val isProductSoldOut: Boolean,
    val onAmountChanged: (String, Int) -> Unit
) : ListItem<CounterBinding>() {
    interface Callback {
        fun onUpdateQuantity(itemId: String, count: Int)
    }


    override val itemId: String
        get() = id
    override val layoutId: Int
        get() = R.layout.row_additive_option

    override fun bind(viewBinding: CounterBinding, position: Int) {
        // This is a local copy that the click listeners below capture and change. The data class
        // count never changes, so the owner learns new values only through onAmountChanged.
        var count = if (isProductSoldOut) {
            0
        } else {
            this.count
        }
        with(viewBinding) {
            countLabel.text = if (isProductSoldOut) {
                count.toString().colorText(
                    ContextCompat.getColor(this.root.context, R.color.disabled_text_color)
                )
            } else {
                count.toString()
            }

            removeBtn.isEnabled = count > 1
            removeBtn.setOnClickListener {
                // The count has a floor of 1: from 3 it becomes 2, and from 1 it stays 1 and still
                // reports 1.
                count = max(count - 1, 1)
                countLabel.text = count.toString()
                onAmountChanged(id, count)
            }

            addBtn.isEnabled = !isProductSoldOut
            addBtn.setOnClickListener {
                count += 1
                countLabel.text = count.toString()
                onAmountChanged(id, count)
            }
        }
    }

    override fun createBinding(view: View) = CounterBinding.bind(view)
}
