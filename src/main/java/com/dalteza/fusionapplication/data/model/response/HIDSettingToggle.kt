package com.dalteza.fusionapplication.data.model.response

import com.google.gson.annotations.SerializedName

/** Who may switch a HID feature: always on, always off, or the user. */
enum class HIDSettingToggle {
    @SerializedName("on")
    ON,

    @SerializedName("off")
    OFF,

    @SerializedName("user")
    USER
}
