/*
 * Mutable public fields that SubscriptionDetailsResponse.mapToSubscriptionDetails fills one by one
 * after the no-argument constructor; the strings and the status may be null there, and cost is a
 * primitive float.
 */
package com.dalteza.fusionapplication.data.model.response.concierge;

import com.dalteza.fusionapplication.data.repository.SubscriptionRepository;

import java.io.Serializable;

/** A concierge subscription as its details screen shows it. */
public class SubscriptionDetails implements Serializable {
    public String subscriptionName;
    public String startDate;
    public String renewalDate;
    public float subscriptionCost;
    public String cardId;
    public SubscriptionRepository.SubscriptionStatus subscriptionStatus;
}
