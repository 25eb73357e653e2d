/*
 * RecyclerView decoration for linear lists. Along the scroll axis it puts a gap before each item
 * and the same gap after the last item. It can also put that gap on both sides of the cross axis.
 */
package com.dalteza.fusionapplication.customview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.castellana200.castellana200.R

class SpacingItemDecoration @JvmOverloads constructor(
        private val spacing: Int = 0,
        private val includeSides: Boolean = false,
        private val includeEnds: Boolean = false)
    : RecyclerView.ItemDecoration() {

    /**
     * A spacing of 0 makes getItemOffsets fall back to the list_space dimension.
     */
    constructor(includeSides: Boolean) : this(0, includeSides, false)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = when {
            spacing != 0 -> spacing
            else -> view.resources.getDimension(R.dimen.list_space).toInt()
        }

        // View.NO_ID is -1, the same value getChildAdapterPosition returns for a view with no
        // adapter position. Such a view gets no offsets unless includeEnds is set.
        val position = parent.getChildAdapterPosition(view)
        if (position == View.NO_ID && !includeEnds)
            return

        when ((parent.layoutManager as LinearLayoutManager).orientation) {
            LinearLayoutManager.HORIZONTAL -> {
                outRect.left = space
                // With 5 items, position 4 also gets the gap on the right, so the row ends with
                // the same gap it starts with.
                if (position == state.itemCount - 1) {
                    outRect.right = outRect.left
                }
                if (includeSides) {
                    outRect.top = space
                    outRect.bottom = space
                }
            }
            LinearLayoutManager.VERTICAL -> {
                outRect.top = space
                // The same rule holds vertically: the last item copies its top gap to its bottom.
                if (position == state.itemCount - 1) {
                    outRect.bottom = outRect.top
                }
                if (includeSides) {
                    outRect.left = space
                    outRect.right = space
                }
            }
        }
    }
}
