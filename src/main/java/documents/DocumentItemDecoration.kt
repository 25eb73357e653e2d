/*
 * Spaces the document list items with the list_space dimension. The first item gets no top, left
 * or right gap.
 */
package documents

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.castellana200.castellana200.R

class DocumentItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view that has no adapter position yet leaves outRect untouched.
        if (position == RecyclerView.NO_POSITION) return

        val offset = view.resources.getDimension(R.dimen.list_space).toInt()
        outRect.top = if (position == 0) 0 else offset
        outRect.right = if (position == 0) 0 else offset
        outRect.left = if (position == 0) 0 else offset
        // The last item gets a bottom gap equal to its top gap: list_space normally, or 0 when it
        // is also position 0 in a one-item list.
        outRect.bottom = if (position == state.itemCount - 1) outRect.top else 0
    }
}
