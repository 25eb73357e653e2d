package com.dalteza.fusionapplication.customview

/** The styles of [CustomMaterialButton]; [typeInt] is the value of the button's typestyle attribute. */
enum class ButtonStyle(val typeInt: Int) {
    FILLED(0),
    OUTLINED(1),
    TEXT(2),
    SMALL(3),
    DESTRUCTIVE(4),
    TOGGLE_FILLED(5),
    TOGGLE_OUTLINE(6),
    WALK_THROUGH(7);

    companion object {
        /** An unknown value gives [FILLED]. */
        @JvmStatic
        fun fromTypeInt(type: Int): ButtonStyle = values().firstOrNull { it.typeInt == type } ?: FILLED
    }
}
