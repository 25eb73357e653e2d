/*
 * Turns the taxi stations the repository returns into the model the taxi screen shows. Each
 * station becomes a location with a status, two progress bars and a stand or street-pickup label,
 * and is put into one of four groups: quiet, busy, very busy or offline. Those groups feed a
 * combined list, a sectioned list with headers and placeholders, and the availability banner. The
 * result, or the error message, goes to the view set through setView, so setView must come before
 * loadData or showTutorialIfNeeded.
 */
package com.dalteza.fusionapplication.feature.taxi;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.ResourceWrapper;
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper;
import com.dalteza.fusionapplication.common.base.BasePresenter;
import com.dalteza.fusionapplication.data.ApiCallback2;
import com.dalteza.fusionapplication.data.model.CBREList;
import com.dalteza.fusionapplication.data.model.response.taxi.TaxiDataModel;
import com.dalteza.fusionapplication.data.repository.TaxiRepository;
import com.dalteza.fusionapplication.feature.taxi.model.LocationModel;
import com.dalteza.fusionapplication.feature.taxi.model.StationStatus;
import com.dalteza.fusionapplication.feature.taxi.model.TaxiViewModel;
import com.dalteza.fusionapplication.feature.taxi.model.VehicleStatus;
import com.dalteza.fusionapplication.feature.taxi.view.overview.model.NoLocationItem;
import com.dalteza.fusionapplication.feature.taxi.view.overview.model.TaxiSectionHeaderItem;
import com.dalteza.fusionapplication.feature.taxi.view.progress.TaxiProgressViewModel;
import com.dalteza.fusionapplication.utility.AppUtils2;

import peltano.TaxiAvailability;

import java.util.ArrayList;
import java.util.List;

import app.network.ErrorResponse;

public class TaxiInteractor extends BasePresenter {

    private final TaxiRepository repository;
    private final ResourceWrapper resources;
    private final SharedPrefWrapper preferences;
    /**
     * Null until setView is called; the tutorial check and both fetch callbacks dereference it.
     */
    private TaxiView view;

    TaxiInteractor(TaxiRepository repository,
                  ResourceWrapper resources,
                  SharedPrefWrapper preferences) {
        this.repository = repository;
        this.resources = resources;
        this.preferences = preferences;
    }

    /**
     * The tutorial shows while the "taxi_onboarding" flag reads true (it is unset before the first
     * open), and markTutorialSeen writes it false. setView must be called first, because view is
     * dereferenced here.
     */
    public void showTutorialIfNeeded(){
        if(preferences.getBoolean("taxi_onboarding", true)) {
            view.showTutorialScreen();
        }
    }

    public void markTutorialSeen() {
        // Writes false under the key showTutorialIfNeeded reads, so later checks skip the
        // tutorial.
        preferences.putBoolean(false, "taxi_onboarding");
    }

    public void loadData() {
        // The view is called when the response arrives, so it must still be set then; on failure
        // only the error's message is passed on.
        repository.fetchTaxiData(new ApiCallback2<CBREList<TaxiDataModel>>() {
            @Override
            public void onSuccess(CBREList<TaxiDataModel> values) {
                view.showViewModel(buildViewModel(values));
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                view.showError(errorResponse.message);
            }
        });
    }

    public void setView(TaxiView view) {
        this.view = view;
    }

    /**
     * A null list leaves every group empty and adds no list items, so the view gets empty lists
     * and a banner with all three flags false.
     */
    private TaxiViewModel buildViewModel(CBREList<TaxiDataModel> values) {
        List<LocationModel> allLocations = new ArrayList<>();
        List<LocationModel> offlineLocations = new ArrayList<>();

        List<LocationModel> quietLocations = new ArrayList<>();
        List<LocationModel> someDelayLocations = new ArrayList<>();
        List<LocationModel> severeDelayLocations = new ArrayList<>();
        List listItems = new ArrayList<>();

        if(values != null) {
            for(TaxiDataModel value : values) {
                LocationModel loc = new LocationModel();

                loc.markerId = value.markerId;
                loc.latitude = value.latitude;
                loc.longitude = value.longitude;
                // The status is worked out first, because both progress bars and the grouping
                // below depend on it and on the vehicle status.
                loc.status = mapStationStatus(value.color, value.status);
                loc.vehicleStatus = VehicleStatus.map(value.vehicleType);

                loc.peopleProgress = buildPeopleProgress(loc.status, loc.vehicleStatus, value);
                loc.taxiProgress = buildTaxiProgress(loc.status, loc.vehicleStatus, value);

                loc.name = value.name;
                loc.address = value.address;

                loc.imageUrl = value.imageUrl;
                // Stations with vehicle status VEHICLE are labelled as a taxi stand; all other
                // stations are labelled as street pickup.
                loc.imageStatus = loc.vehicleStatus == VehicleStatus.VEHICLE
                        ? R.string.taxi_stand_text
                        : R.string.taxi_street_pickup_text;

                // mapStationStatus returns only these four statuses, so every location lands in
                // exactly one group.
                if(loc.status == StationStatus.IDLE) {
                    quietLocations.add(loc);
                } else if(loc.status == StationStatus.BUSY) {
                    someDelayLocations.add(loc);
                } else if(loc.status == StationStatus.VERY_BUSY) {
                    severeDelayLocations.add(loc);
                } else if(loc.status == StationStatus.OFFLINE) {
                    offlineLocations.add(loc);
                }
            }

            // The combined list keeps the groups in the same order: quiet first, then busy, very
            // busy and offline.
            allLocations = new ArrayList<>(quietLocations);
            allLocations.addAll(someDelayLocations);
            allLocations.addAll(severeDelayLocations);
            allLocations.addAll(offlineLocations);

            // The quiet, busy and very busy headers are always added, and an empty group gets a
            // NoLocationItem under its header. The offline section appears only when it has
            // stations. With two green stations the list is: idle header, both stations, busy
            // header, placeholder, very busy header, placeholder.
            listItems.add(new TaxiSectionHeaderItem(R.string.taxi_idle_text));
            if(AppUtils2.hasItems(quietLocations)) {
                listItems.addAll(quietLocations);
            } else {
                listItems.add(new NoLocationItem());
            }

            listItems.add(new TaxiSectionHeaderItem(R.string.taxi_busy_text));
            if(AppUtils2.hasItems(someDelayLocations)) {
                listItems.addAll(someDelayLocations);
            } else {
                listItems.add(new NoLocationItem());
            }

            listItems.add(new TaxiSectionHeaderItem(R.string.taxi_very_busy_text));
            if(AppUtils2.hasItems(severeDelayLocations)) {
                listItems.addAll(severeDelayLocations);
            } else {
                listItems.add(new NoLocationItem());
            }

            if(AppUtils2.hasItems(offlineLocations)) {
                listItems.add(new TaxiSectionHeaderItem(R.string.taxi_offline_text));
                listItems.addAll(offlineLocations);
            }
        }

        // The banner reports which of the three active groups have stations; offline stations are
        // not part of it.
        TaxiAvailability banner = new TaxiAvailability(
                AppUtils2.hasItems(quietLocations),
                AppUtils2.hasItems(someDelayLocations),
                AppUtils2.hasItems(severeDelayLocations));

        return new TaxiViewModel(
                allLocations,
                quietLocations, someDelayLocations,
                severeDelayLocations, offlineLocations,
                listItems,
                banner);
    }

