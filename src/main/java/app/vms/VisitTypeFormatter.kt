/*
 * Maps a visit type to its localized single or multiple visit label, and null to an empty string.
 * The when has no else, so a new enum value will not compile here until it is handled.
 */
package app.vms

import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.data.model.response.vms.VisitType

object VisitTypeFormatter {
    fun formatVisitType(type: VisitType?, resources: ResourceProvider) =
        when (type) {
            VisitType.SINGLE -> resources.getString(R.string.vms_single_visit)
            VisitType.MULTIPLE -> resources.getString(R.string.vms_multi_visit)
            null -> ""
        }
}
