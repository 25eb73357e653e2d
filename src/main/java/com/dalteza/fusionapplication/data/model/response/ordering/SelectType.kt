/*
 * Whether one item or several of an Option may be chosen; Gson reads "single" and "multi".
 */
package com.dalteza.fusionapplication.data.model.response.ordering

import com.google.gson.annotations.SerializedName

enum class SelectType {
    @SerializedName("single")
    SINGLE,

    @SerializedName("multi")
    MULTI
}
