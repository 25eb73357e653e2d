/*
 * TaxiState variant for one filter that supplies the model's quietLocations and the idle title
 * resource. The model, view and presenter go unchanged to the base class, which does the rest.
 */
package com.dalteza.fusionapplication.feature.taxi.state;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.feature.taxi.model.LocationModel;
import com.dalteza.fusionapplication.feature.taxi.model.TaxiViewModel;
import com.dalteza.fusionapplication.feature.taxi.TaxiPresenter;

import java.util.List;

class IdleState extends TaxiState {

    IdleState(TaxiViewModel viewModel, TaxiPresenter.TaxiView view, TaxiPresenter presenter) {
        super(viewModel, view, presenter);
    }

    @Override
    List<LocationModel> getLocations() {
        return model.quietLocations;
    }

    @Override
    int getTitleRes() {
        return R.string.taxi_idle_text;
    }
}
