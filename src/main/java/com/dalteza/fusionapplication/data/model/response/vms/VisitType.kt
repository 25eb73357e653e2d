package com.dalteza.fusionapplication.data.model.response.vms

import com.google.gson.annotations.SerializedName

/** label is the value the server takes and sends. */
enum class VisitType(val label: String) {
    @SerializedName("single")
    SINGLE("single"),

    @SerializedName("multiple")
    MULTIPLE("multiple")
}
