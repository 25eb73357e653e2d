/*
 * Loads a service's concierge list through the interactor and passes the outcome to the view: rows
 * when the list has entries, the empty state otherwise, and an error message on failure. The
 * service id from the last loadServices call is kept, so a category change refetches within the
 * same service.
 */
package com.dalteza.fusionapplication.feature.concierge.list;

import androidx.annotation.NonNull;

import com.dalteza.fusionapplication.common.base.BasePresenter;
import com.dalteza.fusionapplication.data.ApiCallback2;
import com.dalteza.fusionapplication.feature.concierge.ModelConcierge;

import app.network.ErrorResponse;

/**
 * Shows the services of the selected category, or the empty state when there are none.
 */
public class ConciergeListPresenter extends BasePresenter {

    public interface ConciergeListView extends BaseView {
        void clearDataInView();

        void setDataInView(@NonNull ModelConcierge model);

        void presentEmptyState();
    }

    private final ConciergeListView view;
    private final ConciergeInteractor interactor;
    /**
     * Null until loadServices first runs. onCategorySelected reuses it, so calling that first
     * fetches with a null service id.
     */
    private String serviceId;

    public ConciergeListPresenter(ConciergeListView view, ConciergeInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    public void loadServices(String serviceId, String category) {
        this.serviceId = serviceId;
        view.showLoading();
        interactor.fetchServices(serviceId, category, new ApiCallback2<ModelConcierge>() {
            @Override
            public void onSuccess(ModelConcierge model) {
                // Cleared before either branch, so rows of the previous category never stay under
                // the empty state or the new rows.
                view.clearDataInView();
                if (model == null || model.listConcierge == null || model.listConcierge.isEmpty()) {
                    view.presentEmptyState();
                } else {
                    view.setDataInView(model);
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                view.clearDataInView();
                view.presentEmptyState();
                view.showError(errorResponse.message);
            }
        });
    }

    public void onCategorySelected(String category) {
        loadServices(serviceId, category);
    }
}
