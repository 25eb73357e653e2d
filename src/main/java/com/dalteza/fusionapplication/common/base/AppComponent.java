package com.dalteza.fusionapplication.common.base;

import com.dalteza.fusionapplication.data.model.BuildingDataModel;

/**
 * Gives views the building's settings (date formats, currency and the like).
 */
public interface AppComponent {

    BuildingDataModel getSettings();
}
