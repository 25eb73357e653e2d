package com.dalteza.fusionapplication.data.model.response.concierge

import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.data.model.response.customfields.CompletedCustomField
import com.dalteza.fusionapplication.utility.DateTimeUtil

import dh.c_2

import java.io.Serializable
import java.util.Locale

class ConciergeRequest : Serializable {
    @c_2("id")
    val id: Int = 0

    @c_2("qrcode")
    val qrcode: String? = null

    @c_2("current_state_label")
    val currentStateLabel: String? = null

    @c_2("current_state")
    private val currentState: RequestState? = null

    @c_2("requestedon")
    private val requestedOn: String? = null

    @c_2("service_type")
    private val serviceType: String? = null

    @c_2("service")
    val service: Service? = null

    @c_2("capture_fields")
    val captureFields: List<CompletedCustomField>? = null

    @c_2("subscription")
    val subscription: SubscriptionDetails? = null

    @c_2("pending_approval")
    private val pendingApproval = false

    /**
     * Falls back to R.color.text_color when the current state is null.
     */
    fun currentStateColour(resources: ResourceProvider): Int {
        return resources.getColor(this.currentState?.colour ?: R.color.text_color)
    }

    /**
     * The reference shown is the raw id, which defaults to 0.
     */
    fun formatReferenceNumber(resources: ResourceProvider): String {
        return resources.getFormattedString(R.string.reference_num, this.id)
    }

    /**
     * The stored value is parsed as "yyyy-MM-dd HH:mm:ss" in Locale.US so that parsing does not
     * depend on the device locale. It is then shown in the user's chosen pattern in the default
     * locale.
     */
    fun formatRequestedOn(resources: ResourceProvider, dateFormats: DateFormats): String {
        return resources.getFormattedString(R.string.requested_on,
                DateTimeUtil.convertBetweenDateFormat(
                        this.requestedOn,
                        "yyyy-MM-dd HH:mm:ss",
                        Locale.US,
                        DateTimeUtil.getDatePattern(dateFormats),
                        Locale.getDefault()
                )
        )
    }

}
