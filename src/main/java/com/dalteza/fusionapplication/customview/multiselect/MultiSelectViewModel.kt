/*
 * Turns the selectables into list rows, an optional header and then one checkbox row per item, and
 * publishes them through LiveData. Checkbox toggles come back through onSelect, which updates only
 * the private selectables list. That way getSelectedItems reflects the ticks without the rows
 * being rebuilt.
 */
package com.dalteza.fusionapplication.customview.multiselect

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalteza.fusionapplication.common.base.list.ListItem
import com.dalteza.fusionapplication.customview.FilterHeaderRow
import com.dalteza.fusionapplication.customview.multiselect.MultiSelectBottomSheet.Selectable

/** The rows of a [MultiSelectBottomSheet]: a title, then one checkbox per choice, tracking what is ticked. */
class MultiSelectViewModel : ViewModel() {
    private var selectables: List<Selectable> = emptyList()

    private val _items = MutableLiveData<List<ListItem<*>>>()
    val items: LiveData<List<ListItem<*>>> = _items

    fun setInputs(items: List<Selectable>, title: String?) {
        selectables = items
        val rows = mutableListOf<ListItem<*>>()
        // A null title means no header row, so the checkbox rows start at index zero.
        title?.let { rows.add(FilterHeaderRow(it)) }
        items.forEach { rows.add(FilterCheckboxItem(it.id, it.label, it.isSelected, ::onSelect)) }
        _items.value = rows
    }

    fun getSelectedItems(): List<Selectable> = selectables.filter { it.isSelected }

    private fun onSelect(id: String, checked: Boolean) {
        // Items are replaced with copies rather than changed in place; if two share an id, both
        // are updated.
        selectables = selectables.map { if (it.id == id) it.copy(isSelected = checked) else it }
    }
}
