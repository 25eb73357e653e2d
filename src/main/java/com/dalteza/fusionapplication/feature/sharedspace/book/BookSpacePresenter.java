/*
 * Sits between the booking fragment and its interactor. Each view request shows loading and calls
 * the interactor, and each Callback result hides loading and is passed to the view. Bookings with
 * PaymentMethod.BOOK_NOW go to submitBookingNow and end in onBookingSuccess. Other methods get the
 * space id set and go to submitBooking, which leads to onPaymentReady and checkout. Policy
 * acceptance ends in onTermsAccepted, which lets the view continue booking.
 */
package com.dalteza.fusionapplication.feature.sharedspace.book;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.BasePresenter;
import com.dalteza.fusionapplication.customview.formfields.FormFieldValue;
import com.dalteza.fusionapplication.data.model.request.PolicyRequestUnit;
import com.dalteza.fusionapplication.data.model.request.sharedspace.BookSpaceRequest;
import com.dalteza.fusionapplication.data.policy.Policy;
import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem;
import com.dalteza.fusionapplication.feature.sharedspace.calendar.SpaceAvailabilityItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

class BookSpacePresenter extends BasePresenter implements BookSpaceInteractor.Callback {

    private final BookSpaceView view;
    private final BookSpaceInteractor interactor;

    /**
     * Screen operations the presenter drives, on top of the loading and error methods from
     * BaseView.
     */
    interface BookSpaceView extends BaseView {
        void showThisSpace(BookSpaceItem space);
        void hideThisSpace();
        void onTnCsAccepted();
        void doPayNow(BookSpaceRequest request, double totalAmount, String totalAmountText, BookSpaceItem bookSpaceItem, AdHocOrderCostItem costItem);
        void presentBookingSuccess(boolean requiresApproval);
        void showAvailabilityList(List<SpaceAvailabilityItem> availabilityItems);
    }

    BookSpacePresenter(BookSpaceView view, BookSpaceInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    void loadAvailability(Calendar calendarDate) {
        view.showLoading();
        // Calendar.MONTH counts from 0, so one is added; for example March is 2 and is sent as 3.
        interactor.fetchAvailability(calendarDate.get(Calendar.YEAR),
                calendarDate.get(Calendar.MONTH) + 1,
                calendarDate.get(Calendar.DAY_OF_MONTH));
    }

    void loadSpace() {
        view.showLoading();
        interactor.fetchSpace();
    }

    void submitBooking(BookSpaceRequest request, HashMap<String, FormFieldValue> formData, BookSpaceRequest.PaymentMethod paymentMethod) {
        // A null request stands for an invalid form and only shows the validation error.
        if (request != null) {
            view.showLoading();
            if (paymentMethod == BookSpaceRequest.PaymentMethod.BOOK_NOW) {
                interactor.submitBookingNow(paymentMethod, request, formData);
            } else {
                // Paid bookings carry the method and the space id on the request itself;
                // requireNonNull throws if no space has been loaded.
                request.setPaymentMethod(paymentMethod);
                request.spaceId = Objects.requireNonNull(interactor.getSpaceItem()).spaceId;
                interactor.submitBooking(request, formData);
            }
        } else {
            view.showError(R.string.space_form_validation_failed);
        }
    }

    @Override
    public void onSpaceLoaded(BookSpaceItem space) {
        view.hideLoading();
        view.showThisSpace(space);
    }

    @Override
    public void onAvailabilityLoaded(List<SpaceAvailabilityItem> availabilityItems) {
        view.hideLoading();
        view.showAvailabilityList(availabilityItems);
    }

    @Override
    public void onRequestError(String errorMsg) {
        view.hideLoading();
        view.showError(errorMsg);
    }

    @Override
    public void onLoadFailed(String errorMsg) {
        view.hideLoading();
        view.showError(errorMsg);
    }

    /**
     * Unlike the other errors, a space error also hides the whole space content.
     */
    @Override
    public void onSpaceError(String errorMsg) {
        view.hideLoading();
        view.showError(errorMsg);
        view.hideThisSpace();
    }

    /**
     * Only non-null policies are sent; with none, no request is made and no loading is shown.
     */
    public void acceptPolicies(Policy privacyPolicy, Policy terms) {
        ArrayList<PolicyRequestUnit> requestPolicies = new ArrayList<>();
        if (privacyPolicy != null) {
            requestPolicies.add(new PolicyRequestUnit(privacyPolicy));
        }

        if (terms != null) {
            requestPolicies.add(new PolicyRequestUnit(terms));
        }

        if (!requestPolicies.isEmpty()) {
            view.showLoading();
            interactor.acceptPolicies(requestPolicies);
        }
    }

    @Override
    public void onTermsAccepted() {
        // Loading is not hidden here; the view continues straight into booking.
        view.onTnCsAccepted();
    }

    @Override
    public void onPaymentReady(BookSpaceRequest request, AdHocOrderCostItem costItem) {
        view.hideLoading();
        // The cost item's total is passed as the amount and its tax name as the amount text,
        // together with the loaded space.
        view.doPayNow(request, costItem.totalCost,
                costItem.tax.taxName,
                interactor.getSpaceItem(),
                costItem);
    }

    @Override
    public void onSubmitError(String errorMsg) {
        view.hideLoading();
        view.showError(errorMsg);
    }

    @Override
    public void onBookingSuccess() {
        view.hideLoading();
        BookSpaceItem spaceItem = interactor.getSpaceItem();
        // Approval is reported as not required when no space item is loaded.
        view.presentBookingSuccess(spaceItem != null && spaceItem.doesRequireApproval);
    }

    @Override
    public void onBookingFailed(String errorMsg) {
        view.hideLoading();
        view.showError(errorMsg);
    }
}
