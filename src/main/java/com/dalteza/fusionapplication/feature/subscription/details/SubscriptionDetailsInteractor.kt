/*
 * Wraps SubscriptionRepository and HostApiRepository calls for one subscription and reports each
 * answer to the listener set by attach. With no listener attached, answers are dropped. cached
 * starts as the constructor's details and changes only through cacheDetails or updateDetails,
 * never from a repository answer. isCreditCardChangeAllowed therefore reflects whatever the screen
 * last stored.
 */
package com.dalteza.fusionapplication.feature.subscription.details

import app.network.ErrorResponse
import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.model.BuildingDataModel
import com.dalteza.fusionapplication.data.model.response.concierge.SubscriptionDetails
import com.dalteza.fusionapplication.data.repository.HostApiRepository
import com.dalteza.fusionapplication.data.repository.SubscriptionRepository
import com.dalteza.fusionapplication.feature.payment.CardModel

/**
 * One subscription: keeps its details, loads the user's cards, moves the subscription to another
 * card, cancels it. Card changes are allowed while the building uses card subscriptions and the
 * subscription is not cancelled.
 */
class SubscriptionDetailsInteractor(
    details: SubscriptionDetails,
    private val config: BuildingDataModel,
    private val repository: SubscriptionRepository,
    private val hostRepo: HostApiRepository
) {
    interface Listener {
        fun onDetailsFetched(details: SubscriptionDetails)
        fun onDetailsError()
        fun onDetailsUpdated(details: SubscriptionDetails)
        fun onUpdateFailed()
        fun onCancelSucceeded()
        /**
         * JvmSuppressWildcards lets Java implement this with List<CardModel> instead of a wildcard
         * list.
         */
        fun onCardsLoaded(creditCards: List<@JvmSuppressWildcards CardModel>)
        fun onCardsLoadFailed(error: String)
        fun onCardUpdateSucceeded(details: SubscriptionDetails)
    }

    private var cached: SubscriptionDetails = details
    private var listener: Listener? = null

    fun attach(listener: Listener) {
        this.listener = listener
    }

    fun cacheDetails(details: SubscriptionDetails) {
        cached = details
    }

    fun getCachedDetails(): SubscriptionDetails = cached

    /** Keeps the details the screen shows (the screen calls this as it shows them, so it tells no listener). */
    fun updateDetails(details: SubscriptionDetails) {
        cached = details
    }

    /**
     * Needs both the building's enable_stripe_subscriptions flag and a cached status other than
     * CANCELLED.
     */
    fun isCreditCardChangeAllowed(): Boolean =
        config.enable_stripe_subscriptions && cached.subscriptionStatus != SubscriptionRepository.SubscriptionStatus.CANCELLED

    fun fetchCreditCards() {
        hostRepo.fetchCards(object : ApiCallback2<List<CardModel>> {
            override fun onSuccess(data: List<CardModel>?) {
                // A null card list arrives as an empty one, and a null error message arrives as an
                // empty string.
                listener?.onCardsLoaded(data.orEmpty())
            }

            override fun onError(error: ErrorResponse) {
                listener?.onCardsLoadFailed(error.message.orEmpty())
            }
        })
    }

    fun updateSubscription(details: SubscriptionDetails) {
        repository.getSubscription(details, object : ApiCallback2<SubscriptionDetails> {
            override fun onSuccess(data: SubscriptionDetails?) {
                // A successful call with no body counts as a details error.
                if (data != null) listener?.onDetailsUpdated(data) else listener?.onDetailsError()
            }

            override fun onError(error: ErrorResponse) {
                listener?.onDetailsError()
            }
        })
    }

    fun updateCreditCard(details: SubscriptionDetails, cardId: String) {
        repository.updateCard(details, cardId, object : ApiCallback2<SubscriptionDetails> {
            override fun onSuccess(data: SubscriptionDetails?) {
                // A missing body and a failed call both end in onUpdateFailed.
                if (data != null) listener?.onCardUpdateSucceeded(data) else listener?.onUpdateFailed()
            }

            override fun onError(error: ErrorResponse) {
                listener?.onUpdateFailed()
            }
        })
    }

    fun cancelSubscription(details: SubscriptionDetails) {
        repository.cancelSubscription(details, object : ApiCallback2<String> {
            override fun onSuccess(data: String?) {
                // Success is reported whatever text comes back, including null.
                listener?.onCancelSucceeded()
            }

            override fun onError(error: ErrorResponse) {
                // Cancel failures share onUpdateFailed with card updates, so the listener cannot
                // tell them apart.
                listener?.onUpdateFailed()
            }
        })
    }
}
