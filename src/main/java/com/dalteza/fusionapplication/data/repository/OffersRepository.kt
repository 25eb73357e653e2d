/*
 * Offer calls that report through a callback, on a HostApi this class builds for itself. Both
 * fetches hit the same offers endpoint, one unfiltered and one with an id query, and redemption
 * posts to the offer's own id.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint
import com.dalteza.fusionapplication.customview.formfields.FormFieldValue
import com.dalteza.fusionapplication.feature.offers.OffersModel

class OffersRepository {

    private val api = HostApi()

    fun fetchAllOffers(callback: ApiCallback2<ArrayList<OffersModel>>) =
        api.enqueue<ArrayList<OffersModel>>(Endpoint.OFFERS, callback = callback)

    fun fetchOffers(id: Any?, callback: ApiCallback2<ArrayList<OffersModel>>) =
        api.enqueue<ArrayList<OffersModel>>(Endpoint.OFFERS, query = mapOf("id" to id), callback = callback)

    /**
     * pin and customFields are put in the map even when they are null.
     */
    fun redeemOffer(offerId: Int, pin: String?, customFields: Map<String, FormFieldValue>?, callback: ApiCallback2<String>) =
        api.enqueue<String>(Endpoint.OFFER_REDEEM, mapOf("pin" to pin, "customFields" to customFields), id = offerId, callback = callback)
}
