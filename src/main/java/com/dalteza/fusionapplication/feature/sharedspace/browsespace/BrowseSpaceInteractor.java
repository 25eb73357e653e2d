/*
 * Fetches spaces from AvailabilityRepository and passes them on as a mutable list to the
 * BrowseSpacePresenter set through setPresenter. The callbacks call that presenter directly, so it
 * has to be set before any fetch. The list fetch and the single-space fetch report the same way,
 * so the presenter handles one space as a list of one. The building given at construction supplies
 * both the building id for list queries and the currency symbol.
 */
package com.dalteza.fusionapplication.feature.sharedspace.browsespace;

import com.dalteza.fusionapplication.data.ApiCallback2;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.model.response.sharedspace.SharedSpace;
import com.dalteza.fusionapplication.data.repository.AvailabilityRepository;
import com.dalteza.fusionapplication.feature.sharedspace.filter.model.FilterSelections;

import java.util.ArrayList;
import java.util.List;

import app.network.ErrorResponse;

/**
 * Loads the bookable spaces of the building: of one category, matching the user's filters, or a
 * single space.
 */
public class BrowseSpaceInteractor {
    private final AvailabilityRepository repository;
    /**
     * May be null; list queries then go out with a null building id, and getCurrencySymbol returns
     * null.
     */
    private final BuildingDataModel building;
    private BrowseSpacePresenter presenter;

    public BrowseSpaceInteractor(AvailabilityRepository repository, BuildingDataModel building) {
        this.repository = repository;
        this.building = building;
    }

    public void setPresenter(BrowseSpacePresenter presenter) {
        this.presenter = presenter;
    }

    String getCurrencySymbol() {
        return building != null ? building.currencySymbol : null;
    }

    void fetchSpaces(String category, FilterSelections filters) {
        repository.fetchSpaces(building != null ? building.buildingID : null, category, filters, listCallback());
    }

    void fetchSpace(String spaceId) {
        repository.fetchSpace(spaceId, new ApiCallback2<SharedSpace>() {
            @Override
            public void onSuccess(SharedSpace space) {
                List<SharedSpace> spaces = new ArrayList<>();
                // A null body gives an empty list, which the presenter shows as no spaces rather
                // than as a failure.
                if (space != null) spaces.add(space);
                presenter.onSpacesLoaded(spaces);
            }

            @Override
            public void onError(ErrorResponse error) {
                presenter.onSpacesFailed();
            }
        });
    }

    private ApiCallback2<List<? extends SharedSpace>> listCallback() {
        return new ApiCallback2<List<? extends SharedSpace>>() {
            @Override
            public void onSuccess(List<? extends SharedSpace> spaces) {
                // Copying widens the wildcard list to List<SharedSpace> for onSpacesLoaded and
                // turns a null body into an empty list.
                presenter.onSpacesLoaded(spaces != null ? new ArrayList<>(spaces) : new ArrayList<>());
            }

            @Override
            public void onError(ErrorResponse error) {
                // The error details are dropped; the presenter only learns that the load failed.
                presenter.onSpacesFailed();
            }
        };
    }
}
