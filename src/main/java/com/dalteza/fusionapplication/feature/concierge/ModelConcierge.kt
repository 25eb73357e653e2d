package com.dalteza.fusionapplication.feature.concierge

import android.os.Parcelable
import com.dalteza.fusionapplication.data.model.ExternalLinks
import com.dalteza.fusionapplication.data.model.response.concierge.ConciergeSubscription
import com.dalteza.fusionapplication.data.model.response.customfields.CustomField
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * The concierge services of a building (or one category), with the text shown above them and the
 * requester's contact details that the request form shows read-only.
 */
@Parcelize
class ModelConcierge(
    @JvmField @SerializedName("header_text") var headerText: String? = null,
    @JvmField @SerializedName("services") var listConcierge: ArrayList<Service> = ArrayList(),
    @JvmField var name: String? = null,
    @JvmField var company: String? = null,
    @JvmField var mobile: String? = null,
    @JvmField var email: String? = null
) : Parcelable {

    /** One service: how it is shown, the fields its request form asks for, and its plans. */
    @Parcelize
    class Service(
        @JvmField @SerializedName("service_id") var serviceID: String? = null,
        @JvmField var title: String? = null,
        @JvmField var description: String? = null,
        @JvmField var summary: String? = null,
        @JvmField @SerializedName("image_url") var imageURL: String? = null,
        @JvmField @SerializedName("images") var listImages: ArrayList<String> = ArrayList(),
        @JvmField @SerializedName("button_text") var buttonText: String? = null,
        @JvmField @SerializedName("read_only") var readOnly: String? = null,
        @JvmField var mode: String = "",
        @JvmField @SerializedName("require_approval") var requireApproval: Boolean = false,
        @JvmField @SerializedName("currency_symbol") var currencySymbol: String? = null,
        @JvmField @SerializedName("external_links") var externalLinks: ExternalLinks? = null,
        @JvmField @SerializedName("fields") var listFields: ArrayList<CustomField> = ArrayList(),
        @JvmField var subscriptions: @RawValue ArrayList<ConciergeSubscription> = ArrayList()
    ) : Parcelable
}
