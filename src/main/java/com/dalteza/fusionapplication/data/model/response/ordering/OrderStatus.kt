/*
 * Order states that Gson reads from eight lowercase strings, "received" through "refunded";
 * OrderHistoryModel.status holds one of them.
 */
package com.dalteza.fusionapplication.data.model.response.ordering

import com.google.gson.annotations.SerializedName

enum class OrderStatus {
    @SerializedName("received")
    RECEIVED,

    @SerializedName("paid")
    PAID,

    @SerializedName("preparing")
    PREPARING,

    @SerializedName("pending")
    PENDING,

    @SerializedName("complete")
    COMPLETE,

    @SerializedName("cancelled")
    CANCELLED,

    @SerializedName("rejected")
    REJECTED,

    @SerializedName("refunded")
    REFUNDED
}
