/*
 * Coordinates the concierge request between the fragment and the interactor. It holds the selected
 * plan, its frequency and the last form values and service ID, and it decides between direct
 * submission and payment. A service with plans needs setSelectedPlan before validateCost, which
 * otherwise shows an alert. With a plan, the cost is built locally from the plan's cost. Without
 * one, interactor.checkCost answers through onCostValidated. Error, success and completion
 * callbacks hide the loading indicator before they update the view; onToast does not.
 */
package com.dalteza.fusionapplication.feature.concierge.request;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.BasePresenter;
import com.dalteza.fusionapplication.customview.formfields.FormFieldValue;
import com.dalteza.fusionapplication.customview.formfields.QuantityPriceOption;
import com.dalteza.fusionapplication.data.model.response.adhocorder.TaxRate;
import com.dalteza.fusionapplication.data.model.response.concierge.ConciergeSubscription;
import com.dalteza.fusionapplication.feature.concierge.ModelConcierge;
import com.dalteza.fusionapplication.feature.concierge.complete.ConciergeCompleteViewModel;

import java.util.ArrayList;
import java.util.HashMap;

public class ConciergeRequestPresenter extends BasePresenter implements ConciergeRequestInteractor.Callback {
    private ConciergeRequestView view;
    private ConciergeRequestInteractor interactor;
    /**
     * Stays -1 until a plan row is picked.
     */
    private int planId = -1;
    private int position;
    private ModelConcierge modelConcierge;
    private String frequency;
    private boolean planSelected = false;
    private String serviceId;
    /**
     * Saved by validateCost so that onCostValidated and onSubmitSuccess can reuse them after the
     * asynchronous cost check.
     */
    private HashMap<String, FormFieldValue> formValues;

    ConciergeRequestPresenter(ConciergeRequestView view, ConciergeRequestInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
        // Taken from the interactor, so the presenter and the fragment use the same service entry.
        modelConcierge = this.interactor.getModelConcierge();
        position = this.interactor.getPosition();
    }

    void validateCost(HashMap<String, FormFieldValue> formValues, String serviceId) {
        this.formValues = formValues;
        this.serviceId = serviceId;
        // Any service with plans must have one picked before it is priced.
        if (modelConcierge.listConcierge.get(position).subscriptions.size() > 0 && !planSelected) {
            view.showAlert(R.string.sub_select_plan);
            return;
        }
        view.showLoading();
        if (planSelected) {
            // A selected plan is paid directly at its own cost, without asking the server
            for (ConciergeSubscription subscription : modelConcierge.listConcierge.get(position).subscriptions) {
                if (subscription.planId == planId) {
                    double cost = Double.parseDouble(subscription.cost);
                    AdHocOrderCostItem costItem = new AdHocOrderCostItem(
                            cost,
                            cost,
                            new TaxRate(),
                            0.0,
                            0.0,
                            0.0,
                            "",
                            new ArrayList<>(),
                            false,
                            false,
                            true,
                            null);
                    view.hideLoading();
                    view.navigateToCommonPayment(costItem, frequency, planId);
                }
            }
        } else {
            interactor.checkCost(formValues, serviceId);
        }
    }

    @Override
    public void onCostValidated(AdHocOrderCostItem costItem) {
        // Submits without payment when nothing is due or no payment option is offered. For
        // example, totalCost 0 submits, while totalCost 12.5 with payNow true opens payment.
        if (costItem.totalCost <= 0 || (costItem.totalCost > 0 && !costItem.payNow && !costItem.payLater)) {
            if (modelConcierge.listConcierge.get(position).mode.equals("loan")) {
                // Loan services send the header text instead of a plan id.
                submitLoanRequest(serviceId, modelConcierge.headerText, formValues);
            } else {
                interactor.submitRequest(formValues, planId, serviceId);
            }
        } else {
            view.hideLoading();
            view.navigateToCommonPayment(costItem, frequency, planId);
        }
    }

    /**
     * Sends the current planId, which is still -1 if no plan was picked.
     */
    void onNotifyClicked() {
        interactor.notifyConcierge(planId);
    }

    private void submitLoanRequest(String serviceId, String headerText, HashMap<String, FormFieldValue> formValues) {
        view.showLoading();
        interactor.submitLoanRequest(serviceId, headerText, formValues);
    }

    @Override
    public void onCostFailure(String errorMessage) {
        view.hideLoading();
        view.showToast(errorMessage);
    }

    @Override
    public void onSubmitSuccess(String successMessage) {
        view.hideLoading();
        view.onConciergeSubmitSuccess(serviceId, successMessage);
    }

    @Override
    public void onToast(String message) {
        view.showToast(message);
    }

    @Override
    public void onErrorMessage(String errorMessage) {
        view.hideLoading();
        view.showError(errorMessage);
    }

    @Override
    public void onUnexpectedError() {
        view.hideLoading();
        view.showError(R.string.unexpected_error_msg);
    }

    @Override public void onGenericError() {
        view.hideLoading();
        view.showError(R.string.generic_error_message);
    }

    @Override
    public void onRequestComplete(ConciergeCompleteViewModel viewModel) {
        view.hideLoading();
        view.navigateToRequestCompleteScreen(viewModel);
    }

    /**
     * Records the plan and copies the frequency of the last subscription with that id; the
     * frequency is later passed to the payment screen.
     */
    void setSelectedPlan(int planId) {
        this.planId = planId;
        planSelected = true;
        for (ConciergeSubscription subscription :
                modelConcierge.listConcierge.get(position).subscriptions) {
            if (subscription.planId == this.planId)
                frequency = subscription.frequency;
        }
    }

    void showSubscriptionOptions(ArrayList<ConciergeSubscription> subscriptions, String currencySymbol) {
        // A null list adds nothing and leaves the submit button enabled.
        if (subscriptions == null)
            return;

        // An empty list still adds an empty radio field, but the container is not made visible.
        if (subscriptions.size() > 0)
            view.showSubscriptionPlans();
        ArrayList<QuantityPriceOption> options = new ArrayList<>();
        boolean isAvailable = false;
        for (ConciergeSubscription subscription : subscriptions) {
            // The cost string is parsed with Float.valueOf for display.
            options.add(new QuantityPriceOption(
                    subscription.planId,
                    subscription.frequency,
                    subscription.planDescription,
                    Float.valueOf(subscription.cost),
                    subscription.isAvailable
            ));
            if (subscription.isAvailable)
                isAvailable = true;
        }

        view.addSubscriptionOptions(options, currencySymbol);
        // The button is disabled only when every plan is unavailable; with two plans, one
        // available, it stays enabled.
        if (subscriptions.size() > 0 && !isAvailable)
            view.disableSubmitButton();
    }

    /**
     * The fragment implements this contract, and the presenter drives the fragment's UI only
     * through it and BaseView.
     */
    interface ConciergeRequestView extends BaseView {
        void showToast(String message);

        void navigateToCommonPayment(AdHocOrderCostItem costItem, String frequency, int planId);

        void navigateToRequestCompleteScreen(ConciergeCompleteViewModel viewModel);

        void addSubscriptionOptions(ArrayList<QuantityPriceOption> options, String currencySymbol);

        void showSubscriptionPlans();

        void disableSubmitButton();

        void showAlert(int resourceId);

        void onConciergeSubmitSuccess(String serviceId, String successMessage);
    }
}
