/*
 * Builds and updates the checkout list for a space booking, then places the booking and confirms
 * payment. loadCheckout appends every row to one shared list in a fixed order. It may also start a
 * card lookup, which later swaps in a preselected card. Payment changes rebuild only the payment
 * row next to the total, and each change republishes the same list instance. bookSpace stores the
 * booking id that completePayment needs, so completePayment has to run after a successful booking.
 */
package com.dalteza.fusionapplication.feature.payment.checkout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import com.dalteza.fusionapplication.common.ConfirmationScreenModel
import com.dalteza.fusionapplication.common.base.ContextWrapper2
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper
import com.dalteza.fusionapplication.customview.HeaderWithIconView
import com.dalteza.fusionapplication.customview.InfoLabelView
import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.Timer
import com.dalteza.fusionapplication.data.model.request.sharedspace.BookSpaceRequest
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.data.model.response.sharedspace.BookSpaceResponse
import com.dalteza.fusionapplication.data.repository.AvailabilityRepository
import com.dalteza.fusionapplication.data.repository.PaymentRepository
import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem
import com.dalteza.fusionapplication.feature.payment.PaymentFeature
import com.dalteza.fusionapplication.feature.payment.checkout.model.NoPaymentMethod
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentMethod
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentType
import com.dalteza.fusionapplication.utility.DateTimeUtil

import app.adapter.items.BookingAdapterItem
import app.adapter.items.CheckoutHeaderAdapterItem
import app.adapter.items.CostSummaryAdapterItem
import app.adapter.items.DetailAdapterItem
import app.adapter.items.DiscountDetailsAdapterItem
import app.adapter.items.DividerAdapterItem
import app.adapter.items.InfoLabelAdapterItem
import app.adapter.items.PaymentDetailsAdapterItem
import app.adapter.items.PlaceOrderAdapterItem
import app.adapter.items.TotalCostAdapterItem
import app.booking.SpacesBookingUtil
import app.menu.items.SectionHeaderItem

import app.customfield.CustomFieldCostItem

import format.BookingState
import format.PaymentStateHandler
import app.format.formatCurrency
import app.format.hasText

import java.util.Locale

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import com.dalteza.fusionapplication.common.base.list.ListItem

import app.network.ErrorResponse
import app.network.Resource

import com.castellana200.castellana200.R

