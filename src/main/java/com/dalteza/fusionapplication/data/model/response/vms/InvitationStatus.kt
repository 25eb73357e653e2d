/*
 * Lists the states a visitor invitation can be in. Gson maps each lowercase server string onto its
 * constant.
 */
package com.dalteza.fusionapplication.data.model.response.vms

import com.google.gson.annotations.SerializedName

enum class InvitationStatus {
    @SerializedName("processing")
    PROCESSING,

    @SerializedName("active")
    ACTIVE,

    @SerializedName("cancelled")
    CANCELLED,

    @SerializedName("error")
    ERROR
}
