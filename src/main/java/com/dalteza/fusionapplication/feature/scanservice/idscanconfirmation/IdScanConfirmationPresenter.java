/*
 * Sends the chosen party size through the interactor and drives the view around that single
 * request. The loading indicator is shown first and hidden whichever way the request ends. On
 * success the grant button is disabled before returning to the scanner. On failure the screen
 * stays put and shows the error message.
 */
package com.dalteza.fusionapplication.feature.scanservice.idscanconfirmation;

import com.dalteza.fusionapplication.common.base.BasePresenter;
import com.dalteza.fusionapplication.data.ApiCallback2;

import app.network.ErrorResponse;

/**
 * Grants the scanned visitor access for a party of the chosen size, then returns to the scanner.
 */
public class IdScanConfirmationPresenter extends BasePresenter {

    public interface BaseView extends BasePresenter.BaseView {
        void navigateBackToScannerScreen();

        void disableGrantAccessButton();

        void displayAlert(String message);
    }

    private final BaseView view;
    private final ConfirmationInteractor interactor;

    public IdScanConfirmationPresenter(BaseView view, ConfirmationInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    void submitGuestCount(int guestCount) {
        view.showLoading();
        interactor.submitGuestCount(guestCount, new ApiCallback2<Object>() {
            @Override
            public void onSuccess(Object result) {
                view.hideLoading();
                // The button is disabled before navigating, so it cannot send the count a second
                // time while the screen is closing.
                view.disableGrantAccessButton();
                view.navigateBackToScannerScreen();
            }

            // On failure the grant button stays enabled, so the user can submit the same count or
            // another one again.
            @Override
            public void onError(ErrorResponse errorResponse) {
                view.hideLoading();
                view.displayAlert(errorResponse.message);
            }
        });
    }
}
