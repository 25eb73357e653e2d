/*
 * getInstance always hands out the single DataObservable made at class load for building detail
 * results.
 */
package observers;

import com.dalteza.fusionapplication.data.api.DataObservable;

/** BuildingDataModel from ApiManager.getBuildingDetails. */
public class BuildingObservable extends DataObservable {

    private static final BuildingObservable INSTANCE = new BuildingObservable();

    public static BuildingObservable getInstance() {
        return INSTANCE;
    }
}
