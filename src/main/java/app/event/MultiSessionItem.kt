package app.event

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.format.hasText
import app.format.setAdapterItems
import com.dalteza.fusionapplication.common.base.list.ListItem
import app.ui.binding.MultiSessionBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.SpacingItemDecoration

/**
 * View model as [ListItem] implementation for a list of [EventSessionItem].
 * This ViewModel is expected to create a view with [R.layout.view_event_multi_session], which is
 * a list of views each with [R.layout.item_event_session] layout.
 *
 * @property sessions The data that is to be used to populate the item views.
 * @property selectedPosition An index for [sessions], indicating what item should be
 * highlighted/selected on view setup.
 */
data class MultiSessionItem(
    private val sessions: List<EventSessionItem>,
    private var selectedPosition: Int
) : ListItem<MultiSessionBinding>() {
    override val itemId: String = "event_multi_session" // A safe (immutable) singleton ID
    override val layoutId: Int = R.layout.view_event_multi_session

    /**
     * This keeps the last bound list so that selectSession can re-select sessions after binding.
     */
    private var recyclerView: RecyclerView? = null

    override fun bind(viewBinding: MultiSessionBinding, position: Int) {
        recyclerView = viewBinding.multiSessionList
        // The decoration is added only while the list has no adapter, so rebinding a view that
        // already has one does not stack the spacing.
        if (viewBinding.multiSessionList.adapter == null) {
            viewBinding.multiSessionList.addItemDecoration(SpacingItemDecoration())
        }
        // selectedPosition must index into sessions, or this throws, including when sessions is
        // empty. The divider shows when the selected session is null or has no text.
        viewBinding.divider.visibility =
            if (!sessions[selectedPosition].eventSession?.statusMessage.hasText()) View.VISIBLE else View.GONE
        selectSession(selectedPosition)
    }

    override fun createBinding(view: View): MultiSessionBinding =
        MultiSessionBinding.bind(view)

    /**
     * Builds copies with only the item at position selected and hands them to the list. It then
     * scrolls there and stores position so the next bind restores it.
     */
    fun selectSession(position: Int) {
        sessions.mapIndexed { index, sessionItem ->
            sessionItem.copy(
                isSelected = index == position
            )
        }.let { viewModelList ->
            recyclerView.setAdapterItems(viewModelList)
        }
        recyclerView?.smoothScrollToPosition(position)
        selectedPosition = position
    }

    override fun toString(): String =
        "MultiSessionViewModel(sessions=$sessions, currentSelectedPosition=$selectedPosition)"
}
