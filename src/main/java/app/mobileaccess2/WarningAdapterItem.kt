/*
 * Builds list rows that show a warning with a dismiss action and an affirmative button. The
 * companion's factories give each warning kind a fixed itemId, a description string resource and
 * an affirmative label read through ResourceProvider. createBinding optionally removes the side
 * margins when the binding is created, and bind then sets the label, the button text and both
 * click handlers.
 */
package app.mobileaccess2

import android.view.View
import android.view.ViewGroup
import com.dalteza.fusionapplication.common.base.list.ListItem
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.ResourceProvider
import app.ui.binding.WarningItemBinding

/**
 * itemId is part of this data class's equality, and each factory passes one literal id, so two
 * warnings of the same kind share an id.
 */
data class WarningAdapterItem(
    override var itemId: String,
    private val descriptionId: Int,
    private val noMargin: Boolean,
    private val affirmative: String,
    private val onDismissClick: () -> Unit,
    private val onAffirmativeClick: () -> Unit,
) : ListItem<WarningItemBinding>() {

    override val layoutId = R.layout.item_warning

    override fun bind(viewBinding: WarningItemBinding, position: Int) {
        // The description is resolved with getText from the view's own context, so it stays a
        // CharSequence, while the button label was already turned into a String by the factory.
        viewBinding.warningView.label = viewBinding.root.context.getText(descriptionId)
        viewBinding.warningView.apply {
            setButtons(affirmative)
            // Both listeners are set on every bind, so a rebound view calls the callbacks of the
            // item now bound to it.
            onPositiveClick = View.OnClickListener { onAffirmativeClick.invoke() }
            onNegativeClick = View.OnClickListener { onDismissClick.invoke() }
        }
    }

    override fun createBinding(view: View): WarningItemBinding {
        val binding = WarningItemBinding.bind(view)
        // Drop the horizontal margins so the warning spans the full width
        if (noMargin) {
            // Nothing changes when the root has no layout params yet or they are not
            // MarginLayoutParams, and the margins are only cleared here, not in bind.
            binding.root.layoutParams?.let { layoutParams ->
                (layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart = 0
                (binding.root.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd = 0
            }
        }
        return binding
    }

    /**
     * Only createLocationWarning takes its description id from the caller, and only
     * createNfcWarning has a default for noMargin (false). The two location factories use the same
     * affirmative label.
     */
    companion object WarningItemFactory {

        fun createNfcWarning(
            resources: ResourceProvider,
            onDismissClick: () -> Unit,
            onAffirmativeClick: () -> Unit,
            noMargin: Boolean = false,
        ) = WarningAdapterItem(
            "nfc_item",
            R.string.mobile_access_nfc_warning,
            noMargin,
            resources.getString(R.string.mobile_access_enable_nfc),
            onDismissClick,
            onAffirmativeClick
        )

        fun createLocationWarning(
            descriptionId: Int,
            resources: ResourceProvider,
            onDismissClick: () -> Unit,
            onAffirmativeClick: () -> Unit,
            noMargin: Boolean
        ) = WarningAdapterItem(
            "location_item",
            descriptionId,
            noMargin,
            resources.getString(R.string.mobile_access_enable_now),
            onDismissClick,
            onAffirmativeClick
        )

        fun createLocationServicesWarning(
            resources: ResourceProvider,
            onDismissClick: () -> Unit,
            onAffirmativeClick: () -> Unit,
            noMargin: Boolean
        ) = WarningAdapterItem(
            "location_access_item",
            R.string.mobile_access_location_services_warning,
            noMargin,
            resources.getString(R.string.mobile_access_enable_now),
            onDismissClick,
            onAffirmativeClick
        )

        fun createBluetoothWarning(
            resources: ResourceProvider,
            onDismissClick: () -> Unit,
            onAffirmativeClick: () -> Unit,
            noMargin: Boolean
        ) = WarningAdapterItem(
            "bluetooth_item",
            R.string.mobile_access_bluetooth_warning,
            noMargin,
            resources.getString(R.string.mobile_access_enable_bluetooth),
            onDismissClick,
            onAffirmativeClick
        )
    }
}
