package com.dalteza.fusionapplication.feature.payment;

/**
 * A payment card saved for the user (only its brand, last four digits and expiry are known to the
 * app).
 */
public class CardModel {
    public String cardId;
    public String brand;
    public String last4;
    public String expMonth;
    public String expYear;
    public boolean isDefault;
}
