/*
 * Fills a visit invitation card. It shows an optional status label, a reference line built from
 * the id, and three icon rows for start time, end time and visit type with visitor count. Tapping
 * the card passes the invitation id back through onClick.
 */
package app.invitation

import android.view.View
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.customview.HeaderWithIconView
import com.dalteza.fusionapplication.data.model.response.vms.InvitationStatus
import app.ui.binding.VisitDetailsCardBinding
import app.vms.InvitationStatusFormatter
import com.dalteza.fusionapplication.common.base.list.ListItem

data class InvitationAdapterItem(
    private val id: String,
    private val status: InvitationStatus?,
    private val startDate: String,
    private val endDate: String,
    private val visitType: String,
    private val numVisitors: String,
    private val onClick: (String) -> Unit
) : ListItem<VisitDetailsCardBinding>() {

    override val layoutId: Int = R.layout.item_vms_invitation
    /**
     * The invitation id serves as the list identity, so items with the same id report the same
     * itemId even if other fields differ.
     */
    private var stableId: String = id

    override val itemId: String get() = stableId

    override fun bind(viewBinding: VisitDetailsCardBinding, position: Int) {
        val resources = viewBinding.root.resources
        viewBinding.root.setOnClickListener { onClick(id) }

        // The formatter runs even for a null status; the next line hides the label in that case.
        viewBinding.statusLabel.text = InvitationStatusFormatter.format(status, ResourceWrapper.getInstance())
        viewBinding.statusLabel.visibility = if (status != null) View.VISIBLE else View.GONE
        
        viewBinding.referenceLabel.text =
            resources.getString(R.string.vms_reference_number, id)

        viewBinding.startTimeRow.bind(
            resources.getString(R.string.vms_start_time),
            startDate,
            R.drawable.ic_start_time
        )
        viewBinding.endTimeRow.bind(
            resources.getString(R.string.vms_end_time),
            endDate,
            R.drawable.ic_end_time
        )
        // This row uses the visit type as its label and the visitor count as its value, unlike the
        // time rows, which take a resource title.
        viewBinding.visitTypeRow.bind(
            visitType,
            numVisitors,
            R.drawable.ic_user
        )
    }

    override fun createBinding(view: View): VisitDetailsCardBinding = VisitDetailsCardBinding.bind(view)
}
