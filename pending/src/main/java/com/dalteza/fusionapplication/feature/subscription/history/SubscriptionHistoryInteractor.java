package com.dalteza.fusionapplication.feature.subscription.history;

import com.dalteza.fusionapplication.data.ApiCallback2;
import com.dalteza.fusionapplication.data.repository.SubscriptionRepository;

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
        repository.getSubscriptionHistory(new ApiCallback2<List<SubscriptionHistoryItem>>() {
            @Override
            public void onSuccess(List<SubscriptionHistoryItem> items) {
                presenter.onHistoryLoaded(items);
            }

            @Override
            public void onError(ErrorResponse error) {
                presenter.onHistoryFailed();
            }
        });
    }
}
