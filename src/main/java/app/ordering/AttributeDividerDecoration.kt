package app.ordering

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a divider under each row of a menu or attribute list, inset by the given paddings; no
 * divider under the last row or above a row of another kind (a section header).
 */
class AttributeDividerDecoration(
    private val items: List<Any?>,
    private val divider: Drawable,
    private val paddingStart: Int = 0,
    private val paddingEnd: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= items.size - 1) continue
            if (items[position]?.javaClass != items[position + 1]?.javaClass) continue
            val top = child.bottom
            divider.setBounds(parent.paddingLeft + paddingStart, top,
                parent.width - parent.paddingRight - paddingEnd, top + divider.intrinsicHeight.coerceAtLeast(1))
            divider.draw(canvas)
        }
    }
}
