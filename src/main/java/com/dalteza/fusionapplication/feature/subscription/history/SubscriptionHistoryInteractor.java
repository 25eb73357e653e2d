/*
 * Forwards the history request to the repository and hands the answer to the presenter.
 * setPresenter must be called before an answer arrives, since both callbacks call the presenter
 * directly.
 */
package com.dalteza.fusionapplication.feature.subscription.history;

import com.dalteza.fusionapplication.data.ApiCallback2;
import com.dalteza.fusionapplication.data.repository.SubscriptionRepository;

import java.util.ArrayList;
import java.util.List;

import app.network.ErrorResponse;

/**
 * Loads the user's past subscription payments through the subscription repository.
 */
public class SubscriptionHistoryInteractor {
    private final SubscriptionRepository repository;
    private SubscriptionHistoryPresenter presenter;

    public SubscriptionHistoryInteractor(SubscriptionRepository repository) {
        this.repository = repository;
    }

    public void setPresenter(SubscriptionHistoryPresenter presenter) {
        this.presenter = presenter;
    }

    void fetchSubscriptionHistory() {
        repository.getSubscriptionHistory(new ApiCallback2<List<? extends SubscriptionHistoryItem>>() {
            @Override
            public void onSuccess(List<? extends SubscriptionHistoryItem> items) {
                // Copying into a new ArrayList turns the wildcard list into the
                // List<SubscriptionHistoryItem> the presenter takes. A null answer stays null.
                presenter.onHistoryLoaded(items != null ? new ArrayList<>(items) : null);
            }

            @Override
            public void onError(ErrorResponse error) {
                // The error itself is not passed on, so the presenter only learns that the call
                // failed.
                presenter.onHistoryFailed();
            }
        });
    }
}
