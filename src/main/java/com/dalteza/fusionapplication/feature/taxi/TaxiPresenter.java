/*
 * Drives the taxi map screen from two inputs that can arrive in either order: the map from
 * onMapReady and the loaded TaxiViewModel from the interactor callbacks. User actions only change
 * the current filter and then re-run present. present draws either the unfiltered overview or
 * hands off to a TaxiState chosen by the filter. While a filter is set, back and map taps clear it
 * instead of leaving the screen.
 */
package com.dalteza.fusionapplication.feature.taxi;

import android.view.View;

import com.dalteza.fusionapplication.common.base.BasePresenter;
import com.dalteza.fusionapplication.common.base.list.BaseItem;
import com.dalteza.fusionapplication.feature.taxi.model.LocationModel;
import com.dalteza.fusionapplication.feature.taxi.model.StationStatus;
import com.dalteza.fusionapplication.feature.taxi.model.TaxiViewModel;
import com.dalteza.fusionapplication.feature.taxi.state.TaxiState;
import com.google.android.gms.maps.GoogleMap;

import java.util.List;

import peltano.TaxiAvailability;

/**
 * The taxi map screen: the overview of all stands, a filter to one kind of stand (quiet, some
 * delay, very busy), and the stand the user picked. Data comes from the interactor.
 */
public class TaxiPresenter extends BasePresenter implements TaxiInteractor.TaxiView {

    public interface TaxiView extends BasePresenter.BaseView {
        void initView(View root);
        void handleApiError(String message);
        void hideTaxiFilterView();
        void hideTaxiOverview();
        void initMap(GoogleMap googleMap);
        void navigateBack();
        void setMapToLocation(LocationModel location, boolean hideLocationDetails);
        void showMapMarkers(List<LocationModel> locations);
        void showTaxiFilterView(List<LocationModel> locations, boolean isFilterSet, int selectedIndex);
        void showTaxiOverview(List<BaseItem> listItems, TaxiAvailability availability);
        void showTutorialScreen();
        void slideFilterListToLocation(LocationModel location);
        void lockScreen();
        void unLockScreen();
        void zoomToCurrentLocations();
    }

    private final TaxiView view;
    private final TaxiInteractor interactor;
    /**
     * Null until the first successful load; present does nothing while it is null.
     */
    private TaxiViewModel model;
    /**
     * Null means no filter, so the full overview is shown.
     */
    private StationStatus filter;
    /**
     * Only checked for null, to know whether zooming is possible yet.
     */
    private GoogleMap map;

    public TaxiPresenter(TaxiView view, TaxiInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    public void onViewReady(View root) {
        // initView must come first, since onRefresh at once shows loading and locks the view.
        view.initView(root);
        interactor.showTutorialIfNeeded();
        onRefresh();
    }

    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        view.initMap(googleMap);
        // If data loaded before the map, present already ran without zooming; running it again
        // here lets the zoom happen now that the map exists.
        if (model != null) present();
    }

    public void onRefresh() {
        // Every reply to loadData must undo both calls; showViewModel and showError each hide
        // loading and unlock.
        view.showLoading();
        view.lockScreen();
        interactor.loadData();
    }

    @Override
    public void showViewModel(TaxiViewModel viewModel) {
        model = viewModel;
        view.hideLoading();
        view.unLockScreen();
        present();
    }

    @Override
    public void showError(String error) {
        view.hideLoading();
        view.unLockScreen();
        view.handleApiError(error);
    }

    @Override
    public void showTutorialScreen() {
        view.showTutorialScreen();
    }

    public void onQuietFilterSelected() {
        applyFilter(StationStatus.IDLE);
    }

    public void onSomeDelayFilterSelected() {
        applyFilter(StationStatus.BUSY);
    }

    public void onBusyFilterSelected() {
        applyFilter(StationStatus.VERY_BUSY);
    }

    public void onClearFilter() {
        filter = null;
        present();
    }

    public void onLocationDetailTapped(LocationModel location) {
        view.setMapToLocation(location, false);
        view.slideFilterListToLocation(location);
    }

    public void onLocationScrolled(LocationModel location) {
        view.setMapToLocation(location, false);
    }

    public void onPinSelected(LocationModel location) {
        // With no filter, a pin tap first filters to the pin's own status; with one set, the
        // current filter stays even if the pin's status differs.
        if (filter == null) applyFilter(location.status);
        onLocationDetailTapped(location);
    }

    public void onMapClicked() {
        if (filter != null) onClearFilter();
    }

    public void onBackPressed() {
        // The first back press leaves the filtered view, the next one leaves the screen.
        if (filter != null) onClearFilter();
        else view.navigateBack();
    }

    /** The onboarding's "don't show again": the tutorial is not offered any more. */
    public void onPermissionDismissed() {
        interactor.markTutorialSeen();
    }

    private void applyFilter(StationStatus status) {
        filter = status;
        present();
    }

    private void present() {
        if (model == null) return;
        if (filter == null) {
            view.hideTaxiFilterView();
            view.showMapMarkers(model.allLocations);
            view.showTaxiOverview(model.listItems, model.banner);
        } else {
            TaxiState.forStatus(filter, model, view, this).show();
        }
        // Zooming waits for the map; when the map arrives later, onMapReady presents again.
        if (map != null) view.zoomToCurrentLocations();
    }
}
