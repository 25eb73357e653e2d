package com.dalteza.fusionapplication.customview.formfields

/**
 * One option of a selection, radio or checkbox field: its id, label, optional description and
 * price, the most that may be ordered of it, whether it is chosen and whether it can be chosen.
 */
class QuantityPriceOption @JvmOverloads constructor(
    val id: Int,
    val name: String,
    val description: String? = null,
    val price: Float? = null,
    val maxQuantity: Int? = null,
    var isSelected: Boolean = false,
    val isEnabled: Boolean = true
) {
    constructor(name: String) : this(0, name)

    constructor(name: String, isSelected: Boolean) : this(0, name, isSelected = isSelected)

    constructor(id: Int, name: String, isSelected: Boolean) : this(id, name, null, isSelected = isSelected)

    constructor(name: String, description: String?, price: Float?) : this(0, name, description, price)

    constructor(id: Int, name: String, description: String?, price: Float?, isEnabled: Boolean) :
        this(id, name, description, price, null, isEnabled = isEnabled)

    val title: String get() = name

    val label: String get() = name

    /** Extra text shown under the option's title. */
    var details: String? = null
}
