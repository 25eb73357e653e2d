/*
 * Shows a list of ListItems by letting each item pick its own layout and binding. The view type is
 * the item's layout id, a holder is inflated from that layout, and the item at each position binds
 * it. setItems redraws every row, while updateItems diffs the old and new snapshots.
 */
package com.dalteza.fusionapplication.common.base.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** RecyclerView adapter of [ListItem]s; the layout of each item is its view type. */
class ItemAdapter : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

    var items: List<ListItem<*>> = emptyList()
        private set

    fun setItems(items: List<ListItem<*>>) {
        // toList makes a copy, so later changes to the caller's list do not reach the adapter
        // until another call.
        this.items = items.toList()
        notifyDataSetChanged()
    }

    /** Replaces the items, notifying only the rows whose id or content changed. */
    fun updateItems(items: List<ListItem<*>>) {
        val old = this.items
        val new = items.toList()
        this.items = new
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = new.size
            // Two rows are the same row only when both their layout and their itemId match.
            // Content uses equals, which ListItem does not override.
            override fun areItemsTheSame(o: Int, n: Int) =
                old[o].layoutId == new[n].layoutId && old[o].itemId == new[n].itemId
            override fun areContentsTheSame(o: Int, n: Int) = old[o] == new[n]
        }).dispatchUpdatesTo(this)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].layoutId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // Any item with this layout id builds the binding. first throws NoSuchElementException if
        // no item in the current list has it.
        return ItemViewHolder(items.first { it.layoutId == viewType }.createBinding(view))
    }

    /**
     * The cast relies on every item with a given layout creating the same binding type as the item
     * that built the holder.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        (items[position] as ListItem<ViewBinding>).bind(holder.binding, position)
    }

    class ItemViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
}
