/*
 * Turns the offers repository's asynchronous results into calls on one replaceable callback. Both
 * fetch methods build the same kind of adapter through listCallback. That adapter reads the
 * callback field only when a response arrives, so the callback set at that moment gets the result
 * and a null callback drops it. Errors reach the callback as the error's message text, not as the
 * error object.
 */
package com.dalteza.fusionapplication.feature.offers.list;

import com.dalteza.fusionapplication.data.ApiCallback2;
import com.dalteza.fusionapplication.data.repository.OffersRepository;
import com.dalteza.fusionapplication.feature.offers.OffersModel;

import java.util.ArrayList;

import app.network.ErrorResponse;

/**
 * Loads the offers of one offer set, or all offers of the building, through the offers
 * repository.
 */
public class OffersInteractor {

    public interface OffersInteractorCallback {
        void onOffersLoaded(ArrayList<OffersModel> offers);

        void onLoadError(String error);

        void onOfferClicked(OffersModel model);
    }

    private final OffersRepository repository;
    private OffersInteractorCallback callback;

    public OffersInteractor(OffersRepository repository) {
        this.repository = repository;
    }

    /**
     * The callback can be replaced or cleared at any time, even while a fetch is running, because
     * the adapters look it up per response.
     */
    void setCallback(OffersInteractorCallback callback) {
        this.callback = callback;
    }

    void fetchOffers(int id) {
        repository.fetchOffers(id, listCallback());
    }

    void fetchAllOffers() {
        repository.fetchAllOffers(listCallback());
    }

    private ApiCallback2<ArrayList<OffersModel>> listCallback() {
        return new ApiCallback2<ArrayList<OffersModel>>() {
            @Override
            public void onSuccess(ArrayList<OffersModel> offers) {
                if (callback != null) callback.onOffersLoaded(offers);
            }

            @Override
            public void onError(ErrorResponse error) {
                // A null error is still reported, as a null message, rather than being skipped.
                if (callback != null) callback.onLoadError(error != null ? error.message : null);
            }
        };
    }
}
