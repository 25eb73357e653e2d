/*
 * Turns an invitation status into a localized label colored by outcome. Processing gets the
 * pending color, active gets the complete color, and both error and cancelled get the cancelled
 * color. Any other value, including null, yields an empty SpannableString.
 */
package app.vms

import android.text.SpannableString
import app.format.colored
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.data.model.response.vms.InvitationStatus

object InvitationStatusFormatter {
    fun format(status: InvitationStatus?, resources: ResourceWrapper) =
        when (status) {
            InvitationStatus.PROCESSING -> resources.getString(R.string.vms_status_processing)
                .colored(resources.getColor(R.color.status_pending))

            InvitationStatus.ACTIVE -> resources.getString(R.string.vms_status_active)
                .colored(resources.getColor(R.color.status_complete))

            InvitationStatus.ERROR -> resources.getString(R.string.vms_status_error)
                .colored(resources.getColor(R.color.status_cancelled))

            InvitationStatus.CANCELLED -> resources.getString(R.string.vms_status_cancelled)
                .colored(resources.getColor(R.color.status_cancelled))

            else -> SpannableString("")
        }
}
