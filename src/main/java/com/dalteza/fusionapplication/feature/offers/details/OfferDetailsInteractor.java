package com.dalteza.fusionapplication.feature.offers.details;

import com.dalteza.fusionapplication.customview.formfields.FormFieldValue;
import com.dalteza.fusionapplication.data.ApiCallback2;
import com.dalteza.fusionapplication.data.repository.OffersRepository;

import java.util.HashMap;

/**
 * Redeems an offer, with the PIN the venue gave when the offer has one, and the answers to the
 * offer's custom fields.
 */
public class OfferDetailsInteractor {
    private final OffersRepository repository;

    public OfferDetailsInteractor(OffersRepository repository) {
        this.repository = repository;
    }

    void redeemOffer(int offerId, String pin, HashMap<String, FormFieldValue> customFields, ApiCallback2<String> callback) {
        repository.redeemOffer(offerId, pin, customFields, callback);
    }
}
