package com.dalteza.fusionapplication.data.model.response.settings

/** An interest group; a checkbox group allows several children, a select group one. */
data class Group(
    val id: String?,
    val name: String?,
    val isCheckbox: Boolean,
    val children: List<Child>?,
) {
    data class Child(
        val id: String,
        val name: String,
        val isSelected: Boolean,
    )
}
