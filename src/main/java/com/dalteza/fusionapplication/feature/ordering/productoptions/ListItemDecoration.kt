package com.dalteza.fusionapplication.feature.ordering.productoptions

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a line under each row of the product options list: an inset line between rows of the same
 * kind (options of one group), a full-width line where a new kind of row (a group header) follows.
 */
class ListItemDecoration(
    private val items: List<Any?>,
    private val dividerAfter: Drawable,
    private val dividerBefore: Drawable,
    private val paddingStart: Int,
    private val paddingEnd: Int
) : RecyclerView.ItemDecoration() {

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= items.size - 1) continue
            val sameKind = items[position]?.javaClass == items[position + 1]?.javaClass
            val divider = if (sameKind) dividerAfter else dividerBefore
            val left = parent.paddingLeft + if (sameKind) paddingStart else 0
            val right = parent.width - parent.paddingRight - if (sameKind) paddingEnd else 0
            val top = child.bottom
            divider.setBounds(left, top, right, top + divider.intrinsicHeight.coerceAtLeast(1))
            divider.draw(canvas)
        }
    }
}
