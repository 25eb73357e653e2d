/*
 * Shows a progress bar while the interactor loads the history, then hides it on either answer and
 * shows the list or a network error. The interactor calls back into onHistoryLoaded and
 * onHistoryFailed, so this presenter must be set on it before loadSubscriptionHistory runs.
 */
package com.dalteza.fusionapplication.feature.subscription.history;

import java.util.ArrayList;
import java.util.List;

/**
 * Subscription history: loads the past payments and lists them, newest as the backend sends them.
 */
public class SubscriptionHistoryPresenter {

    public interface SubscriptionHistoryView {
        void showProgressBar();

        void hideProgressBar();

        void showNetworkError();

        void showSubscriptionDetails(List<SubscriptionHistoryItem> subscriptionHistoryItems);
    }

    private final SubscriptionHistoryView view;
    private final SubscriptionHistoryInteractor interactor;

    public SubscriptionHistoryPresenter(SubscriptionHistoryView view, SubscriptionHistoryInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    public void loadSubscriptionHistory() {
        view.showProgressBar();
        interactor.fetchSubscriptionHistory();
    }

    void onHistoryLoaded(List<SubscriptionHistoryItem> items) {
        view.hideProgressBar();
        // A null answer is shown as an empty list, so the view always receives a list.
        view.showSubscriptionDetails(items != null ? items : new ArrayList<>());
    }

    void onHistoryFailed() {
        view.hideProgressBar();
        view.showNetworkError();
    }
}
