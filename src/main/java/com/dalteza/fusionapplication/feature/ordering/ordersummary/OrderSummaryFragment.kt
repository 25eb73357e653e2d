/*
 * Drives the order summary screen as the view half of a presenter pattern. onCreate wires an
 * OrderSummaryInteractor and an OrderSummaryPresenter to each other, and the fragment attaches
 * itself as the presenter's view while the screen is visible. The presenter then calls the present
 * methods to fill the list, open selection dialogs and bottom sheets, show errors and navigate.
 * User choices from those dialogs go straight back into presenter calls. Before leaving for
 * product editing or exiting, the presenter's cart is copied into CartManager, and analytics
 * events are sent for purchases and removals.
 */
package com.dalteza.fusionapplication.feature.ordering.ordersummary

import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalteza.fusionapplication.common.base.list.ListItem
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.BackPressListener
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.common.OnSelectionListener
import com.dalteza.fusionapplication.common.SelectionDialogFragment
import com.dalteza.fusionapplication.common.SelectionItem
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.model.response.ordering.OrderDeliveryLocationModel
import com.dalteza.fusionapplication.data.model.response.ordering.OrderDeliveryTimesModel
import com.dalteza.fusionapplication.data.model.response.ordering.Product
import com.dalteza.fusionapplication.data.policy.Policies
import com.dalteza.fusionapplication.data.policy.Policy
import com.dalteza.fusionapplication.data.repository.CartRepository
import com.dalteza.fusionapplication.data.repository.HostApiRepository
import app.ui.binding.FragmentOrderSummaryBinding
import com.dalteza.fusionapplication.feature.legal.ActivityTerms
import com.dalteza.fusionapplication.feature.ordering.orderconfirmation.OrderConfirmationFragment
import com.dalteza.fusionapplication.feature.ordering.productoptions.ProductOptionsFragment
import com.dalteza.fusionapplication.feature.ordering.tipping.OrderTippingBottomSheet
import com.dalteza.fusionapplication.feature.payment.selectpayment.SelectPaymentMethodBottomSheet
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import app.format.formatCurrency
import app.format.setAdapterItems
import javax.inject.Inject
import app.ordering.CartManager
import app.ordering.mapPaymentTypes
import policies.OrderRepository

/**
 * With a base class given in the annotation, Hilt generates Hilt_OrderSummaryFragment as a
 * subclass of that class, which is why the declaration below extends the generated type.
 */
