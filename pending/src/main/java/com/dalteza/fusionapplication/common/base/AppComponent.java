package com.dalteza.fusionapplication.common.base;

import com.dalteza.fusionapplication.data.model.BuildingDataModel;

/**
 * What the app configuration (CbreConfig, reached through AppUtils.getAppComponent) hands to
 * views: the settings of the user's building.
 */
public interface AppComponent {
    BuildingDataModel getSettings();
}
