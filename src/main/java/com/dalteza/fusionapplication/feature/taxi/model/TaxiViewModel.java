/*
 * Carries one snapshot of the taxi screen in final fields that only the constructor sets: every
 * stand, the stands split into four groups by how busy they are, the rows of the overview list and
 * the banner value.
 */
package com.dalteza.fusionapplication.feature.taxi.model;

import com.dalteza.fusionapplication.common.base.list.BaseItem;

import java.util.List;

import peltano.TaxiAvailability;

/** All taxi stands, grouped by how busy they are, with the overview's rows and banner. */
public class TaxiViewModel {
    public final List<LocationModel> allLocations;
    public final List<LocationModel> quietLocations;
    public final List<LocationModel> someDelayLocations;
    public final List<LocationModel> busyLocations;
    public final List<LocationModel> outOfServiceLocations;
    public final List<BaseItem> listItems;
    public final TaxiAvailability banner;

    public TaxiViewModel(List<LocationModel> allLocations, List<LocationModel> quietLocations,
                         List<LocationModel> someDelayLocations, List<LocationModel> busyLocations,
                         List<LocationModel> outOfServiceLocations, List<BaseItem> listItems,
                         TaxiAvailability banner) {
        // The lists are kept by reference, not copied, so later changes to a caller's list show up
        // here.
        this.allLocations = allLocations;
        this.quietLocations = quietLocations;
        this.someDelayLocations = someDelayLocations;
        this.busyLocations = busyLocations;
        this.outOfServiceLocations = outOfServiceLocations;
        this.listItems = listItems;
        this.banner = banner;
    }
}