@AndroidEntryPoint(com.dalteza.fusionapplication.common.base.CbreFragment::class)
class OrderSummaryFragment :
    Hilt_OrderSummaryFragment(R.layout.fragment_order_summary),
    BackPressListener,
    OrderSummaryPresenter.OrderSummaryView {

    /**
     * Hilt injects fragments during onAttach, so this is already set when onCreate builds the
     * repositories from it.
     */
    @Inject lateinit var hostApi: HostApi
    /**
     * Created in onCreate; every lifecycle and view callback below relies on it existing by then.
     */
    private lateinit var orderSummaryPresenter: OrderSummaryPresenter

    /**
     * The binding is only usable while the fragment has a view, which is why the runnable and
     * presentOrderSummaryItems return early when view is null.
     */
    private val binding: FragmentOrderSummaryBinding by viewBinding(FragmentOrderSummaryBinding::bind)

    /**
     * A plain field that is not saved in the instance state, so the vendor is selected once per
     * fragment instance even if the view is destroyed and rebuilt.
     */
    private var fetchedLocations = false
    /**
     * Holds the same Bundle object as the fragment arguments, so the product keys written when
     * editing also change the arguments themselves.
     */
    private var bundle: Bundle? = null
    private var orderType = "now"
    private var isEditDaily = false
    private var isFromOrderHistory = false
    private var defaultPromoCode: String? = null
    /**
     * Looked up by vendor ID in initializeControls; it stays null when there is no current vendor
     * or no matching policy, and is passed on as is.
     */
    private var thisVendorPolicy: Policy? = null

    // Shows the place order button when the whole list fits on screen or the presenter asks for it
    private val buttonRunnable = Runnable {
        if (view == null) return@Runnable
        val layoutManager = binding.orderSummaryRecyclerView.layoutManager as LinearLayoutManager? ?: return@Runnable
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastCompletelyVisibleItemPosition()
        // For example, with 5 items, first visible 0 and last completely visible 4, the whole list
        // fits; if item 4 is only partly on screen, the button is hidden unless the presenter
        // reports editing.
        val haveAllItems = firstVisible == 0 && lastVisible == layoutManager.itemCount - 1
        binding.btnPlaceOrder.visibility = if (haveAllItems || orderSummaryPresenter.isEditing()) View.VISIBLE else View.GONE

        // The presenter is told on a later pass of the view's message queue, receiving true when
        // the list does not fully fit on screen.
        binding.orderSummaryRecyclerView.post {
            orderSummaryPresenter.placeOrderButtonEnabledChanged(!haveAllItems)
        }
    }

    /**
     * The presenter takes the interactor, and the interactor needs the presenter back, so
     * setPresenter must come after both exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val interactor = OrderSummaryInteractor(
            CartRepository(),
            HostApiRepository(hostApi))

        orderSummaryPresenter = OrderSummaryPresenter(
            interactor,
            sharedPrefWrapper,
            resourceWrapper)

        interactor.setPresenter(orderSummaryPresenter)
    }

    /**
     * Only an input of 1 is acted on, and it is handled like the toolbar back button.
     */
    override fun onEvent(inputValue: Int) {
        if (inputValue == 1) {
            handleBackPress()
        }
    }

    override fun onPause() {
        super.onPause()
        // Detaching the view stops presenter results that arrive while paused from touching the
        // fragment; onResume attaches it again.
        orderSummaryPresenter.setView(null)
    }

    override fun onResume() {
        super.onResume()
        orderSummaryPresenter.setView(this)
        (activity as? MainActivity)?.setBottomNavigationVisibility(View.GONE)
    }

    override fun onStart() {
        // The back-event listener is registered on the host only between onStart and onStop, and
        // the host is cast to MainActivity here.
        super.onStart()
        (requireActivity() as MainActivity).setListener(this)
    }

    override fun onStop() {
        super.onStop()
        (requireActivity() as MainActivity).setListener(null)
    }

    /**
     * Order matters: the view is attached before initializeData reads the arguments, and
     * initializeControls calls setupOrder before the vendor is selected for the first time.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        orderSummaryPresenter.setView(this)
        initializeData()
        AnalyticsTracker.trackScreen(activity, ScreenName.F_B_ORDER_SUMMARY.key, EventCategory.FOOD_AND_BEV.key, null)
        initializeControls()

        if (!fetchedLocations) {
            CartManager.currentVendor()?.details?.vendorID?.let {
                orderSummaryPresenter.selectVendor(it)
            }
            fetchedLocations = true
        }
    }

    /**
     * Builds one row per location, with the cost read from the same index, so both lists must line
     * up. For example, locations Lobby and Floor 3 with costs 0.0 and 2.5 give Lobby with no cost
     * text and Floor 3 with 2.5 formatted using the building currency symbol.
     */
    override fun presentDeliveryLocationSelector(
        location: OrderDeliveryLocationModel,
        deliveryLocations: ArrayList<String>,
        deliveryCosts: ArrayList<Float>) {

        val currencySymbol = cbreConfig.buildingData.currencySymbol
        val items = mutableListOf<SelectionItem>()
        val builder = StringBuilder()

        for (i in deliveryLocations.indices) {
            var cost: String? = null
            if (deliveryCosts[i] != null && deliveryCosts[i] != 0.0f) {
                builder.append(deliveryCosts[i]!!.formatCurrency(currencySymbol))
                cost = builder.toString()
            }

            items.add(SelectionItem(deliveryLocations[i], cost))
            // The builder is cleared after each row so one location's cost text is not appended to
            // the next.
            builder.setLength(0)
        }

        val dialog = SelectionDialogFragment.newInstance(
            items,
            deliveryLocations.indexOf(location.name),
            object : OnSelectionListener{
                override fun onSelection(position: Int) {
                    // The chosen position picks both the name and the cost from the lists the rows
                    // were built from.
                    orderSummaryPresenter.selectDeliveryLocation(deliveryLocations[position], deliveryCosts[position])
                }
            })

        dialog.show(parentFragmentManager, "location")
    }

    /**
     * Each time string becomes a row with no secondary text, and the current time's title marks
     * the preselected row.
     */
    override fun presentDeliveryTimeSelector(time: OrderDeliveryTimesModel, timesArray: ArrayList<String>) {

        val items = mutableListOf<SelectionItem>()
        for (i in timesArray) {
            items.add(SelectionItem(i, null))
        }

        val dialog = SelectionDialogFragment.newInstance(
            items,
            timesArray.indexOf(time.title),
            object : OnSelectionListener {
                override fun onSelection(position: Int) {
                    orderSummaryPresenter.selectDeliveryTime(timesArray[position])
                }
            })

        dialog.show(parentFragmentManager, "time")
    }

    override fun presentEditCartModal() {
        val dialog = CbreModalDialog.createWithMode(
            CbreModalDialog.DisplayMode.EDIT_CART,
            object : CbreModalDialog.ModalListener {
                override fun onConfirm() {
                    // return to the previous screen
                    onBackPressed()
                }
            })

        dialog.show(parentFragmentManager, "edit_cart")
    }

    /**
     * If the fragment had no arguments, bundle is null and nothing opens. Otherwise the product,
     * count, unique id, size and incomplete flag are written into the reused bundle, replacing
     * values from any earlier edit.
     */
    override fun presentEditProduct(product: Product,
                                    uniqueProductId: String,
                                    productCount: Int,
                                    productSize: Int,
                                    productIncomplete: String?) {
        // save the current cart state
        CartManager.setCartProducts(orderSummaryPresenter.getCartProducts())

        if (bundle != null) {
            bundle!!.remove("Product")
            bundle!!.putSerializable("Product", product)
            bundle!!.putInt("Product_Count", productCount)
            bundle!!.putString("Product_Guid", uniqueProductId)
            bundle!!.putInt("Product_Size", productSize)
            bundle!!.putString("Product_Incomplete", productIncomplete)

            val fragment = ProductOptionsFragment.newInstance(bundle!!)
            fragment.display(requireActivity())
        }
    }

    override fun presentEmptyCart(removedIds: List<String>) {
        // EmptyCartListener receives the removed IDs and this fragment so it can act on them once
        // the dialog is answered.
        val dialog = CbreModalDialog.createWithMode(
            CbreModalDialog.DisplayMode.EMPTY_CART,
            EmptyCartListener(removedIds,this))
        dialog.show(parentFragmentManager, "empty_cart")
    }

    override fun presentExitScreen() {
        // save the current cart state
        CartManager.setCartProducts(orderSummaryPresenter.getCartProducts())
        onBackPressed()
    }

    override fun presentGenericError() {
        val dialog = CbreModalDialog.createWithMode(CbreModalDialog.DisplayMode.ORDER_ERROR)
        dialog.show(parentFragmentManager, "order_error")
    }

    override fun presentOrderErrorMessage(errorMessage: String) {
        // The title and button label come from resources, while the message is the error text
        // given by the presenter, shown unchanged.
        val title = getStringFromResourceWrapper(R.string.ordering_problem_with_order)
        val msg = SpannableString.valueOf(errorMessage)
        val action = getStringFromResourceWrapper(R.string.common_close)

        val dialog = CbreModalDialog.createWithDetails(title, msg, null, action)
        dialog.show(parentFragmentManager, "order_error")
    }

    override fun presentOrderSuccess(orderResponse: String) {
        // The purchase events read CartManager's products, so they are sent before moving on to
        // the confirmation screen.
        prepareOrderDetailTracker()
        showOrderConfirmation(orderResponse)
    }

    override fun presentOrderSummaryItems(adapterItems: List<ListItem<*>>, scrollTo: Int) {
        if (view == null) {
            return
        }

        binding.orderSummaryRecyclerView.apply {
            setAdapterItems(adapterItems)

            // A negative scrollTo means keep the current position.
            if (adapter != null && scrollTo >= 0) {
                smoothScrollToPosition(scrollTo)
            }
            // Removing before posting leaves at most one pending check, which runs after the new
            // items have been laid out.
            removeCallbacks(buttonRunnable)
            post(buttonRunnable)
        }
    }

    override fun presentOutOfStockProduct() {
        val dialog = CbreModalDialog.createWithMode(CbreModalDialog.DisplayMode.SOLD_OUT_PRODUCTS)
        dialog.show(parentFragmentManager, "sold_out")
    }

    override fun presentPlaceOrderButton(text: String, isEnabled: Boolean) {
        // The presenter decides both the label and whether the button looks enabled.
        binding.btnPlaceOrder.text = text
        binding.btnPlaceOrder.setFakeDisabled(!isEnabled)
    }

    override fun presentSelectPayment() {
        // Payment types and the label both come from the current vendor's details and are passed
        // on as null when there is no vendor.
        val paymentTypes = CartManager.currentVendor()?.details?.paymentTypes
        val mapped = mapPaymentTypes(paymentTypes)

        val buildingPaymentLabel = CartManager.currentVendor()?.details?.paymentLabel

        val dialog = SelectPaymentMethodBottomSheet.newInstance(mapped, buildingPaymentLabel)
        dialog.setListener {
            orderSummaryPresenter.setPaymentMethod(it)
        }

        dialog.show(parentFragmentManager, null)
    }

    override fun presentTerms() {
        // Opens the terms screen in read mode for this vendor's policy, which may be null.
        startActivity(ActivityTerms.createIntent(requireContext(), thisVendorPolicy, ActivityTerms.Mode.READ))
    }

    override fun presentTrackProductRemoved(id: String) {
        sendRemoveCartToAnalytics(id)
    }

    override fun showTipping() {
        val dialog = OrderTippingBottomSheet.create()

        // The order is only submitted from here, with the tip type and value chosen in the sheet.
        dialog.setListener { type, tipValue ->
            orderSummaryPresenter.submitOrder(type, tipValue)
        }
        dialog.show(parentFragmentManager, null)
    }


    private fun initializeData() {
        // Arguments are optional; when present, they are kept for product editing, and a missing
        // OrderHistory key reads as false.
        val args = arguments
        if (args != null) {
            bundle = args
            isFromOrderHistory = args.getBoolean("OrderHistory")
        }

        defaultPromoCode = cbreConfig.buildingData.defaultPromoCode
    }

    private fun initializeControls() {
        cbreToolbar.setup()
        cbreToolbar.setOnBackClickListener {
            handleBackPress()
        }

        // editDaily is stored as daily, with isEditDaily keeping the edit mode.
        if (orderType.equals("editDaily", ignoreCase = true)) {
            isEditDaily = true
            orderType = "daily"
        }

        binding.btnPlaceOrder.setOnClickListener {
            orderSummaryPresenter.onPlaceOrderClicked()
        }

        // The policy lookup must happen before setupOrder so the presenter receives the vendor's
        // policy.
        val policies: Policies = OrderRepository.getInstance().policies
        CartManager.currentVendor()?.details?.vendorID?.let {
            thisVendorPolicy = policies.findPolicy(it)
        }

        val currencySymbol = cbreConfig.buildingData.currencySymbol
        orderSummaryPresenter.setupOrder(thisVendorPolicy, currencySymbol, defaultPromoCode, isFromOrderHistory)
    }

    private fun handleBackPress() {
        orderSummaryPresenter.handleBack()
    }

    private fun prepareOrderDetailTracker() {
        // Removed products are skipped, and one purchase event is sent per remaining product.
        val products = CartManager.cartProducts().filterNot { it.isRemoved }
        for (product in products) {
            configureEventTrack(product.name, product.id)
        }
    }

    private fun configureEventTrack(name: String?, id: String?) {
        val bundle = Bundle()
        bundle.putString(EventParameter.PRODUCT_NAME.key, name)
        bundle.putString(EventParameter.PRODUCT_ID.key, id)
        // Marks the event as a re-order only when the screen was opened from order history.
        if (isFromOrderHistory)
            bundle.putString(EventParameter.RE_ORDER.key, "Yes")

        AnalyticsTracker.trackEvent(context,
            "ecommerce_purchase",
            EventCategory.FOOD_AND_BEV.key,
            id,
            bundle)
    }

    fun sendRemoveCartToAnalytics(id: String?) {
        // Returns without tracking when the fragment is no longer attached to a context.
        val context = context ?: return
        val bundle = bundleOf(EventParameter.PRODUCT_ID.key to id)
        AnalyticsTracker.trackEvent(context,
            EventName.FOOD_AND_BEV_REMOVE_FROM_CART.key,
            EventCategory.FOOD_AND_BEV.key,
            id,
            bundle)
    }

    private fun showOrderConfirmation(orderResponse: String) {
        // The confirmation screen gets the raw order response string and the order-history flag.
        OrderConfirmationFragment
            .create(orderResponse, isFromOrderHistory)
            .display(requireActivity()) }

    companion object {
        /**
         * The bundle becomes the arguments read later by initializeData, including the
         * OrderHistory flag and the keys reused for product editing.
         */
        fun newInstance(bundle: Bundle): OrderSummaryFragment {
            val fragment = OrderSummaryFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
