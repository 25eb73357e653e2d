/*
 * Shows three buttons for a Bluetooth sensitivity level indexed 0 to 2 and reports the clicked
 * index through onButtonSelect. A first post fills the selected button, attaches click handlers
 * that restyle the group in place, and measures wrapped line counts. A second post then stretches
 * each button to fit the tallest.
 */
package bluetooth.ui

import android.view.View
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.ButtonStyle
import app.ui.binding.PriorityToggleBinding
import com.dalteza.fusionapplication.common.base.list.ListItem

data class BleSensitivityAdapterItem(
    private val selected: Int,
    private val onButtonSelect: (Int) -> Unit,
) : ListItem<PriorityToggleBinding>() {

    override val layoutId = R.layout.item_button_group
    override val itemId = "bluetooth_sensitivity"

    private var maxLineCount = 1

    override fun createBinding(view: View): PriorityToggleBinding {
        return PriorityToggleBinding.bind(view)
    }

    override fun bind(viewBinding: PriorityToggleBinding, position: Int) {
        val buttons = arrayListOf(
            viewBinding.buttonVeryLow,
            viewBinding.buttonLow,
            viewBinding.buttonNormal,
        )

        viewBinding.root.post {
            // Reset on each bind so the count reflects only the current labels.
            maxLineCount = 1
            buttons.forEachIndexed { index, button ->
                button.applyStyle(if (selected == index) ButtonStyle.FILLED else ButtonStyle.OUTLINED)
                button.setOnClickListener {
                    onButtonSelect.invoke(index)
                    // Restyles without a rebind; selected keeps the value the item was built with.
                    buttons.forEachIndexed { i, button -> button.applyStyle(if (i == index) ButtonStyle.FILLED else ButtonStyle.OUTLINED) }
                }

                button.setSingleLine(false)
                maxLineCount = maxOf(maxLineCount, button.lineCount)
            }
        }

        viewBinding.root.post {

            // update height to match largest button
            if (maxLineCount > 1) {
                for (button in buttons) {
                    // The original height is cached in the tag, so repeated binds don't compound.
                    // Example: 48 px base, lineHeight 20 and two lines give 68.
                    val baseHeight = (button.tag as? Int) ?: button.height.also { button.tag = it }
                    val height = baseHeight + button.lineHeight * (maxLineCount - 1)
                    button.setHeight(height)
                }
            }
        }
    }
}
