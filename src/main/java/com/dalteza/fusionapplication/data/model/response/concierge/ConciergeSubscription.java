package com.dalteza.fusionapplication.data.model.response.concierge;

/** A subscription plan of a concierge service; cost is a decimal string. */
public class ConciergeSubscription {
    public int planId;
    public String planDescription;
    public String frequency;
    public String cost;
    public boolean isAvailable;
}
