package com.dalteza.fusionapplication.externalrequest;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A screen to open once the main screen is up (from a push, a shortcut or an in-app link), with
 * its parameters ("itemId", "category"). Travels to MainActivity as the "NAVIGATOR_KEY" extra.
 */
public class Navigator implements Serializable {

    public enum Destination {
        NEWS, NOTICE_BOARD, EVENT, CONCIERGE, FOOD_BEV, SPACE, OFFER, HID, TRANSPORT, PRIVILEGES,
        MYPROFILE, GALLAGHER, LOADING_BAY, PROXY, DOCUMENT_LIBRARY, VMS, QR_SCANNER, OPENPATH, BRAXOS
    }

    public final Destination destination;
    private final HashMap<String, String> params = new HashMap<>();

    public Navigator(Destination destination, String itemId, String category) {
        this.destination = destination;
        if (itemId != null) params.put("itemId", itemId);
        if (category != null) params.put("category", category);
    }

    /** Null when the destination came without parameters. */
    public HashMap<String, String> getParams() {
        return params.isEmpty() ? null : params;
    }
}
