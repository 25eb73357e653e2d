/*
 * Runs the payment screen for concierge requests. In onCreate it reads the arguments, parses the
 * payment payload into three request forms and registers with the shared CardListObservable. In
 * onViewCreated it sets up the buttons from the argument flags and fetches the card list. update()
 * receives that list, picks a card and hides the loader. A button click goes to processPayment,
 * which writes the timing and card into the requests, sends them through ConciergeRepository
 * according to the source, and uses isPaymentInProgress to ignore repeated clicks until a callback
 * clears it.
 */
package com.dalteza.fusionapplication.feature.payment

import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import cards.CardListObservable
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.model.request.concierge.PutServicesRequest
import com.dalteza.fusionapplication.data.model.request.concierge.SetServiceRequest
import com.dalteza.fusionapplication.data.model.response.qrscan.PutServiceResponse
import com.dalteza.fusionapplication.data.model.response.qrscan.SetServiceResponse
import com.dalteza.fusionapplication.data.repository.ConciergeRepository
import app.ui.binding.FragmentCommonPaymentBinding
import com.dalteza.fusionapplication.feature.concierge.ModelConcierge
import com.dalteza.fusionapplication.feature.concierge.complete.RequestCompleteFragment
import com.dalteza.fusionapplication.feature.payment.addcard.AddCardSheet
import com.dalteza.fusionapplication.feature.payment.managecards.ManageCardsFragment
import com.dalteza.fusionapplication.feature.payment.managecards.model.CardEditMode
import com.dalteza.fusionapplication.managers.ApiManager
import com.dalteza.fusionapplication.utility.AppUtils2
import com.dalteza.fusionapplication.utility.UiHelper
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import com.google.gson.Gson
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.format.loadImage
import app.network.ErrorResponse
import org.json.JSONObject
import timber.log.Timber
import java.util.ArrayList
import java.util.Observable
import java.util.Observer

/**
 * Implements java.util.Observer so the CardListObservable singleton can push card-list results
 * into update().
 */
class CommonPaymentFragment : CbreFragment(R.layout.fragment_common_payment), Observer {

    private val binding by viewBinding(FragmentCommonPaymentBinding::bind)

    /**
     * Lazy, so it is read only once; the argument wins and is present only when newInstance got a
     * non-null symbol, otherwise the building config symbol is used.
     */
    private val currencySymbol: String by lazy {
        arguments?.getString("currency_symbol") ?: cbreConfig.getBuildingDataModel().currencySymbol
    }

    /**
     * processPayment writes payment_timing and, for pay_now and subscribe, card_id into this
     * parsed copy of the payload.
     */
    private var adhocPaymentRequest: JSONObject? = null

    private var serviceCategory: String? = null

    private var requireApproval = false
    private var selectedCard: CardModel? = null

    private var cardList: ArrayList<CardModel>? = null
    /**
     * Set to true just before a request is sent and back to false in each callback and in the
     * fallback branch; every button listener does nothing while it is true.
     */
    private var isPaymentInProgress = false
    private var putServicesRequest: PutServicesRequest? = null
    private var setServicesRequest: SetServiceRequest? = null
    /**
     * One-shot card id, set by AddCardSheet or by the "selected_card" fragment result;
     * loadSelectedCard uses it once and then clears it.
     */
    private var selectedCardId: String? = null

    /**
     * Assigned in dataFromModel during onCreate, so initControls and showOrderConfirmation must
     * not run before onCreate.
     */
    lateinit var bundle: Bundle

    /**
     * Used when the fetched list is empty: the id of the added card is kept and the list is
     * fetched again, so update() can select that card.
     */
    private fun createUserPaymentOption() {
        val sheet = AddCardSheet.newInstance().apply {
            setListener { cardId, _, _ ->
                selectedCardId = cardId
                makeCallToCardListAPI()
            }
        }
        sheet.show(parentFragmentManager, null)
    }

