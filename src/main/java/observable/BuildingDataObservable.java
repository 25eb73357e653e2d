/*
 * One instance, created when the class loads, that getInstance hands to every caller awaiting
 * building data results.
 */
package observable;

import com.dalteza.fusionapplication.data.api.DataObservable;

/** BuildingDataModel from ApiManager.fetchBuildingData. */
public class BuildingDataObservable extends DataObservable {

    private static final BuildingDataObservable INSTANCE = new BuildingDataObservable();

    public static BuildingDataObservable getInstance() {
        return INSTANCE;
    }
}
