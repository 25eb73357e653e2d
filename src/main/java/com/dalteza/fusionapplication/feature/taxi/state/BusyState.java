/*
 * TaxiState variant for one filter: it only picks which of the model's location lists to show and
 * which title resource to use, passing model, view and presenter to the base class.
 */
package com.dalteza.fusionapplication.feature.taxi.state;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.feature.taxi.model.LocationModel;
import com.dalteza.fusionapplication.feature.taxi.model.TaxiViewModel;
import com.dalteza.fusionapplication.feature.taxi.TaxiPresenter;

import java.util.List;

class BusyState extends TaxiState {

    BusyState(TaxiViewModel viewModel, TaxiPresenter.TaxiView view, TaxiPresenter presenter) {
        super(viewModel, view, presenter);
    }

    @Override
    List<LocationModel> getLocations() {
        // Note this reads the some-delay list, not busyLocations.
        return model.someDelayLocations;
    }

    @Override
    int getTitleRes() {
        return R.string.taxi_busy_text;
    }
}
