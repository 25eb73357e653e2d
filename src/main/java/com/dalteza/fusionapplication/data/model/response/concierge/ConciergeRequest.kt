/*
 * Holds one concierge request as Gson fills it from JSON, with each property bound to the
 * snake_case key named in its SerializedName. It turns parts of the request into display text and
 * colours through the passed ResourceProvider. Serializable lets the whole object be passed
 * between components, and the display methods read only id, currentState and requestedOn.
 */
package com.dalteza.fusionapplication.data.model.response.concierge

import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.data.model.response.customfields.CompletedCustomField
import com.dalteza.fusionapplication.utility.DateTimeUtil

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Locale

class ConciergeRequest : Serializable {
    @SerializedName("id")
    val id: Int = 0

    @SerializedName("qrcode")
    val qrcode: String? = null

    @SerializedName("current_state_label")
    val currentStateLabel: String? = null

    /**
     * Gson sets this from the current_state string, and a value matching none of RequestState's
     * names is left null.
     */
    @SerializedName("current_state")
    private val currentState: RequestState? = null

    @SerializedName("requestedon")
    private val requestedOn: String? = null

    @SerializedName("service_type")
    private val serviceType: String? = null

    @SerializedName("service")
    val service: Service? = null

    @SerializedName("capture_fields")
    val captureFields: List<CompletedCustomField>? = null

    @SerializedName("subscription")
    val subscription: SubscriptionDetails? = null

    @SerializedName("pending_approval")
    private val pendingApproval = false

    /**
     * Resolves the state's colour resource, falling back to R.color.text_color when the state is
     * null.
     */
    fun currentStateColour(resources: ResourceProvider): Int {
        return resources.getColor(this.currentState?.colour ?: R.color.text_color)
    }

    fun formatReferenceNumber(resources: ResourceProvider): String {
        return resources.getFormattedString(R.string.reference_num, this.id)
    }

    /**
     * Parses requestedOn as yyyy-MM-dd HH:mm:ss in US locale so parsing does not vary by device.
     * It then rewrites the date with the pattern chosen from dateFormats in the default locale and
     * puts it into the requested_on string.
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
