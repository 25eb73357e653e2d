/*
 * Shows a product's option list and a footer button for adding the product to the shared cart, or
 * updating or removing an existing cart line. onViewCreated copies the arguments into bundle, then
 * initializeMenuItemList resolves vendor, product and category from CartManager and the bundle,
 * and initializeControls sets up the toolbar and footer and hands everything to the presenter.
 * initializeMenuItemList must run first, because initializeControls reads the product and vendor
 * it sets. The presenter answers through the ProductOptionsView callbacks: presentListItems
 * redraws the list and footer, while presentAddToCart and presentRemoveFromCart change CartManager
 * state and leave the screen. The presenter's view is attached in onViewCreated and onResume and
 * detached in onPause.
 */
package com.dalteza.fusionapplication.feature.ordering.productoptions

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import app.menu.items.SectionHeaderItem
import app.ordering.CartManager
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.data.model.response.ordering.Product
import com.dalteza.fusionapplication.data.model.response.ordering.ProductAttribute
import com.dalteza.fusionapplication.data.model.response.ordering.Vendor
import app.ui.binding.FragmentProductOptionsBinding
import com.dalteza.fusionapplication.feature.ordering.model.CartProduct
import com.dalteza.fusionapplication.feature.ordering.ordersummary.OrderSummaryFragment
import com.dalteza.fusionapplication.feature.ordering.productoptions.model.ProductEditMode
import com.dalteza.fusionapplication.utility.AppUtils
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.format.setAdapterItems
import com.dalteza.fusionapplication.common.base.list.ListItem

