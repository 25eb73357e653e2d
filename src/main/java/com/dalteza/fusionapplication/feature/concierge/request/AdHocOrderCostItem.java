package com.dalteza.fusionapplication.feature.concierge.request;

import com.dalteza.fusionapplication.data.model.response.adhocorder.TaxRate;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What an order (a concierge service, an event ticket, a space booking) costs, as the host prices
 * it or as a chosen subscription plan sets it, and how it may be paid.
 */
public class AdHocOrderCostItem implements Serializable {
    public double totalCost;
    public double subtotal;
    public TaxRate tax;
    public double discount;
    public double ticketCost;
    /** The sum of customFieldCosts. */
    public double customFieldTotal;
    public String discountDescription;
    public ArrayList<CustomFieldCost> customFieldCosts;
    public boolean isFree;
    public boolean payLater;
    public boolean payNow;
    public boolean subscription;
    /** A notice from the host shown with the checkout, if any. */
    public String message;

    public AdHocOrderCostItem(double totalCost, double subtotal, TaxRate tax, double discount, double ticketCost,
                              double customFieldTotal, String discountDescription, ArrayList<CustomFieldCost> customFieldCosts,
                              boolean isFree, boolean payLater, boolean subscription, String message) {
        this.totalCost = totalCost;
        this.subtotal = subtotal;
        this.tax = tax;
        this.discount = discount;
        this.ticketCost = ticketCost;
        this.customFieldTotal = customFieldTotal;
        this.discountDescription = discountDescription;
        this.customFieldCosts = customFieldCosts;
        this.isFree = isFree;
        this.payLater = payLater;
        this.subscription = subscription;
        this.message = message;
    }

    /** The cost one answered custom field adds to the order. */
    public static class CustomFieldCost implements Serializable {
        public String id;
        public String name;
        public double cost;
    }
}
