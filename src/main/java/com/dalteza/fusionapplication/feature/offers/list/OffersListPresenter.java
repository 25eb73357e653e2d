/*
 * Connects the offers list fragment to the interactor and registers itself as the interactor's
 * callback when constructed. loadOffers shows the loading state and chooses which fetch to start.
 * When offers arrive, each model gets its limit and redeem-button strings filled in before the
 * list reaches the view. A load error hides loading and shows the error text as an alert.
 */
package com.dalteza.fusionapplication.feature.offers.list;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.BasePresenter;
import com.dalteza.fusionapplication.common.base.ResourceWrapper;
import com.dalteza.fusionapplication.feature.offers.OffersModel;

import constants.OffersDefaults;

import java.util.ArrayList;

class OffersListPresenter extends BasePresenter implements OffersInteractor.OffersInteractorCallback {

    private OffersListFragment view;
    private OffersInteractor interactor;

    private ResourceWrapper resources;

    OffersListPresenter(OffersListFragment view, OffersInteractor interactor) {
        this.view = view;

        this.interactor = interactor;
        this.interactor.setCallback(this);

        this.resources = ResourceWrapper.getInstance();
    }

    /**
     * The type is compared case-insensitively. A limited offer gets the offers_left string
     * formatted with its remaining redemptions, and any other type gets the offers_unlimited
     * string.
     */
    private void applyLimitText(OffersModel model) {
        if(model.offerType.equalsIgnoreCase(OffersDefaults.LIMITED_TYPE)) {
            String limitText = resources.getString(R.string.offers_left);
            model.offerLimitDisplay = String.format(limitText, model.userRedemptionRemaining);
        } else {
            model.offerLimitDisplay = resources.getString(R.string.offers_unlimited);
        }
    }

    private void applyRedeemText(OffersModel model) {
        model.redeemButtonDisplay = model.getRedeemButtonLabel(resources);
    }

    @Override
    public void onOfferClicked(OffersModel model) {
        view.displayOneOffer(model);
    }

    @Override
    public void onOffersLoaded(ArrayList<OffersModel> offers) {
        view.hideLoading();
        // On a null list loading is still hidden but nothing is displayed. Otherwise the models
        // are updated in place and the same list is shown.
        if(offers != null) {
            ArrayList<OffersModel> filteredOffers = offers;
            for (OffersModel offer : filteredOffers) {
                applyLimitText(offer);
                applyRedeemText(offer);
            }
            view.displayOffersList(filteredOffers);
        }
    }

    @Override
    public void onLoadError(String error) {
        view.hideLoading();
        view.displayAlert(error);
    }

    void loadOffers(int id) {
        view.showLoading();
        // For example, an id of 0 from missing fragment arguments falls to the fetch-all branch.
        if(id > 0) {
            interactor.fetchOffers(id);
        } else {
            interactor.fetchAllOffers();
        }
    }
}
