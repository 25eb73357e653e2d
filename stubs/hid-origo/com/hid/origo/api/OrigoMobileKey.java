// Stand-in for the HID Origo SDK (com.hid.origo): a key registered on this phone.
package com.hid.origo.api;

import java.util.Date;

public final class OrigoMobileKey {
    private final String label;
    private final String cardNumber;
    private final Date beginDate;

    OrigoMobileKey(String label, String cardNumber, Date beginDate) {
        this.label = label;
        this.cardNumber = cardNumber;
        this.beginDate = beginDate;
    }

    public String getLabel() {
        return label;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public Date getBeginDate() {
        return beginDate;
    }
}
