/*
 * Two kinds of stand, each carrying the string resource shown for it.
 */
package com.dalteza.fusionapplication.feature.taxi.model;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.utility.AppUtils2;

public enum VehicleStatus {
    VEHICLE_ONLY(R.string.taxi_street_pickup_text),
    VEHICLE(R.string.taxi_stand_text);

    public final int display;

    VehicleStatus(int display) {
        this.display = display;
    }

    /**
     * Only "vehicle", in any letter case, gives VEHICLE; null, blank or any other value gives
     * VEHICLE_ONLY.
     */
    public static VehicleStatus map(String jsonValue){
        return AppUtils2.isNotBlank(jsonValue) && jsonValue.equalsIgnoreCase("vehicle")
                ? VEHICLE
                : VEHICLE_ONLY;
    }
}