    private fun dataFromModel() {
        bundle = arguments ?: Bundle()

        serviceCategory = bundle.getString("source")
        // Only the concierge and concierge_loan sources carry a payload; any other source leaves
        // the request objects null, so processPayment sends nothing for it.
        var adhocConciergePaymentJSON = if ("concierge".equals(
                serviceCategory,
                ignoreCase = true
            ) || "concierge_loan".equals(serviceCategory, ignoreCase = true)
        ) {
            bundle.getString("adhocConciergePayment")
        } else {
            ""
        }
        requireApproval = bundle.getBoolean("REQUIRE_APPROVAL_KEY", false)

        // JSONObject runs first, so if it fails the two Gson parses are skipped and all three
        // request objects stay null; the exception is only printed.
        try {
            adhocPaymentRequest = JSONObject(adhocConciergePaymentJSON)
            putServicesRequest = Gson().fromJson(
                adhocConciergePaymentJSON, PutServicesRequest::class.java
            )
            setServicesRequest = Gson().fromJson(
                adhocConciergePaymentJSON, SetServiceRequest::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initControls() {
        // The apply on the theme model gives access to bannerHeight and backgroundColor, which
        // come from the theme.
        cbreConfig.getThemeModel().apply {

            val buildingConfig = cbreConfig.getBuildingDataModel()

            // The loader stays up until update() delivers the card list and hides it.
            showLoading()
            binding.apply {

                //Set up the banner:
                if (bannerHeight > 0) {
                    bannerFrame.layoutParams.height = bannerHeight.toInt()
                }
                backgroundColor?.let {
                    rootContainer.setBackgroundColor(it.toInt())
                }
                toolbar.setTitle(getStringFromResourceWrapper(R.string.make_payment))
                toolbar.setOnBackClickListener { onBackPressed() }

                binding.taxText.text = getStringFromResourceWrapper(
                    R.string.tax_disclaimer,
                    bundle.getString("tax_name") ?: buildingConfig.taxName
                )

                // Setup the pay now button.
                if ("1".equals(bundle.getString("pay_now"), ignoreCase = true)) {
                    payNowButton.visibility = View.VISIBLE
                    val tempPayAmount =
                        bundle.getDouble("total_cost").let { "%1$,.2f".format(it) }
                    payNowButton.text = getStringFromResourceWrapper(
                        R.string.pay_now_common,
                        currencySymbol + tempPayAmount
                    )

                    payNowButton.setOnClickListener {
                        if (!isPaymentInProgress) {

                            // Only a list that was fetched and is empty opens the add-card sheet;
                            // while the list is still null the click goes straight to
                            // processPayment with whatever selectedCard holds.
                            if (cardList != null && cardList!!.size == 0) {
                                createUserPaymentOption()
                            } else {
                                processPayment("pay_now")
                            }
                        }
                    }
                } else {
                    payNowButton.visibility = View.GONE
                }

                // Setup the pay later button.
                if ("1".equals(bundle.getString("pay_later"), ignoreCase = true)) {
                    payLaterButton.visibility = View.VISIBLE
                    payLaterButton.setOnClickListener {
                        if (!isPaymentInProgress) {
                            processPayment("pay_later")
                        }
                    }
                } else {
                    payLaterButton.visibility = View.GONE
                }

                // Setup the subscribe button.
                if ("1".equals(bundle.getString("subscribe"), ignoreCase = true)) {
                    // The approval disclaimer appears only for subscriptions that need approval.
                    disclaimerText.visibility = if (requireApproval) View.VISIBLE else View.GONE
                    subscribeButton.visibility = View.VISIBLE
                    // For example, symbol "£", total 25.0 and frequency "month" give "PAY
                    // £25.00/month".
                    subscribeButton.text = "PAY %s%.2f/%s".format(
                        currencySymbol,
                        bundle.getDouble("total_cost"),
                        bundle.getString("frequency")
                    )
                    subscribeButton.setOnClickListener {
                        if (!isPaymentInProgress) {

                            if (cardList != null && cardList!!.size == 0) {
                                createUserPaymentOption()
                            } else {
                                processPayment("subscribe")
                            }
                        }
                    }
                }

                // The chosen card comes back through the "selected_card" listener registered in
                // onCreate, and is applied on the next card-list fetch.
                changeCardButton.setOnClickListener { ManageCardsFragment.newInstance(CardEditMode.SELECT).display(requireActivity()) }

                if ("concierge".equals(serviceCategory, ignoreCase = true) || "concierge_loan".equals(
                        serviceCategory, ignoreCase = true
                    )
                ) {
                    // "position" must be a valid index into modelConcierge.listConcierge, because
                    // both the image and the title are read from that entry.
                    val selectedPosition = requireArguments().getInt("position")
                    val modelConcierge =
                        requireArguments().getParcelable<ModelConcierge>(ModelConcierge::class.java.name)
                    if (modelConcierge != null) {
                        ivProduct.loadImage(
                            modelConcierge.listConcierge[selectedPosition].imageURL
                        )
                        titleText.text =
                            "" + modelConcierge.listConcierge[selectedPosition].title
                    }
                    binding.descriptionText.text =
                        getStringFromResourceWrapper(R.string.common_payment_concierge_description)
                }
            }
        }
    }

    // region Observer

    override fun update(observable: Observable, arg: Any?) {
        // A null arg means the fetch failed and shows an error; otherwise it is cast to the card
        // list without a check.
        if (observable is CardListObservable) {
            // Without a view the result is dropped; onViewCreated fetches the list again.
            if (view == null) return
            hideLoading()

            if (null == arg) {
                showError(getStringFromResourceWrapper(R.string.error))
            } else {
                cardList = arg as ArrayList<CardModel>?
                if ((cardList?.size ?: 0) > 0) {
                    binding.cardLayout.visibility = View.VISIBLE
                    if (cardList!!.size == 1) {
                        selectedCard = cardList!![0]
                    } else {
                        loadSelectedCard()
                        if (null == selectedCard) {
                            selectedCard = cardList!![0]
                        }
                    }

                    // For example, last4 "4242" shows as "...4242"; the brand label is changed
                    // only when a brand is present.
                    binding.cardNumberLabel.text = "..." + selectedCard!!.last4
                    if (AppUtils2.isNotBlank(selectedCard?.brand)) {
                        binding.cardTypeLabel.text = selectedCard?.brand
                    }
                }
            }
        }
    }

    /**
     * Chooses selectedCard by id: the one-shot selectedCardId if set, otherwise the stored
     * default. The match ignores case, and any exception is only printed.
     */
    private fun loadSelectedCard() {
        try {
            var cardId = selectedCardId
            if (cardId != null) {
                // use the new card ID one-time only after coming back from the select screen:
                selectedCardId = null
            } else {
                // otherwise use the default card ID:
                cardId = sharedPrefWrapper.getDefaultCardId()
            }

            // If the id is blank or matches no card, selectedCard is cleared, and the caller then
            // picks the first card.
            selectedCard = null
            if (AppUtils2.isNotBlank(cardId)) {
                for (i in cardList!!.indices) {
                    if (cardId.equals(cardList!![i].cardId, ignoreCase = true)) {
                        selectedCard = cardList!![i]
                        break
                    }
                }
            } else {
                this.selectedCard = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The fetched cards come back asynchronously through CardListObservable to update(), which
     * hides the loader shown here.
     */
    private fun makeCallToCardListAPI() {
        UiHelper.checkNetwork(context) {
            showLoading()
            ApiManager.getInstance().fetchCards(activity)
        }
    }

    // endregion
    override fun onBackPressed(): Boolean {
        // If the payment page is closed, the home button should be selected:
        setBottomNavigationbarHomeChecked()
        return super.onBackPressed()
    }

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle, source: String?, requireApproval: Boolean, currencySymbol: String?): CommonPaymentFragment {
            val fragment = CommonPaymentFragment()
            bundle.putString("source", source)
            bundle.putBoolean("REQUIRE_APPROVAL_KEY", requireApproval)
            if (currencySymbol != null) bundle.putString("currency_symbol", currencySymbol)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated, because initControls reads bundle, serviceCategory and
        // requireApproval set here.
        dataFromModel()
        // Only stores the id; it takes effect when the next card-list result reaches
        // loadSelectedCard.
        setFragmentResultListener("selected_card") { _, result ->
            selectedCardId = result.getString("card_id")
        }
        // The registration lasts from onCreate to onDestroy, longer than the view, which is why
        // update() checks for a null view.
        CardListObservable.getInstance().addObserver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        CardListObservable.getInstance().deleteObserver(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initControls()
        // initControls shows the loader first, so this fetch runs with it visible.
        makeCallToCardListAPI()
    }

    private fun processPayment(paymentTiming: String) {
        try {
            // Build the requests
            putServicesRequest?.paymentTiming = paymentTiming
            adhocPaymentRequest?.put("payment_timing", paymentTiming)

            setServicesRequest?.paymentTiming = paymentTiming

            // Only pay_now and subscribe attach a card; pay_later is sent without one. The id
            // string is converted to Int for the typed requests, e.g. "57" to 57, and a failed
            // conversion goes to the catch at the end, before the loader or the progress flag is
            // set.
            if ("pay_now".equals(paymentTiming, ignoreCase = true) || "subscribe".equals(
                    paymentTiming,
                    ignoreCase = true
                )
            ) {
                adhocPaymentRequest?.put("card_id", selectedCard?.cardId)
                putServicesRequest?.cardId = selectedCard?.cardId?.toInt()
                setServicesRequest?.cardId = selectedCard?.cardId?.toInt()
            }

            // Process the payment
            showLoading()
            isPaymentInProgress = true

            //Saving the default card incase single card is present in user account
            if (cardList?.size == 1){
            sharedPrefWrapper.setDefaultCardId(cardList!![0].cardId)
            }

            // The source picks the endpoint: concierge uses putService and then the confirmation
            // screen, concierge_loan uses setService and then RequestCompleteFragment, and any
            // other source only resets the loader and the flag.
            if ("concierge".equals(serviceCategory, ignoreCase = true)) {
                val conciergeRepository = ConciergeRepository()
                conciergeRepository.putService(putServicesRequest,
                    object : ApiCallback2<PutServiceResponse?> {
                        // The loader is not hidden on success, because the screen moves on to the
                        // confirmation.
                        override fun onSuccess(putServiceResponse: PutServiceResponse?) {
                            isPaymentInProgress = false
                            showOrderConfirmation()
                            AnalyticsTracker.logEvent(
                                context, EventName.CONCIERGE_SUBMITTED.key,
                                EventCategory.CONCIERGE.key, putServicesRequest?.serviceId
                            )
                        }

                        override fun onError(errorResponse: ErrorResponse) {
                            // On failure the loader is hidden and the flag cleared, so the user
                            // can try again.
                            hideLoading()
                            isPaymentInProgress = false
                            showPaymentError(errorResponse.message, R.string.common_payment_error_message)
                        }
                    })
            } else if ("concierge_loan".equals(serviceCategory, ignoreCase = true)) {

                val conciergeRepository = ConciergeRepository()
                conciergeRepository.setService(setServicesRequest, object : ApiCallback2<SetServiceResponse?> {
                        override fun onSuccess(setServiceResponse: SetServiceResponse?) {
                            isPaymentInProgress = false

                            // Both setServiceResponse and setServicesRequest are force-unwrapped
                            // to build the completion view model from the response and the banner
                            // text.
                            RequestCompleteFragment
                                .newInstance(setServiceResponse!!.mapToConciergeCompleteViewModel(setServicesRequest!!.bannerBoardText))
                                .display(activity)

                            AnalyticsTracker.logEvent(
                                context, EventName.CONCIERGE_SUBMITTED.key,
                                EventCategory.CONCIERGE.key, putServicesRequest?.serviceId
                            )
                        }

                        override fun onError(errorResponse: ErrorResponse) {
                            hideLoading()
                            isPaymentInProgress = false
                            showPaymentError(errorResponse.message, R.string.common_payment_error_message)
                        }
                    })
            } else {
                hideLoading()
                isPaymentInProgress = false
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun showOrderConfirmation() {

        // Overwrites "source" in the shared arguments bundle before passing it on; serviceCategory
        // was read earlier, so this screen keeps its own value.
        bundle.putString("source", CommonPaymentFragment::class.java.name)
        CommonPaymentConfirmationFragment.newInstance(bundle).display(requireActivity())

    }

    /**
     * A server message is shown in a modal with the payment error icon; without one, the given
     * string resource goes through showError.
     */
    private fun showPaymentError(errorMessage: String?, errorResId: Int) {
        if (errorMessage != null) {
            val dialog = CbreModalDialog.createWithDetails(
                getStringFromResourceWrapper(R.string.common_payment_error),
                SpannableString(errorMessage),
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_payment_error),
                getStringFromResourceWrapper(R.string.common_close),
                ""
            )
            dialog.show(parentFragmentManager, dialog.tag)
        } else {
            showError(errorResId)
        }
    }
}
