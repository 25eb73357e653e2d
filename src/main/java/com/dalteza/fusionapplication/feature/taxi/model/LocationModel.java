package com.dalteza.fusionapplication.feature.taxi.model;

import androidx.annotation.StringRes;

import com.dalteza.fusionapplication.common.base.list.BaseItem;
import com.dalteza.fusionapplication.feature.taxi.view.progress.TaxiProgressViewModel;

/** A taxi stand or street pick-up point as the map, the filter list and the overview show it. */
public class LocationModel extends BaseItem {
    public String markerId;
    public String name;
    public String address;
    public String imageUrl;
    @StringRes public int imageStatus;
    public double latitude;
    public double longitude;
    public StationStatus status;
    public VehicleStatus vehicleStatus;
    public TaxiProgressViewModel peopleProgress;
    public TaxiProgressViewModel taxiProgress;
}
