package com.dalteza.fusionapplication.feature.filter.model

import java.io.Serializable

/** One choice of a filter sheet: a filter that keeps matching items, or an order to sort them in. */
sealed class FilterOption<T>(val label: String, var isSelected: Boolean) : Serializable {

    class SingleSelectFilterOption<T>(
        title: String,
        isSelected: Boolean,
        val predicate: (T) -> Boolean
    ) : FilterOption<T>(title, isSelected)

    class SortOption<T>(
        title: String,
        isSelected: Boolean,
        val comparator: Comparator<T>
    ) : FilterOption<T>(title, isSelected)
}

/** A titled group of options of which one is selected. */
class FilterSection<T>(val title: String, val options: List<FilterOption<T>>) : Serializable