class ProductOptionsFragment :
    CbreFragment(R.layout.fragment_product_options),
    ProductOptionsPresenter.ProductOptionsView {

    companion object {
        /**
         * The bundle becomes the fragment arguments, read back in onViewCreated under keys such as
         * "VendorName", "Product", "Product_Count", "Product_Guid", "Product_Size",
         * "Product_Incomplete", "CategoryIndex" and "OptionIndex".
         */
        fun newInstance(bundle: Bundle): ProductOptionsFragment =
            ProductOptionsFragment().apply {
                arguments = bundle
            }
    }

    /**
     * Holds the same Bundle instance as arguments, so keys removed through it are gone from the
     * arguments too.
     */
    var bundle: Bundle? = null

    /**
     * Position of the product's category in vendor.menu; it comes from the bundle in ADD mode and
     * from a search in UPDATE mode, and stays 0 if the search finds nothing.
     */
    private var categoryIndex: Int = 0

    // If non-null, the id of the category that the user need to make a selection for.
    private var incompleteCategoryId: String? = null

    private var product: Product? = null
    private var productCategory: String? = null
    private var vendor: Vendor? = null
    /**
     * Stays -1 when no menu category contains the product.
     */
    private var productCategoryId = -1

    private val presenter = ProductOptionsPresenter(resourceWrapper)

    /**
     * Switched to UPDATE only when the bundle carries a serialized "Product", meaning an existing
     * cart line is being edited.
     */
    private var productEditMode = ProductEditMode.ADD
    private var productCount = 1

    private val binding by viewBinding(FragmentProductOptionsBinding::bind)

    /**
     * Starts true, is first set from the "Product_Incomplete" key in initializeControls, then
     * replaced by the presenter's value on each presentListItems call.
     */
    private var isProductComplete = true

    override fun onPause() {
        super.onPause()
        // Detached while paused so presenter callbacks do not touch this fragment's views;
        // onResume attaches it again.
        presenter.setView(view = null)
    }

    override fun onResume() {
        super.onResume()
        presenter.setView(view = this)
    }

    private fun handleBackPress() {
        onBackPressed()
    }

    private fun initializeControls() {
        val theme = cbreConfig.theme

        bundle?.let { bundle ->
            binding.toolbar.setTitle(bundle.getString("VendorName"))
        }

        binding.toolbar.setOnBackClickListener { handleBackPress() }

        val state = CartManager.getState()

        // An empty or missing cart gets a plain bag icon with no click action; otherwise the badge
        // shows total quantity, e.g. lines with quantities 2 and 3 show 5.
        if (state == null || state.isEmpty()) {
            cbreToolbar.setMenuIcon(R.drawable.ic_bag)
        } else {
            val itemCount = state.sumOf(CartProduct::getQuantity)
            cbreToolbar.setMenu(R.drawable.ic_bag, itemCount) {
                // When adding, the bag opens the order summary; when editing, it just goes back.
                bundle?.let { bundle ->
                    if (productEditMode == ProductEditMode.ADD) {
                        OrderSummaryFragment.newInstance(bundle).display(requireActivity())
                    } else {
                        onBackPressed()
                    }
                }
            }
        }

        // Sold out wins over closed: a sold-out product hides the button even if the vendor is
        // closed. A null vendor falls through to the normal add-to-cart state. presentListItems
        // later rewrites this footer.
        if (product?.soldOut == "1") {
            binding.footerButton.isVisible = false
        } else if (vendor?.details?.isAvailable == "0") {
            binding.footerButton.apply {
                text = getStringFromResourceWrapper(R.string.ordering_currently_closed)
                isEnabled = false
                backgroundTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(requireContext(), R.color.button_disabled)
                    )
                isVisible = true
            }
        } else {
            binding.footerButton.apply {
                isEnabled = isProductComplete
                theme.buttonColor?.let { color -> setBackgroundColor(color.toInt()) }
                text = getStringFromResourceWrapper(R.string.add_to_cart)
                isVisible = true
            }
        }
        binding.footerButton.setOnClickListener {
            // The presenter builds the cart line and answers through presentAddToCart.
            presenter.addCurrentToCart()
        }

        bundle?.let { bundle ->
            val productGuid = bundle.getString("Product_Guid")
            val productSize = bundle.getInt("Product_Size", 0)
            incompleteCategoryId = bundle.getString("Product_Incomplete")
            // Removed after reading so the scroll to the incomplete category happens once, even if
            // the view is created again from the same arguments.
            bundle.remove("Product_Incomplete")
            // A null or blank id means no required category is missing, e.g. null gives true and
            // "12" gives false.
            isProductComplete = incompleteCategoryId.isNullOrBlank()

            product?.let { product ->
                val currencySymbol = cbreConfig.buildingData.currencySymbol
                // Only the exact value "1" counts as available, so a null vendor or details passes
                // false here, while the footer above treats only "0" as closed.
                val isAvailable = vendor?.details?.isAvailable == "1"
                // Skipped entirely when no product was resolved, so the presenter then never
                // receives one.
                presenter.setProduct(
                    product,
                    productCategory,
                    productCategoryId,
                    categoryIndex,
                    currencySymbol,
                    productEditMode,
                    productCount,
                    productGuid,
                    productSize,
                    isAvailable,
                    incompleteCategoryId
                )
            }
        }
    }

    private fun initializeMenuItemList() {
        vendor = CartManager.getVendor()

        bundle?.let { bundle ->
            if (bundle.getSerializable("Product") != null) {
                product = bundle.getSerializable("Product") as Product?
                productCount =
                    bundle.getInt("Product_Count", productCount)
                // Editing mode: the category is not passed in, so it is found by searching the
                // vendor menu for the product.
                productEditMode = ProductEditMode.UPDATE

                vendor?.let { vendor ->
                    vendor.menu?.let { categories ->
                        product.let { product ->
                            for (index in categories.withIndex()) {
                                val category = index.value
                                // contains compares with equals; the first category in menu order
                                // that holds the product wins, and the loop stops there.
                                if (category.products.contains(product)) {
                                    productCategory = index.value.menuItemTitle
                                    productCategoryId = index.value.id
                                    categoryIndex = index.index
                                    break
                                }
                            }
                        }
                    }
                }
            } else {
                // Adding mode: category and option positions come from the bundle, and getInt
                // yields 0 when a key is missing.
                categoryIndex = bundle.getInt("CategoryIndex")
                val optionIndex = bundle.getInt("OptionIndex")

                vendor?.let { vendor ->
                    vendor.menu?.let { categories ->
                        val category = categories[categoryIndex] ?: return@let
                        productCategory = category.menuItemTitle
                        productCategoryId = category.id
                        product = category.products[optionIndex]
                        productEditMode = ProductEditMode.ADD
                    }
                }
            }
        }
    }

    /**
     * Records an add-to-cart event, using the product id as both the label and the PRODUCT_ID
     * parameter.
     */
    private fun sendToAnalytics(
        productId: String,
    ) {
        val bundle = bundleOf(EventParameter.PRODUCT_ID.key to productId)
        AnalyticsTracker.trackEvent(
            activity = context,
            eventName = EventName.ADD_TO_CART.key,
            eventCategory = EventCategory.FOOD_AND_BEV.key,
            eventLabel = productId,
            properties = bundle
        )
    }

    /**
     * Same shape as the add event, but under the remove-from-cart event name; called only after a
     * line is actually removed or the cart is cleared.
     */
    private fun trackRemoveFromCartEvent(productId: String) {
        val bundle = bundleOf(EventParameter.PRODUCT_ID.key to productId)
        AnalyticsTracker.trackEvent(
            activity = context,
            eventName = EventName.FOOD_AND_BEV_REMOVE_FROM_CART.key,
            eventCategory = EventCategory.FOOD_AND_BEV.key,
            eventLabel = productId,
            properties = bundle
        )
    }

    override fun presentAddToCart(cartProduct: CartProduct) {
        if (productEditMode == ProductEditMode.ADD) {
            // A cart already tied to a different vendor blocks the add while it has items: the
            // incomplete-order dialog gets the pending cartProduct and nothing is added here. If
            // that cart is empty, the vendor is simply replaced.
            if (CartManager.getStateVendor() != null) {
                val currentMenuVendorID = CartManager.getVendor()?.details?.vendorID
                val stateVendorID = CartManager.getStateVendor()?.details?.vendorID
                if (currentMenuVendorID != stateVendorID) {
                    val state = CartManager.getState()
                    if (state.isNotEmpty()) {
                        CbreModalDialog.newInstance(
                            CbreModalDialog.DisplayMode.INCOMPLETE_ORDER,
                            IncompleteOrderListener(cartProduct = cartProduct, context = this)
                        ).show(parentFragmentManager, "empty_cart")
                        return
                    }
                }
            }
            // The cart's vendor is set to the menu vendor before the line is added, so later adds
            // from this vendor skip the dialog.
            CartManager.setStateVendor(CartManager.getVendor())
            sendToAnalytics(
                productId = cartProduct.id,
            )
            CartManager.addStateProduct(cartProduct)
            onBackPressed()
        } else {
            // Editing replaces, in place, the line whose selection string equals the new line's,
            // keeping order and size. If none matches, the same list is stored unchanged.
            val state = CartManager.getState()
            val updatedState = state.map { prod ->
                if (prod.getSelectionString() == cartProduct.getSelectionString()) {
                    cartProduct
                } else {
                    prod
                }
            } as ArrayList<CartProduct>

            CartManager.setState(updatedState)

            onBackPressed()
        }
    }

    override fun presentListItems(
        items: List<ListItem<*>>,
        quantity: Int,
        unitPrice: Float,
        isProductComplete: Boolean
    ) {
        // A missing adapter marks the first delivery; the decoration is built from that first
        // items list and not added again on later refreshes.
        if (binding.menuItemRecyclerView.adapter == null) {
            // Install the decoration only the first time list items arrive.
            val dividerBefore = ContextCompat.getDrawable(requireContext(), R.drawable.list_divider)
            val dividerAfter = ContextCompat.getDrawable(requireContext(), R.drawable.list_divider_padding)
            val padding = AppUtils.dpToPx(16f, requireContext()).toInt()
            // If either divider drawable cannot be loaded, the list is shown without dividers.
            if (dividerBefore != null && dividerAfter != null) {
                binding.menuItemRecyclerView.addItemDecoration(
                    ListItemDecoration(
                        items,
                        dividerAfter,
                        dividerBefore,
                        padding,
                        padding
                    )
                )
            }
        }

        binding.menuItemRecyclerView.setAdapterItems(items)

        // If an incomplete required category was specified, scroll to that category.
        incompleteCategoryId?.let { categoryId ->
            val title = product?.options?.firstOrNull { it.id == categoryId }?.title
            if (title != null) {
                // Headers are matched by title, since option ids are not on SectionHeaderItem; the
                // option's id is first mapped to its title.
                val index = items.indexOfFirst { it is SectionHeaderItem && it.title == title }
                binding.menuItemRecyclerView.scrollToPosition(index)
            }
            // Cleared so later list refreshes, such as after each option change, do not scroll
            // back again.
            incompleteCategoryId = null
        }

        this.isProductComplete = isProductComplete

        val soldOut = product?.soldOut
        val isOpen = vendor?.details?.isAvailable
        val hideAddToCart = soldOut == "1"
        val closed = isOpen == "0"

        // Footer priority: sold out, then closed, then add or update. The price shown is unitPrice
        // times quantity, e.g. 2 × 3.5 gives 7.0.
        if (hideAddToCart) {
            binding.footerButton.isVisible = false
        } else if (closed) {
            binding.footerButton.apply {
                text = getStringFromResourceWrapper(R.string.ordering_currently_closed)
                isEnabled = false
                isVisible = true
            }
        } else if (productEditMode == ProductEditMode.ADD) {
            binding.footerButton.apply {
                text = getStringFromResourceWrapper(
                    R.string.ordering_add_to_cart,
                    quantity,
                    cbreConfig.buildingData.currencySymbol,
                    unitPrice * quantity
                )
                isVisible = true
                isEnabled = isProductComplete
            }
        } else {
            binding.footerButton.apply {
                // quantity is passed twice: first to choose the plural form, then as the first
                // format argument.
                text = resourceWrapper.getQuantityString(
                    R.plurals.ordering_update_items,
                    quantity,
                    quantity,
                    cbreConfig.buildingData.currencySymbol,
                    unitPrice * quantity
                )
                isVisible = true
                isEnabled = isProductComplete
            }
        }
    }

    override fun presentProductAttributes(attributes: ArrayList<ProductAttribute>) {
        // Opens the attributes list in a dialog on the parent fragment manager, tagged
        // "attributes".
        ProductAttributesDialogFragment.newInstance(attributes)
            .show(parentFragmentManager, "attributes")
    }

    override fun presentRemoveFromCart(product: Product) {
        this.bundle?.let { bundle: Bundle ->
            bundle.remove("Product")
            bundle.remove("Product_Count")
            // Falls back to the product's own id when no "Product_Guid" key is present.
            val productGuid = bundle.getString("Product_Guid", product.productID)

            val state = CartManager.getState()

            if (state.isEmpty()) return

            // Removing the only line asks first. Confirm clears the cart and pops back through the
            // entry named after OrderSummaryFragment, inclusive, while the secondary choice only
            // goes back and keeps the item.
            if (state.size == 1) {
                CbreModalDialog.newInstance(
                    CbreModalDialog.DisplayMode.EMPTY_CART,
                    object : CbreModalDialog.ModalListener {
                        override fun onConfirm() {
                            trackRemoveFromCartEvent(
                                productId = product.productID
                            )
                            CartManager.setState(arrayListOf())
                            parentFragmentManager.popBackStack(
                                OrderSummaryFragment::class.java.simpleName,
                                FragmentManager.POP_BACK_STACK_INCLUSIVE
                            )
                        }

                        override fun onSecondary() {
                            onBackPressed()
                        }
                    }).show(parentFragmentManager, "empty_cart")
            } else {
                // The line is found by its selection string, e.g. with three lines and a match at
                // index 1, two remain. With no match the list is stored as is and the screen still
                // closes, but no event is tracked.
                val index = state.indexOfFirst { it.getSelectionString() == productGuid }
                if (index >= 0) {
                    state.removeAt(index)

                    trackRemoveFromCartEvent(
                        productId = product.productID
                    )
                }
                CartManager.setState(state)

                onBackPressed()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Attached before initializeControls calls setProduct, so callbacks the presenter makes
        // from there reach this fragment.
        presenter.setView(view = this)
        bundle = arguments
        initializeMenuItemList()
        initializeControls()

        // Logs the screen view under the food and beverage category with no extra properties.
        AnalyticsTracker.trackScreen(
            activity = activity,
            screenId = ScreenName.F_B_MENU_PRODUCT_OPTIONS.key,
            screenCategory = EventCategory.FOOD_AND_BEV.key,
            properties = null
        )
    }
}
