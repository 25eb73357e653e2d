/*
 * Carries one event: its text and images, place, price and payment options, the sessions to book,
 * several custom-field lists and its policies. Every constructor parameter has a default, mostly
 * null, so Kotlin also emits a no-argument constructor. cost starts as an empty string, amountDue
 * as 0 and customFields as an empty list, and their types keep them non-null.
 */
package com.dalteza.fusionapplication.data.model.response.events

import com.dalteza.fusionapplication.data.model.ExternalLinks
import com.dalteza.fusionapplication.data.model.response.customfields.CustomField
import com.dalteza.fusionapplication.data.policy.Policy
import java.io.Serializable

/** An event with its sessions, price, place, custom fields and policies. */
data class EventDetails(
    val id: String? = null,
    val eventId: String? = null,
    val title: String? = null,
    val description: String? = null,
    val image: String? = null,
    val imageUrl: String? = null,
    val label: String? = null,
    val eventType: String? = null,
    val displayImageTag: Boolean = false,
    val displayReserve: String? = null,
    val reference: String? = null,
    val dateTime: String? = null,
    val location: String? = null,
    val hasVenue: Boolean = false,
    val venueName: String? = null,
    val address: String? = null,
    val cost: String = "",
    val amountDue: Float = 0f,
    val price: String? = null,
    val currencySymbol: String? = null,
    val priceAmount: Float? = null,
    val originalPrice: String? = null,
    val discount: String? = null,
    val allowsCard: Boolean = false,
    val allowsPayLater: Boolean = false,
    val bookingInfoFlag: String? = null,
    val sessions: ArrayList<EventSession>? = null,
    val fields: ArrayList<CustomField>? = null,
    val registrationFields: ArrayList<CustomField>? = null,
    val customFields: ArrayList<CustomField> = arrayListOf(),
    val customFieldsData: HashMap<String, String>? = null,
    val externalLinks: ExternalLinks? = null,
    val policies: Policies? = null,
) : Serializable {

    /**
     * Pairs the event's terms and policy; it is Serializable so that an EventDetails holding one
     * can still be written with Java serialization.
     */
    data class Policies(
        val terms: Policy? = null,
        val policy: Policy? = null,
    ) : Serializable
}