    private StationStatus mapStationStatus(String color, String status) {
        // Status is checked before color. A station with color "red" and status "road_closure" is
        // OFFLINE, and so is any color other than red, yellow or green.
        if (status.equalsIgnoreCase("out_of_service")) return StationStatus.OFFLINE;
        else if (status.equalsIgnoreCase("road_closure")) return StationStatus.OFFLINE;

        switch(color) {
            case "red":
                return StationStatus.VERY_BUSY;
            case "yellow":
                return StationStatus.BUSY;
            case "green":
                return StationStatus.IDLE;
            default:
                return StationStatus.OFFLINE;
        }
    }

    /**
     * Offline stations show the people icon with an empty bar and no-info text. VEHICLE stations
     * fill the bar to peopleLevel out of 5 (a peopleLevel of 3 gives 0.6). Any other station gets
     * the disabled icon and disabled colour, because no queue figure is shown for it.
     */
    private TaxiProgressViewModel buildPeopleProgress(StationStatus stationStatus, VehicleStatus vehicleStatus, TaxiDataModel value) {
        if(stationStatus == StationStatus.OFFLINE) {
            return new TaxiProgressViewModel(
                    R.drawable.ic_people_group_icon, 0,
                    resources.getString(R.string.taxi_no_info_na_text), "", "",
                    R.color.text_color);
        } else if(vehicleStatus == VehicleStatus.VEHICLE) {
            return new TaxiProgressViewModel(
                    R.drawable.ic_people_group_icon, (float)value.peopleLevel/5f,
                    value.peopleCountDescription, value.peopleCountDescription,
                    resources.getString(R.string.taxi_filter_card_people_wait_end_display),
                    R.color.text_color);
        } else {
            return new TaxiProgressViewModel(
                    R.drawable.ic_people_group_disabled, 0,
                    resources.getString(R.string.taxi_no_info_na_text), "", "",
                    R.color.taxi_progress_bar_disabled_status_display);
        }
    }

    /**
     * Unlike the people bar, the taxi bar is filled for every station that is not offline.
     * taxiLevel out of 5 gives the fill (5 gives a full bar), and the closing text says taxi stand
     * or vehicle nearby, depending on the vehicle status.
     */
    private TaxiProgressViewModel buildTaxiProgress(StationStatus stationStatus, VehicleStatus vehicleStatus, TaxiDataModel value) {
        if(stationStatus == StationStatus.OFFLINE) {
            return new TaxiProgressViewModel(
                    R.drawable.ic_car, 0,
                    resources.getString(R.string.taxi_no_info_na_text),
                    resources.getString(R.string.taxi_offline_text), "",
                    R.color.text_color);
        } else if(vehicleStatus == VehicleStatus.VEHICLE) {
            return new TaxiProgressViewModel(
                    R.drawable.ic_car, (float)value.taxiLevel/5f,
                    value.taxiCountDescription, value.taxiCountDescription,
                    resources.getString(R.string.taxi_filter_card_taxi_stand_end_display),
                    R.color.text_color);
        } else {
            return new TaxiProgressViewModel(
                    R.drawable.ic_car, (float)value.taxiLevel/5f,
                    value.taxiCountDescription, value.taxiCountDescription,
                    resources.getString(R.string.taxi_filter_card_vehicle_nearby_end_display),
                    R.color.text_color);
        }
    }

    /**
     * Implemented by the screen that passes itself to setView; it gets the built model, an error
     * message, or the request to show the tutorial.
     */
    interface TaxiView {
        void showViewModel(TaxiViewModel viewModel);
        void showError(String error);
        void showTutorialScreen();
    }
}
