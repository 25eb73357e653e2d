/*
 * The one instance, built at class load, that getInstance returns to every caller awaiting
 * building info results.
 */
package observables;

import com.dalteza.fusionapplication.data.api.DataObservable;

/** BuildingInfoModel from ApiManager.fetchBuildingInfo. */
public class BuildingInfoObservable extends DataObservable {

    private static final BuildingInfoObservable INSTANCE = new BuildingInfoObservable();

    public static BuildingInfoObservable getInstance() {
        return INSTANCE;
    }
}
