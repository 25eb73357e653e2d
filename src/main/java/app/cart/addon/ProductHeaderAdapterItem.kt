/*
 * Shows a section header whose title is tinted with the configured theme's title colour. Its
 * itemId is the title, so two headers with the same title report the same id.
 */
package app.cart.addon

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.view.View
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.utility.getCbreConfig
import app.ui.binding.ProductHeaderBinding

data class ProductHeaderAdapterItem(val title: String) :
    ListItem<ProductHeaderBinding>() {

    override val layoutId = R.layout.row_product_header
    /**
     * headerTitle is a copy of title that is used only to form itemId.
     */
    private var headerTitle = title

    override val itemId: String get() {
        return headerTitle
    }

    fun getLayout(): Int {
        return layoutId
    }


    override fun createBinding(view: View): ProductHeaderBinding {
        return ProductHeaderBinding.bind(view)
    }

    override fun bind(viewBinding: ProductHeaderBinding, position: Int) {
        val theme = getCbreConfig(viewBinding.root.context).theme
        with(viewBinding) {
            titleView.setTextColor(theme.titleTextColor)
            titleView.text = title
        }
    }
}
