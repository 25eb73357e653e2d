package com.dalteza.fusionapplication.feature.subscription.history;

import java.io.Serializable;

/**
 * One past subscription payment, as listed in the history and shown on its receipt.
 */
public class SubscriptionHistoryItem implements Serializable {
    public int subscriptionId;
    public String subscriptionName;
    public String subscriptionDate;
    public String subscriptionCost;
    public String cardType;
    public String lastFourDigits;
}
