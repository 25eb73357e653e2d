/*
 * Each subclass supplies one list of stands and one title resource. forStatus picks the subclass
 * from a StationStatus, and show() pushes that choice to the view. All states share the model,
 * view and presenter passed in when they are created.
 */
package com.dalteza.fusionapplication.feature.taxi.state;

import com.dalteza.fusionapplication.feature.taxi.TaxiPresenter;
import com.dalteza.fusionapplication.feature.taxi.model.LocationModel;
import com.dalteza.fusionapplication.feature.taxi.model.StationStatus;
import com.dalteza.fusionapplication.feature.taxi.model.TaxiViewModel;

import java.util.List;

/**
 * The taxi map filtered to one kind of stand: its stands on the map and in the filter list, and
 * its name on the filter button.
 */
public abstract class TaxiState {
    protected final TaxiViewModel model;
    protected final TaxiPresenter.TaxiView view;
    protected final TaxiPresenter presenter;

    TaxiState(TaxiViewModel model, TaxiPresenter.TaxiView view, TaxiPresenter presenter) {
        this.model = model;
        this.view = view;
        this.presenter = presenter;
    }

    abstract List<LocationModel> getLocations();

    abstract int getTitleRes();

    /**
     * IDLE, BUSY and VERY_BUSY each get their own state. Every other status falls to OfflineState,
     * and a null status throws NullPointerException from the switch.
     */
    public static TaxiState forStatus(StationStatus status, TaxiViewModel model, TaxiPresenter.TaxiView view, TaxiPresenter presenter) {
        switch (status) {
            case IDLE:
                return new IdleState(model, view, presenter);
            case BUSY:
                return new BusyState(model, view, presenter);
            case VERY_BUSY:
                return new VeryBusyState(model, view, presenter);
            default:
                return new OfflineState(model, view, presenter);
        }
    }

    public void show() {
        // Read once so the map markers and the filter list get the same list.
        List<LocationModel> locations = getLocations();
        view.hideTaxiOverview();
        view.showMapMarkers(locations);
        view.showTaxiFilterView(locations, true, getTitleRes());
    }
}
