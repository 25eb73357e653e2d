package com.dalteza.fusionapplication.customview

/** Whether an image picker takes one image or several. */
enum class SelectMode {
    SINGLE,
    MULTI
}
