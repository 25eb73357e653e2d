/*
 * Runs the checkout screen for booking one event session: it reads the event, session position,
 * cost breakdown and request payload from its arguments. It renders an order summary, payment
 * options, terms and policy checkboxes and a place-order button. A tap on place order validates
 * payment choice and checkboxes, then sends policies or payment data through the presenter. View
 * callbacks then feed results back: updatePrices re-renders with new costs, onTnCsAccepted moves
 * on to payment, and presentPaymentChallenge starts a Stripe authentication whose result returns
 * in onActivityResult. payLoadData and totalCostOfEvent are shared across these steps, and
 * onCreate must build the presenter before onViewCreated and onResume attach the view.
 */
package com.dalteza.fusionapplication.feature.events.checkout

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.cart.CartProductGeneralAdapterItem
import app.cart.CartProductAdapterItem
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.common.ConfirmationScreenModel
import com.dalteza.fusionapplication.customview.ListSectionHeaderView
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.model.response.events.EventDetails
import com.dalteza.fusionapplication.data.policy.Policy
import com.dalteza.fusionapplication.data.repository.AdHocOrderRepository
import com.dalteza.fusionapplication.data.repository.CheckoutRepository
import com.dalteza.fusionapplication.data.repository.EventRepository
import com.dalteza.fusionapplication.data.repository.HostApiRepository
import app.ui.binding.FragmentEventCheckoutBinding
import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem
import com.dalteza.fusionapplication.feature.events.bookings.EventBookingSuccessFragment
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentMethod
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentType
import com.dalteza.fusionapplication.utility.AppUtils
import com.dalteza.fusionapplication.utility.UiHelper
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.stripe.android.PaymentConfiguration
import com.stripe.android.Stripe
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate
import dagger.hilt.android.AndroidEntryPoint
import app.adapter.items.DividerAdapterItem
import extensions.PaymentOutcome
import app.format.formatCurrency
import extensions.handlePaymentResult
import app.format.setAdapterItems
import app.menu.items.SectionHeaderItem
import javax.inject.Inject
import mapper.CustomFieldCostMapper

/**
 * The Hilt entry point makes the class extend the generated Hilt_ base, so injected fields such as
 * hostApi are filled during attach, before onCreate reads them.
 */
