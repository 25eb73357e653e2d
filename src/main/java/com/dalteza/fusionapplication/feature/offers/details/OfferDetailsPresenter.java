/*
 * Redeems an offer for `OfferDetailsFragment`. An offer with a PIN only opens the PIN dialog, and
 * the redemption itself runs later through `redeemOfferWithPin` with the PIN entered. An offer
 * without a PIN is redeemed at once with a null PIN. Both paths report through the same kind of
 * callback, which shows either the server message or an error.
 */
package com.dalteza.fusionapplication.feature.offers.details;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.ResourceWrapper;
import com.dalteza.fusionapplication.customview.formfields.FormFieldValue;
import com.dalteza.fusionapplication.data.ApiCallback2;

import java.util.HashMap;

import app.network.ErrorResponse;

/**
 * Redeems the offer shown: an offer with a PIN first asks for it, one without is redeemed at
 * once. The outcome goes to the screen's PIN dialog.
 */
public class OfferDetailsPresenter {
    private final OfferDetailsFragment view;
    private final OfferDetailsInteractor interactor;

    public OfferDetailsPresenter(OfferDetailsFragment view, OfferDetailsInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    public void redeemOffer(int offerId, boolean hasPin, HashMap<String, FormFieldValue> customFields) {
        // No request is made here. The dialog supplies the PIN to `redeemOfferWithPin`.
        if (hasPin) {
            view.displayRedeemPINDialog();
        } else {
            view.showLoading();
            // A null PIN marks a redemption without one.
            interactor.redeemOffer(offerId, null, customFields, resultCallback());
        }
    }

    public void redeemOfferWithPin(int offerId, String pin, HashMap<String, FormFieldValue> customFields) {
        interactor.redeemOffer(offerId, pin, customFields, resultCallback());
    }

    /**
     * A new callback is created for each request.
     */
    private ApiCallback2<String> resultCallback() {
        return new ApiCallback2<String>() {
            @Override
            public void onSuccess(String message) {
                view.showSuccessMessage(message);
            }

            @Override
            public void onError(ErrorResponse error) {
                // Uses the generic error string when the response or its message is null.
                view.showErrorMessage(error != null && error.message != null
                        ? error.message : ResourceWrapper.getInstance().getString(R.string.error));
            }
        };
    }
}
