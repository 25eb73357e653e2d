package listitems

import androidx.viewbinding.ViewBinding
import com.dalteza.fusionapplication.common.base.list.ListItem

/** A [ListItem] keyed by [stableId] that binds through [bindView]. */
abstract class SimpleListItem<VB : ViewBinding> : ListItem<VB>() {
    abstract val stableId: String

    override val itemId: String get() = stableId

    abstract fun bindView(viewBinding: VB, position: Int)

    override fun bind(viewBinding: VB, position: Int) = bindView(viewBinding, position)
}
