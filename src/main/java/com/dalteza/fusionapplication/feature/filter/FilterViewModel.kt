/*
 * Builds the filter sheet's rows from the sections given to setInputs and republishes them
 * whenever an option is tapped. confirm then applies every selected option to the input items and
 * publishes the result together with the sections. Selection state lives on the options
 * themselves, so the sections handed back carry the user's choices.
 */
package com.dalteza.fusionapplication.feature.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.filter.FilterRadioItem
import app.menu.items.SectionHeaderItem
import com.dalteza.fusionapplication.common.base.list.ListItem
import com.dalteza.fusionapplication.feature.filter.model.FilterOption
import com.dalteza.fusionapplication.feature.filter.model.FilterSection

/**
 * The filter sheet's rows (a header per section, a radio row per option) and, on confirm, the
 * items that pass the selected filters sorted by the selected order.
 */
class FilterViewModel<T> : ViewModel() {

    private val items = MutableLiveData<List<ListItem<*>>>()
    private val results = MutableLiveData<Pair<List<T>, MutableList<FilterSection<T>>>>()
    private var inputs: List<T> = emptyList()
    private var sections: MutableList<FilterSection<T>> = mutableListOf()

    fun items(): LiveData<List<ListItem<*>>> = items
    fun results(): LiveData<Pair<List<T>, MutableList<FilterSection<T>>>> = results

    fun setInputs(items: List<T>, filterSections: List<FilterSection<T>>) {
        inputs = items
        sections = filterSections.toMutableList()
        publishItems()
    }

    fun confirm() {
        var output = inputs
        // Options apply in section order, then option order. A filter narrows the current list and
        // a sort reorders it. A sort applied before a filter still holds, because filter keeps the
        // relative order. With nothing selected, the inputs come back unchanged.
        sections.flatMap { it.options }.filter { it.isSelected }.forEach { option ->
            output = when (option) {
                is FilterOption.SingleSelectFilterOption -> output.filter(option.predicate)
                is FilterOption.SortOption -> output.sortedWith(option.comparator)
            }
        }
        results.value = output to sections
    }

    private fun select(section: FilterSection<T>, selected: FilterOption<T>) {
        // Options are compared by identity, so exactly the tapped option ends up selected in its
        // section, even if another option is equal to it.
        section.options.forEach { it.isSelected = it === selected }
        publishItems()
    }

    private fun publishItems() {
        items.value = sections.flatMap { section ->
            listOf<ListItem<*>>(SectionHeaderItem(section.title)) +
                section.options.map { option -> FilterRadioItem(option) { select(section, it) } }
        }
    }
}