@HiltViewModel
class CheckoutViewModel @Inject constructor(
    private val spacesRepository: AvailabilityRepository,
    private val paymentRepository: PaymentRepository,
    private val sharedPrefs: SharedPrefWrapper,
    private val resources: ResourceProvider,
    private val dateFormats: DateFormats
) : ViewModel() {

    /**
     * The current payment choice, where null means none has been chosen. fetchCards, selectPayment
     * and the payment row's callback set it, and bookSpace and the payment row read it.
     */
    private var selectedPayment: PaymentMethod? = null
    /**
     * Assigned only in bookSpace when the booking call succeeds with data. Reading it in
     * completePayment before that throws UninitializedPropertyAccessException.
     */
    private lateinit var bookingId: String

    private val itemsLiveData: MutableLiveData<Resource<List<ListItem<*>>>> = MutableLiveData()
    private val confirmationLiveData: MutableLiveData<Resource<ConfirmationScreenModel>> =
        MutableLiveData()
    /**
     * Receives every booking state from PaymentStateHandler except success, so the screen can
     * react to states that need more steps.
     */
    private val resultLiveData: MutableLiveData<BookingState.Result> = MutableLiveData()
    /**
     * Acts as a one-shot signal that the user tapped the change-details action; the value itself
     * carries nothing.
     */
    private val navigationLiveData: MutableLiveData<Unit> = MutableLiveData()
    /**
     * The single backing list for the screen. Rows are added and removed in place and never
     * cleared here. Every Resource.Success below wraps this same instance rather than a copy.
     */
    private val items: ArrayList<ListItem<*>> = ArrayList()

    val result: LiveData<BookingState.Result> get() = resultLiveData
    val itemsState: LiveData<Resource<List<ListItem<*>>>> get() = itemsLiveData
    val confirmation: LiveData<Resource<ConfirmationScreenModel>> get() = confirmationLiveData
    val navigation: LiveData<Unit> get() = navigationLiveData

    /**
     * Puts a blank line between sections only when the builder already holds text. For example,
     * "A" then "B" gives "A\n\nB", while an empty builder plus "B" gives just "B".
     */
    private fun StringBuilder.appendSection(text: String) {
        if (isNotEmpty()) {
            append('\n')
            append('\n')
        }
        append(text)
    }

    /**
     * Adds a section header and a details card only for SpacesCheckoutInfo; any other info adds
     * nothing.
     */
    private fun addSpacesDetails(info: CheckoutInfo) {
        if (info is CheckoutInfo.SpacesCheckoutInfo) {
            items.add(
                SectionHeaderItem(
                    title = resources.getString(R.string.spaces_details),
                    actionLabel = resources.getString(R.string.spaces_change_details),
                    action = {
                        openDetails()
                    })
            )

            val spacesCheckoutInfo = info
            // The date arrives as yyyy-MM-dd, is parsed with the US locale and is rendered in the
            // long pattern from dateFormats using the device locale.
            val formattedDate = DateTimeUtil.convertDateFormat(
                spacesCheckoutInfo.date, "yyyy-MM-dd", Locale.US,
                DateTimeUtil.getLongDatePattern(dateFormats), Locale.getDefault()
            )

            // The end time is derived from the start time plus the duration in minutes, then
            // formatted like the start time for the time range.
            val endTimer = Timer(spacesCheckoutInfo.startTime).timerPlusOffset(
                spacesCheckoutInfo.durationInMinutes
            )
            val duration = DateTimeUtil.formatDurationShort(
                ContextWrapper2.getInstance().getContext(),
                spacesCheckoutInfo.durationInMinutes
            )
            val timeAndDuration: String = resources.getFormattedString(
                R.string.spaces_time_and_duration,
                DateTimeUtil.convertTimeFormat(spacesCheckoutInfo.startTime, dateFormats),
                DateTimeUtil.convertTimeFormat(endTimer.toString(), dateFormats),
                duration
            )

            // Build models
            val headerPrimary = HeaderWithIconView.Model(
                R.drawable.ic_calendar, formattedDate, timeAndDuration
            )
            val headerSecondary = HeaderWithIconView.Model(
                R.drawable.ic_location,
                resources.getString(R.string.common_location),
                spacesCheckoutInfo.location
            )
            // The payment header has a title but no subtitle.
            val headerTertiary: HeaderWithIconView.Model = HeaderWithIconView.Model(
                R.drawable.ic_cards, spacesCheckoutInfo.paymentLabel, null
            )

            items.add(
                DetailAdapterItem(
                    "DETAILS",
                    headerPrimary,
                    headerSecondary,
                    headerTertiary
                )
            )
        }
    }

    /**
     * Called from the section header's action lambda, not directly by the screen.
     */
    private fun openDetails() {
        navigationLiveData.value = Unit
    }

    /**
     * Combines the cost item's own message with an approval note into one info row. If both are
     * absent, no row is added.
     */
    private fun addApprovalNotice(
        info: CheckoutInfo,
        adHocOrderCostItem: AdHocOrderCostItem
    ) {
        val approvalNotice = StringBuilder()
        adHocOrderCostItem.message?.let { approvalNotice.append(it) }
        if (info is CheckoutInfo.SpacesCheckoutInfo) {
            // A booking that needs approval gets one of two notes, depending on whether it is free
            // or paid. A booking without approval keeps only the message, if there is one.
            if (info.requiresApproval && adHocOrderCostItem.isFree) {
                approvalNotice.appendSection(
                    resources.getString(R.string.spaces_requires_approval)
                )
            } else if (info.requiresApproval && !adHocOrderCostItem.isFree) {
                approvalNotice.appendSection(
                    resources.getString(R.string.spaces_requires_approval_paid)
                )
            }
        }
        if (approvalNotice.isNotEmpty()) {
            items.add(
                InfoLabelAdapterItem(
                    approvalNotice.toString(),
                    InfoLabelView.State.INFO
                )
            )
        }
    }

    /**
     * Appends the summary rows in this order: header, the booking line (spaces only), custom field
     * costs, an optional discount block, then the subtotal/tax block and the total, each after a
     * divider.
     */
    private fun addCostSummary(info: CheckoutInfo, adHocOrderCostItem: AdHocOrderCostItem) {
        items.add(SectionHeaderItem(resources.getString(R.string.order_summery)))
        if (info is CheckoutInfo.SpacesCheckoutInfo) {
            val duration: String =
                DateTimeUtil.formatDurationShort(
                    ContextWrapper2.getInstance().getContext(),
                    info.durationInMinutes
                )
            val label: String = resources.getString(R.string.spaces_booking)
            val description: String = resources.getFormattedString(
                R.string.spaces_booking_description, info.spaceName, duration
            )
            // Amounts are converted to Float before formatting with the checkout currency.
            val cost = formatCurrency(adHocOrderCostItem.ticketCost.toFloat(), info.currency, true)
            items.add(
                BookingAdapterItem(
                    label,
                    description,
                    cost
                )
            )
        }
        // Each custom field cost gets its position as a string, for example "0", "1" and so on, as
        // its second argument.
        for ((index, cost) in adHocOrderCostItem.customFieldCosts.withIndex()) {
            items.add(CustomFieldCostItem.from(cost, index.toString(), info.currency))
        }

        // The discount block appears only when the description has text. Expiry info is passed
        // only for spaces checkouts and is null otherwise.
        if (adHocOrderCostItem.discountDescription.hasText()) {
            items.add(DividerAdapterItem())
            items.add(
                DiscountDetailsAdapterItem(
                    adHocOrderCostItem.discountDescription, formatCurrency(
                        adHocOrderCostItem.discount.toFloat(), info.currency, true
                    ), (info as? CheckoutInfo.SpacesCheckoutInfo)?.expiryInfo
                )
            )
        }

        items.add(DividerAdapterItem())
        items.add(
            CostSummaryAdapterItem(
                subTotal = formatCurrency(
                    adHocOrderCostItem.subtotal.toFloat(), info.currency, true
                ),
                tax = formatCurrency(
                    adHocOrderCostItem.tax.taxComponent.toFloat(), info.currency, true
                ),
                taxName = adHocOrderCostItem.tax.taxName,
                taxInclusive = adHocOrderCostItem.tax.taxInclusive,
                null,
                null,
                null,
                null,
                null,
                null,
                false,
                true,
            )
        )
        items.add(DividerAdapterItem())
        // The total row is the anchor that insertPaymentMethodItem uses to place the payment row.
        items.add(
            TotalCostAdapterItem(
                formatCurrency(
                    adHocOrderCostItem.totalCost.toFloat(), info.currency, true
                )
            )
        )
    }

    /**
     * Replaces the payment row by removing any existing one, then inserting it just after the
     * first TotalCostAdapterItem. If no total row exists, indexOfFirst gives -1, so the index
     * becomes 0 and the row goes to the top.
     */
    private fun insertPaymentMethodItem(
        info: CheckoutInfo,
        adHocOrderCostItem: AdHocOrderCostItem
    ) {
        items.removeAll { it is PaymentDetailsAdapterItem }
        // Placed directly below the total cost row
        val totalIndex = items.indexOfFirst { it is TotalCostAdapterItem } + 1
        items.add(
            totalIndex,
            PaymentDetailsAdapterItem(
                paymentOptions = if (adHocOrderCostItem.isFree) emptyList() else info.paymentTypes,
                paymentMethod = selectedPayment,
                onPaymentSelected = {
                    // The row also reports its own preselection while being bound, so only a
                    // change is republished, and it is posted to run after the layout.
                    if (it != selectedPayment) {
                        selectedPayment = it
                        // Reinserting rebuilds the row so its model carries the new selection.
                        insertPaymentMethodItem(info, adHocOrderCostItem)
                        itemsLiveData.postValue(Resource.Success(items))
                    }
                },
            )
        )
    }


    /**
     * Loads the user's cards in viewModelScope. The result can arrive after loadCheckout has built
     * the list, which is why it replaces the payment row in place instead of appending one.
     */
    private fun fetchCards(info: CheckoutInfo, adHocOrderCostItem: AdHocOrderCostItem): Job {
        return viewModelScope.launch {
            val result = paymentRepository.getCards()
            when (result) {
                is HostApi.Result.Success -> {
                    val cards = result.data
                    if (cards.isNotEmpty()) {
                        val savedCardId = sharedPrefs.getSelectedCardId()
                        // The card saved from an earlier checkout wins if it is still in the list.
                        // Otherwise the first card is used; for example, a saved id of a removed
                        // card falls back to cards[0].
                        val selectedCard = cards.find { it.cardId == savedCardId } ?: cards.firstOrNull()

                        selectedCard?.let {
                            selectedPayment = PaymentMethod.CardMethod(
                                id = it.cardId,
                                lastFour = it.last4,
                                cardType = it.brand
                            )
                            // Saving the chosen card makes it the default for the next checkout.
                            sharedPrefs.saveSelectedCardId(it.cardId)
                            insertPaymentMethodItem(info, adHocOrderCostItem)
                            itemsLiveData.value = Resource.Success(items)
                        }
                    }
                }

                is HostApi.Result.Error -> Unit
            }
        }
    }

    /**
     * Publishes only when a place-order row was actually removed, so no update is emitted
     * otherwise.
     */
    fun removePlaceOrderItem() {
        if (items.find { it is PlaceOrderAdapterItem } != null) {
            items.removeAll { it is PlaceOrderAdapterItem }
            itemsLiveData.value = Resource.Success(items)
        }
    }

    /**
     * Confirms payment for the booking stored by bookSpace. Loading is published first, and a
     * failure's message is wrapped in a Throwable. The success model here is built with the free
     * flag set to false.
     */
    fun completePayment(info: CheckoutInfo) {
        confirmationLiveData.value = Resource.Loading()
        viewModelScope.launch {
            confirmationLiveData.value = when (val result = paymentRepository.confirmPayment(
                PaymentFeature.SPACE,
                bookingId
            )) {
                is HostApi.Result.Error -> Resource.Error(Throwable(result.error.message))

                is HostApi.Result.Success -> when (info) {
                    is CheckoutInfo.SpacesCheckoutInfo -> Resource.Success(
                        SpacesBookingUtil.createConfirmationModel(
                            resources,
                            info.requiresApproval,
                            info.reference,
                            false
                        )
                    )
                }
            }
        }
    }

    /**
     * Called when the user picks a method elsewhere. Unlike the row callback, this publishes
     * synchronously even when the method is unchanged.
     */
    fun selectPayment(
        info: CheckoutInfo,
        paymentMethod: PaymentMethod,
        costItem: AdHocOrderCostItem
    ) {
        selectedPayment = paymentMethod
        insertPaymentMethodItem(info, costItem)
        itemsLiveData.value = Resource.Success(items)
    }

    fun bookSpace(info: CheckoutInfo, costItem: AdHocOrderCostItem) {
        val payment = selectedPayment
        // Only paid orders need a payment method; a free order continues with payment still null.
        if (payment == null && !costItem.isFree) {
            confirmationLiveData.value = Resource.Error(NoPaymentMethod())
            return
        }

        confirmationLiveData.value = Resource.Loading()
        when (info) {
            is CheckoutInfo.SpacesCheckoutInfo -> {
                val request = BookSpaceRequest(
                    spaceId = info.spaceId,
                    duration = info.durationInMinutes,
                    occupantsId = info.occupantId,
                    startTime = info.startTime,
                    date = info.date,
                    cost = costItem.totalCost,
                    notes = info.notes,
                    cardId = (payment as? PaymentMethod.CardMethod)?.id,
                    paymentMethod =
                        if (payment is PaymentMethod.CardMethod) BookSpaceRequest.PaymentMethod.NOW
                        else BookSpaceRequest.PaymentMethod.LATER,
                )

                spacesRepository.bookSpace(request, object : ApiCallback2<BookSpaceResponse> {
                    override fun onSuccess(data: BookSpaceResponse?) {
                        // A success callback without a body is treated as a failure with no
                        // detail.
                        if (data == null) {
                            confirmationLiveData.value = Resource.Error()
                            return
                        }

                        // Stored before the payment state is handled, so a later completePayment
                        // call refers to this booking.
                        bookingId = data.bookingId
                        // Success goes straight to the confirmation screen, built with whether the
                        // order was free. Every other result goes to resultLiveData for the screen
                        // to handle.
                        PaymentStateHandler.handle(data.paymentState) { result ->
                            if (result is BookingState.Result.Success) {
                                val isFree = costItem.isFree

                                confirmationLiveData.value =
                                    Resource.Success(
                                        SpacesBookingUtil.createConfirmationModel(
                                            resources,
                                            info.requiresApproval,
                                            info.reference,
                                            isFree
                                        )
                                    )
                            } else {
                                resultLiveData.value = result
                            }
                        }
                    }

                    // The server's error message is wrapped in a Throwable for the confirmation
                    // observer.
                    override fun onError(errorResponse: ErrorResponse) {
                        confirmationLiveData.value = Resource.Error(throwable = Throwable(errorResponse.message))
                    }
                })
            }
        }
    }

    /**
     * Publishes Loading, then builds the list in order: header, space details, cost summary,
     * payment row, approval notice, place-order button. The payment row must come after the cost
     * summary so that the total row already exists.
     */
    fun loadCheckout(info: CheckoutInfo, costItem: AdHocOrderCostItem) {
        itemsLiveData.value = Resource.Loading()

        // Cards are requested only when CARD is among the offered payment types. The returned Job
        // is not kept.
        val shouldCallCard = info.paymentTypes.any { it == PaymentType.CARD }

        if (shouldCallCard) {
            fetchCards(info, costItem)
        }

        items.add(CheckoutHeaderAdapterItem(info.spaceName))

        // add space details
        addSpacesDetails(info)

        //add cost data
        addCostSummary(info, costItem)


        // At this point selectedPayment may still be null, or may hold a choice from earlier.
        // fetchCards replaces this row once cards arrive.
        insertPaymentMethodItem(info, costItem)

        //add approval notice
        addApprovalNotice(info, costItem)
        // The button reuses the same info and cost item, so booking uses exactly what was shown.
        items.add(
            PlaceOrderAdapterItem(
                text = resources.getString(R.string.book_now),
                isEnabled = true,
                onClick = {
                    bookSpace(info, costItem)
                }
            )
        )
        // Success is published with the fully built list. A card result that arrives later
        // publishes again.
        itemsLiveData.value = Resource.Success(items)
    }
}
