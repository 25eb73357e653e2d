package com.dalteza.fusionapplication.feature.filter

import com.dalteza.fusionapplication.feature.filter.model.FilterSection

/** Told the items that pass the chosen filters, in the chosen order, and the sections as chosen. */
abstract class FilterListener<T> {
    abstract fun onFilterApplied(filteredData: List<T>, filterSections: MutableList<FilterSection<T>>)
}
