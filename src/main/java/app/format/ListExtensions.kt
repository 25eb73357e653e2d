package app.format

/** The index of [element] in this list, or null when the list does not hold it. */
fun <T> List<T>.indexOfOrNull(element: T): Int? = indexOf(element).takeIf { it >= 0 }
