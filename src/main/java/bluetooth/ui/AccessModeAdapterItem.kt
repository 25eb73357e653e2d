/*
 * Shows a picker for a Bluetooth scan mode. Three buttons choose hands-free, screen-on or
 * foreground-only scanning, and while hands-free is active two radio rows choose between low-power
 * and balanced background scanning. Each click reports the chosen mode through selectMode and then
 * calls updateViews, which redraws the button styles, radio states, row visibility and description
 * from that one mode. After binding, two posts on the root view first measure the buttons' wrapped
 * line counts and then stretch every button to fit the tallest.
 */
package bluetooth.ui

import android.view.View
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.ButtonStyle
import com.dalteza.fusionapplication.customview.CustomMaterialButton
import com.gallagher.security.mobileaccess.BluetoothScanMode
import app.ui.binding.AccessModeBinding
import com.dalteza.fusionapplication.common.base.list.ListItem

data class AccessModeAdapterItem(
    private val mode: BluetoothScanMode,
    private val selectMode: (BluetoothScanMode) -> Unit,
) : ListItem<AccessModeBinding>() {

    override val layoutId: Int = R.layout.view_gallagher_access_mode
    override val itemId: String = "access_mode"

    // setup list of buttons for the options
    private lateinit var buttons: Array<CustomMaterialButton>
    /**
     * Starts at 1, so buttons that all fit on one line keep their heights; the measuring pass only
     * raises it.
     */
    private var maxLineCount = 1

    override fun createBinding(view: View): AccessModeBinding = AccessModeBinding.bind(view)

    override fun bind(viewBinding: AccessModeBinding, position: Int) {
        buttons = arrayOf(
            viewBinding.handsFreeBtn,
            viewBinding.screenOnBtn,
            viewBinding.foregroundBtn,
        )

        // Runs before any listener is attached, so setting the radios here does not trigger
        // selectMode.
        updateViews(viewBinding, mode)

        // set up click listeners
        viewBinding.lightOption.setOnClickListener {
            // A row click only flips its radio, and the radio's listener does the selection, so a
            // row click and a direct radio tap take the same path. Unchecking does nothing because
            // the listener acts only when isChecked is true.
            viewBinding.lightOptionRadio.isChecked = !viewBinding.lightOptionRadio.isChecked
        }
        viewBinding.lightOptionRadio.setOnCheckedChangeListener { checkBox, isChecked ->
            if (isChecked) {
                val selected = BluetoothScanMode.BACKGROUND_LOW_POWER
                selectMode(selected)
                updateViews(viewBinding, selected)
            }
        }

        viewBinding.normalOption.setOnClickListener {
            viewBinding.normalOptionRadio.isChecked = !viewBinding.normalOptionRadio.isChecked
        }
        viewBinding.normalOptionRadio.setOnCheckedChangeListener { checkBox, isChecked ->
            if (isChecked) {
                val selected = BluetoothScanMode.BACKGROUND_BALANCED
                selectMode(selected)
                updateViews(viewBinding, selected)
            }
        }

        // Hands-free starts at low power; the radio rows then switch between low power and
        // balanced.
        viewBinding.handsFreeBtn.setOnClickListener {
            val selected = BluetoothScanMode.BACKGROUND_LOW_POWER
            selectMode(selected)
            updateViews(viewBinding, selected)
        }
        viewBinding.screenOnBtn.setOnClickListener {
            val selected = BluetoothScanMode.BACKGROUND_SCREEN_ON
            selectMode(selected)
            updateViews(viewBinding, selected)
        }
        viewBinding.foregroundBtn.setOnClickListener {
            val selected = BluetoothScanMode.FOREGROUND_ONLY
            selectMode(selected)
            updateViews(viewBinding, selected)
        }

        // measure line counts after layout, then grow all buttons to the tallest one
        viewBinding.root.post {
            for (button in buttons) {
                // Wrapping is allowed so long labels can break over lines before their count is
                // read.
                button.setSingleLine(false)
                maxLineCount = maxOf(maxLineCount, button.lineCount)
            }
        }
        // Posts on one view run in queue order, so this runs after the pass above has settled
        // maxLineCount.
        viewBinding.root.post {
            if (maxLineCount > 1) {
                for (button in buttons) {
                    // The first measured height is cached in the view's tag. A later bind then
                    // adds lines to the original height, not to an already stretched one.
                    val baseHeight = (button.tag as? Int) ?: button.height.also { button.tag = it }
                    // Example: base 48 px, lineHeight 20 and maxLineCount 3 give 48 + 20 × 2 = 88.
                    val height = baseHeight + button.lineHeight * (maxLineCount - 1)
                    button.setHeight(height)
                }
            }
        }
    }

    /**
     * Every view state comes from mode alone, so calling it again with the same mode gives the
     * same screen. The two radios never both end up checked because each is checked only for its
     * own mode.
     */
    private fun updateViews(p: AccessModeBinding, mode: BluetoothScanMode) {
        p.lightOption.visibility = if (isBackgroundOption(mode)) View.VISIBLE else View.GONE
        p.lightOptionRadio.isChecked = mode == BluetoothScanMode.BACKGROUND_LOW_POWER
        p.normalOption.visibility = if (isBackgroundOption(mode)) View.VISIBLE else View.GONE
        p.normalOptionRadio.isChecked = mode == BluetoothScanMode.BACKGROUND_BALANCED
        p.handsFreeBtn.applyStyle(
            if (isBackgroundOption(mode)) ButtonStyle.FILLED else ButtonStyle.OUTLINED
        )
        p.screenOnBtn.applyStyle(
            if (mode == BluetoothScanMode.BACKGROUND_SCREEN_ON) ButtonStyle.FILLED else ButtonStyle.OUTLINED
        )
        p.foregroundBtn.applyStyle(
            if (mode == BluetoothScanMode.FOREGROUND_ONLY) ButtonStyle.FILLED else ButtonStyle.OUTLINED
        )

        // set description text
        p.accessModeDescription.text = when (mode) {
            BluetoothScanMode.FOREGROUND_ONLY -> p.root.resources.getString(R.string.mobile_access_foreground_description)
            BluetoothScanMode.BACKGROUND_SCREEN_ON -> p.root.resources.getString(R.string.gallagher_screen_on_description)
            else -> p.root.resources.getString(R.string.mobile_access_hands_free_description)
        }
    }

    /**
     * True for low power, balanced and any other mode except screen-on and foreground-only.
     */
    private fun isBackgroundOption(mode: BluetoothScanMode): Boolean {
        return mode != BluetoothScanMode.BACKGROUND_SCREEN_ON && mode != BluetoothScanMode.FOREGROUND_ONLY
    }
}