@AndroidEntryPoint(com.dalteza.fusionapplication.common.base.CbreFragment::class)
class EventcheckoutFragment : Hilt_EventcheckoutFragment(R.layout.fragment_event_checkout),
    EventCheckoutPresenter.EventCheckoutView  {
    /**
     * Used only in onCreate to build the HostApiRepository.
     */
    @Inject
    lateinit var hostApi: HostApi

    /**
     * The binding resolves against the fragment's view, so it may be read only while that view
     * exists.
     */
    private val binding: FragmentEventCheckoutBinding by FragmentViewBindingDelegate(this, FragmentEventCheckoutBinding::bind)

    private var currentEvent: EventDetails? = null
    private var presenter: EventCheckoutPresenter? = null
    /**
     * A value of -1 means no session was passed; onViewCreated shows an error instead of rendering
     * in that case.
     */
    private var sessionPosition: Int = -1
    private var currencySymbolOfEvent: String = ""
    /**
     * Stays zero until renderUI reads a cost item. Zero means nothing to pay, so
     * validateDataAndCallApi skips the payment sheet and the payment keys.
     */
    private var totalCostOfEvent: Float = 0.0f
    /**
     * bookingId and stripe are set together, only in presentPaymentChallenge; onActivityResult
     * checks both before use.
     */
    private lateinit var bookingId: String
    private lateinit var stripe: Stripe
    /**
     * When both terms and policies are null, place order submits payment directly instead of
     * submitting policies first.
     */
    private var terms: Policy? = null
    private var policies: Policy? = null
    private var adHocOrderCostItem: AdHocOrderCostItem? = null
    /**
     * Starts as the payload from the arguments, then gains "cost", "payment_timing" and "card_id".
     * The same map is sent by submitEventRequest and submitPaymentData.
     */
    private var payLoadData: Map<String, Any?> = mutableMapOf()

    /***
     * Method to focus on views at runtime
     */
    private fun focusOnView(item: View) {
        // Posting defers the scroll to the main looper's queue, after the rebind in
        // validateDataAndCallApi has been laid out, so item.top is current. When two posts are
        // queued, the later one wins.
        Handler().post {
            binding.scrollView.scrollTo(0, item.top)
        }
    }

    /**
     * Rebuilds the whole summary list, payment options, checkboxes and button labels from
     * currentEvent and adHocOrderCostItem. It is called on view creation and on every
     * updatePrices, and does nothing while currentEvent is null.
     */
    private fun renderUI() {
        currentEvent?.let {
            val session = it.sessions?.get(sessionPosition)
            val sessionName = session?.sessionName.orEmpty()
            binding.tvEventTitle.text = it.title.orEmpty()
            // For example, session "Morning" at venue "Hall A" gives "Morning (Hall A)". An empty
            // name with no venue leaves the row hidden.
            var duration = sessionName
            if (session?.venueName != null) {
                duration += " (${session.venueName})"
            }
            binding.eventTimeDuration.text = duration
            binding.eventTimeDuration.visibility = if (duration.isNotEmpty()) View.VISIBLE else View.GONE
            currencySymbolOfEvent = it.currencySymbol.orEmpty()
            // The rows go in this order: header, event ticket, custom fields, divider, then
            // optional subtotal, discount and tax rows, then the total.
            binding.rvOrderSummary.setAdapterItems(
                mutableListOf<SummaryListViewModel>().apply {
                    add(
                        SectionHeaderItem(
                            getStringFromResourceWrapper(R.string.ordering_your_order),
                            null,
                            getStringFromResourceWrapper(R.string.ordering_edit_cart),
                            ListSectionHeaderView.OnSectionHeaderClickListener { onBackPressed() },
                        ),
                    )
                    // Without a cost item only the header is listed, no payment options are set,
                    // and totalCostOfEvent keeps its earlier value.
                    adHocOrderCostItem?.let { cost ->
                        totalCostOfEvent = cost.totalCost.toFloat()
                        // Map plus makes a new map, so "cost" is replaced on each re-render rather
                        // than duplicated.
                        payLoadData += mapOf("cost" to cost.totalCost)
                        // A total of 20 with allowsCard true and allowsPayLater false offers only
                        // CARD. A total of 0 gives an empty list whatever the flags are.
                        val paymentMethodList = mutableListOf<PaymentType>()
                        if (totalCostOfEvent > 0 && currentEvent?.allowsCard == true) {
                            paymentMethodList.add(PaymentType.CARD)
                        }
                        if (totalCostOfEvent > 0 && currentEvent?.allowsPayLater == true) paymentMethodList.add(PaymentType.LATER)
                        binding.paymentDetailsView.setPaymentOptions(paymentMethodList)
                        if (totalCostOfEvent > 0 && currentEvent?.allowsCard == true)
                            // Terms are fetched only for paid events that accept cards.
                            UiHelper.checkNetwork(context) { presenter?.fetchTermsAndConditions() }
                        add(
                            CartProductAdapterItem(
                                id = "event",
                                name = it.title.orEmpty(),
                                count = 1,
                                cost = cost.ticketCost.toFloat(),
                                currencySymbol = currencySymbolOfEvent,
                            ),
                        )

                        // The list index becomes each custom field row's id, for example "0", "1".
                        addAll(
                            cost.customFieldCosts.mapIndexed { index, customFieldCost ->
                                CustomFieldCostMapper.toCartItem(customFieldCost, index.toString(), currencySymbolOfEvent)
                            },
                        )

                        val hasDiscount = cost.discountDescription != null && !cost.discountDescription.isNullOrBlank()

                        add(DividerAdapterItem())
                        // The subtotal row appears only when it differs from the total. Subtotal
                        // 100 with total 110 shows both, while equal values show only the total.
                        if (cost.subtotal != cost.totalCost) {
                            val subTotalLabel = if (cost.tax.taxInclusive) {
                                getStringFromResourceWrapper(R.string.ordering_sub_total_inc_tax)
                            } else {
                                getStringFromResourceWrapper(R.string.ordering_sub_total)
                            }
                            add(
                                CartProductGeneralAdapterItem(
                                    id = "subTotal",
                                    name = subTotalLabel,
                                    cost = cost.subtotal.toFloat()
                                        .formatCurrency(currencySymbolOfEvent, true),
                                ),
                            )
                        }
                        if (hasDiscount) {
                            add(
                                CartProductGeneralAdapterItem(
                                    id = "discount",
                                    name = getStringFromResourceWrapper(R.string.ordering_discount),
                                    cost = (cost.discountDescription +
                                            "  " +
                                            (-cost.discount.toFloat()).formatCurrency(currencySymbolOfEvent, true)),
                                    isTitleBold = false,
                                    isCostBold = false,
                                    costColor = R.color.success_green,
                                ),
                            )
                        }
                        cost.tax?.let {
                            add(
                                CartProductGeneralAdapterItem(
                                    id = "tax",
                                    name =
                                        if (it.taxName.isNullOrBlank()) {
                                            getStringFromResourceWrapper(R.string.ordering_tax)
                                        } else {
                                            getStringFromResourceWrapper(R.string.ordering_tax_with_name, it.taxName)
                                        },
                                    cost = it.taxComponent.toFloat()
                                        .formatCurrency(currencySymbolOfEvent, true),
                                ),
                            )
                        }
                        add(
                            CartProductGeneralAdapterItem(
                                id = "total",
                                name =
                                getStringFromResourceWrapper(R.string.common_total),
                                cost =
                                cost.totalCost.toFloat()
                                    .formatCurrency(currencySymbolOfEvent, true),
                                isTitleBold = true,
                                isCostBold = true,
                            ),
                        )
                    }
                },
            )

            terms = it.policies?.terms
            policies = it.policies?.policy
            // The pay-now flag is set only when the two flags differ, that is, when exactly one
            // payment route is offered. TsAndCsView has no pay-now checkbox; the flag goes to its
            // showDivider, the parameter in the same place.
            val showPayImmediatelyCheckbox = (it.allowsPayLater != it.allowsCard)

            // With a total of 20, allowsCard true and allowsPayLater false, this gives true. With
            // both routes allowed, or a zero total, it gives false.
            terms?.let { term ->
                binding.vTerms.bind(
                    terms = term,
                    showDivider = totalCostOfEvent != 0.0f && showPayImmediatelyCheckbox,
                    onChecked = { validateCostFromServer() },
                )
            }
            // The extra terms == null check means only one of the two views gets the flag, and
            // terms takes precedence.
            policies?.let { policy ->
                binding.vPolicies.bind(
                    terms = policy,
                    showDivider =
                        totalCostOfEvent != 0.0f && showPayImmediatelyCheckbox && terms == null,
                    onChecked = { validateCostFromServer() },
                )
            }
            // With no checkboxes shown, a placeholder view is made visible in their place.
            if (terms == null && policies == null) {
                binding.vBottomPlaceHolder.visibility = View.VISIBLE
            }
            // Both buttons carry the same total label; updateBookButtonVisibility decides which
            // one is visible.
            binding.placeEventOrderBtn.text =
                getStringFromResourceWrapper(
                    R.string.ordering_place_order,
                    totalCostOfEvent.formatCurrency(currencySymbolOfEvent),
                )
            binding.placeEventOrderBtnScrollable.text =
                getStringFromResourceWrapper(
                    R.string.ordering_place_order,
                    totalCostOfEvent.formatCurrency(currencySymbolOfEvent),
                )
            // Both buttons run the same validation and submit path.
            binding.placeEventOrderBtn.setOnClickListener { validateDataAndCallApi() }
            binding.placeEventOrderBtnScrollable.setOnClickListener { validateDataAndCallApi() }
        }
    }

    private fun setupToolbar() {
        cbreToolbar.setOnBackClickListener { onBackPressed() }
    }

    companion object {
        /**
         * The bundle keys here must match the ones onViewCreated reads back with getSerializable
         * and getInt.
         */
        fun newInstance(
            positionSession: Int,
            eventDetails: EventDetails?,
            adHocOrderCostItem: AdHocOrderCostItem,
            payLoadData: Map<String, Any?>,
        ) = EventcheckoutFragment().apply {
            arguments = bundleOf(
                "positionSession" to positionSession,
                EventDetails::class.java.name to eventDetails,
                "adhocCostItem" to adHocOrderCostItem,
                "payLoadingData" to payLoadData,
            )
        }
    }

    /**
     * With a server message, a modal is shown whose confirm action depends on errorCode. Without
     * one, the generic string resource is shown instead.
     */
    private fun showBookingError(errorCode: Int?, errorMessage: String?, genericResourceId: Int) {
        if (errorMessage != null) {
            CbreModalDialog
                .create(
                    title = getStringFromResourceWrapper(R.string.common_something_went_wrong),
                    text = SpannableString(errorMessage),
                    image = ContextCompat.getDrawable(requireContext(), R.drawable.ic_event_cancel_cross),
                    primary = getStringFromResourceWrapper(R.string.common_close),
                    secondary = "",
                    cancelable = false,
                    listener =
                        object : CbreModalDialog.ModalListener {
                            override fun onConfirm() {
                                // A non-null code re-sends the payload to revalidate the cost; a
                                // null code leaves checkout.
                                if (errorCode != null) {
                                    validateCostFromServer()
                                } else {
                                    onBackPressed()
                                }
                            }
                        },
                ).also { it.show(parentFragmentManager, it.tag) }
        } else {
            showError(genericResourceId)
        }
    }

    /**
     * The listener removes itself on its first callback, so each call measures exactly one layout
     * pass.
     */
    internal fun updateBookButtonVisibility() {
        binding.scrollView.viewTreeObserver?.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding.scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // canScrollVertically(1) is true when content extends below the visible area.
                    val isScrollEnabled =
                        binding.scrollView.canScrollVertically(1)
                    // Only one of the two order buttons is shown, depending on whether the content scrolls
                    binding.placeEventOrderBtn.visibility = if (isScrollEnabled) View.GONE else View.VISIBLE
                    binding.placeEventOrderBtnScrollable.visibility = if (isScrollEnabled) View.VISIBLE else View.GONE
                }
            },
        )
    }

    /**
     * Also runs on every terms or policy checkbox change, re-sending the current payLoadData
     * through submitEventRequest.
     */
    internal fun validateCostFromServer() {
        UiHelper.checkNetwork(
            context,
        ) { presenter?.submitEventRequest(payLoadData) }
    }

    /**
     * The steps run in order: payment choice, payment keys, then checkbox validation, then either
     * submitPolicies or submitPaymentData. Any step may return early.
     */
    private fun validateDataAndCallApi() {
        // show payment detail sheet if payment is required and not selected
        if (totalCostOfEvent != 0.0f && binding.paymentDetailsView.paymentMethod == null) {
            binding.paymentDetailsView.showPaymentSheet(parentFragmentManager)
            return
        }

        // add payment detail payload data
        if (totalCostOfEvent != 0.0f) {
            val cardId = (binding.paymentDetailsView.paymentMethod as? PaymentMethod.CardMethod)?.id
            // Adding to the map replaces keys that are already present. Repeated taps overwrite
            // "payment_timing", and a "card_id" added by an earlier tap is dropped first.
            payLoadData = payLoadData - "card_id" + if (!cardId.isNullOrBlank()) {
                // pay immediately means card id is selected from select-payment screen
                mapOf(
                    "payment_timing" to "pay_now",
                    "card_id" to cardId,
                )
            } else {
                // pay upon checkout or pay later
                mapOf("payment_timing" to "pay_later")
            }
        }

        // Without terms or policies there is nothing to accept, so payment data goes straight to
        // the presenter.
        if (terms == null && policies == null) {
            UiHelper.checkNetwork(
                context,
            ) { presenter?.submitPaymentData(payLoadData) }
            return
        }

        // Both checks run before returning, so missing terms and policies are both flagged in one
        // tap. The policies scroll runs last.
        var shouldAllowApiToCall = true
        val showPayImmediatelyCheckbox = (currentEvent?.allowsPayLater != currentEvent?.allowsCard)
        val acceptedPolicies = arrayListOf<Policy>()
        terms?.let { term ->
            if (term.isMandatory && !binding.vTerms.isChecked) {
                binding.vTerms.bind(
                    terms = term,
                    showDivider = (totalCostOfEvent != 0.0f && showPayImmediatelyCheckbox),
                    showError = true,
                    onChecked = { validateCostFromServer() },
                )
                focusOnView(binding.vTerms)
                shouldAllowApiToCall = false
            }
            // Every non-null item is added; the list is sent only when no mandatory one is
            // unchecked.
            acceptedPolicies.add(term)
        }
        policies?.let { policy ->
            if (policy.isMandatory && !binding.vPolicies.isChecked) {
                binding.vPolicies.bind(
                    terms = policy,
                    showDivider =
                        totalCostOfEvent != 0.0f && showPayImmediatelyCheckbox && terms == null,
                    showError = true,
                    onChecked = { validateCostFromServer() },
                )
                focusOnView(binding.vPolicies)
                shouldAllowApiToCall = false
            }
            acceptedPolicies.add(policy)
        }
        // Re-measures, since showing error states can change whether the content scrolls.
        updateBookButtonVisibility()
        if (shouldAllowApiToCall.not()) return

        UiHelper.checkNetwork(
            context,
        ) { presenter?.submitPolicies(acceptedPolicies) }
    }

    override fun eventBookedSuccessfully(bookingId: String?) {
        // The result can arrive after the fragment has left its activity; rendering without one is
        // skipped.
        if (activity == null) return
        val model = ConfirmationScreenModel(
            imageRes = R.drawable.ic_event_booking_success,
            toolbarTitle = getStringFromResourceWrapper(R.string.event_booking),
            title = getStringFromResourceWrapper(R.string.event_successfully_booked),
            subtitle =
                getStringFromResourceWrapper(
                    R.string.my_booking_id,
                    bookingId,
                ),
            subtitleColor = R.color.status_pending,
            prompt = getStringFromResourceWrapper(R.string.event_booking_success_detail),
            ctaText = getStringFromResourceWrapper(R.string.view_my_events),
            dismissText = getStringFromResourceWrapper(R.string.add_to_calender),
        )

        // The success screen gets the same session index used at render time.
        EventBookingSuccessFragment
            .create(
                model = model,
                event = currentEvent,
                session = currentEvent?.sessions?.get(sessionPosition),
            ).display(activity)
        AnalyticsTracker.trackEventBooked(activity, currentEvent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results arriving without a prior presentPaymentChallenge are ignored.
        if (!::stripe.isInitialized || !::bookingId.isInitialized) return
        stripe.handlePaymentResult(requestCode, data) { result ->
            when (result) {
                is PaymentOutcome.Status.Success -> presenter?.fetchBooking(bookingId)
                is PaymentOutcome.Status.Canceled -> presenter?.fetchBooking(bookingId)
                is PaymentOutcome.Status.Failure ->
                    onShowPaymentError(
                        null,
                        getStringFromResourceWrapper(R.string.common_something_went_wrong),
                    )
            }
        }
    }

    /**
     * The objects are built in dependency order: repositories, then interactor, then presenter.
     * setPresenter then gives the interactor its back-reference, which can only exist once the
     * presenter does.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val repository =
            HostApiRepository(hostApi = hostApi)
        val checkoutRepository = CheckoutRepository()
        val eventRepository = EventRepository()

        val interactor =
            EventCheckoutInteractor(
                hostRepository = repository,
                checkoutRepository = checkoutRepository,
                eventRepository = eventRepository,
                adhocOrderRepository = AdHocOrderRepository(),
            )
        presenter =
            EventCheckoutPresenter(
                interactor = interactor,
                sharedPrefs = sharedPrefWrapper,
                resourceWrapper = resourceWrapper,
            )
        interactor.setPresenter(presenter)
    }

    override fun onPause() {
        super.onPause()
        // The presenter holds no view while the fragment is paused; onResume reattaches it.
        presenter?.attachView(null)
    }

    override fun onResume() {
        super.onResume()
        presenter?.attachView(this)
    }

    /**
     * Every payment error falls back to the event API error string when no message is given.
     */
    override fun onShowPaymentError(errorCode: Int?, errorMessage: String?) {
        showBookingError(errorCode, errorMessage, R.string.event_api_error)
    }

    override fun presentCard(card: PaymentMethod.CardMethod) {
        // The chosen card is stored so the next place-order tap reads its id into "card_id".
        binding.paymentDetailsView.paymentMethod = card
    }

    /**
     * The key configures the Stripe SDK, and the account id targets the connected account. The
     * stored bookingId is what onActivityResult re-fetches once Stripe returns the authentication
     * result.
     */
    override fun presentPaymentChallenge(secret: String, key: String, accountId: String, bookingId: String) {
        PaymentConfiguration.init(requireContext().applicationContext, key)
        stripe = Stripe(requireContext().applicationContext, key, accountId)
        this.bookingId = bookingId
        stripe.handleNextActionForPayment(this, secret)
    }

    override fun presentUnknownPaymentProvider() {
        // An unknown provider prompts an app update, and confirming opens the store listing.
        CbreModalDialog.showDialog(
            CbreModalDialog.DisplayMode.UPDATE_REQUIRED,
            object : CbreModalDialog.ModalListener {
                override fun onConfirm() {
                    AppUtils.openPlayStore(requireContext())
                }
            },
        ).show(parentFragmentManager, null)
    }

    /**
     * Runs once the policies are accepted, and submits the payload as built by the last
     * place-order tap.
     */
    override fun onTnCsAccepted() {
        UiHelper.checkNetwork(
            context,
        ) { presenter?.submitPaymentData(payLoadData) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is attached here as well as in onResume, so callbacks during view setup can
        // reach it.
        presenter?.attachView(this)
        setupToolbar()
        currentEvent = arguments?.getSerializable(EventDetails::class.java.name) as EventDetails?
        sessionPosition = arguments?.getInt("positionSession") ?: -1
        adHocOrderCostItem = arguments?.getSerializable("adhocCostItem") as AdHocOrderCostItem?
        payLoadData = arguments?.getSerializable("payLoadingData") as Map<String, Any?>
        // Rendering needs both an event and a session position. Otherwise content is hidden, an
        // error is shown, and button visibility is not measured.
        if (currentEvent != null && sessionPosition != -1) {
            renderUI()
        } else {
            binding.scrollView.visibility = View.GONE
            binding.placeEventOrderBtn.visibility = View.GONE
            showError(R.string.error)
            return
        }
        updateBookButtonVisibility()
    }

    override fun updatePrices(adHocOrderCostItem: AdHocOrderCostItem) {
        // The new cost is written back into the arguments so a recreated fragment starts from the
        // latest prices, then the screen is rebuilt.
        arguments?.putSerializable("adhocCostItem", adHocOrderCostItem)
        this.adHocOrderCostItem = adHocOrderCostItem
        renderUI()
    }
}
