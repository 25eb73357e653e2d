/*
 * Field kinds Gson reads from the JSON strings "checkbox" and "select".
 */
package com.dalteza.fusionapplication.data.model.response.customfields

import com.google.gson.annotations.SerializedName

enum class CustomFieldType {
    @SerializedName("checkbox")
    CHECKBOX,

    @SerializedName("select")
    SELECT
}
