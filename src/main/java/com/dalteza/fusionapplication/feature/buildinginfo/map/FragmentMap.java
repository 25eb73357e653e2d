/*
 * Shows a building's location on a Google map with one marker. The model is read from the
 * arguments in onViewCreated. loadFragment then looks up the child map fragment declared in the
 * layout and requests the map asynchronously, and onMapReady places the marker and the camera.
 * loadFragment also runs on every onResume, so onMapReady can be called more than once, which is
 * why it clears the map before adding the marker.
 */
package com.dalteza.fusionapplication.feature.buildinginfo.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.feature.buildinginfo.BuildingInfoModel;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public class FragmentMap extends CbreFragment implements OnMapReadyCallback {
    /**
     * Set in onViewCreated; while it is null, onMapReady leaves the map untouched.
     */
    private BuildingInfoModel buildingInfoModel;

    private void loadFragment() {
        // Does nothing when no child fragment with this id exists, so in that case the map is
        // never requested.
        if (getChildFragmentManager().findFragmentById(R.id.map_fragment) != null) {
            SupportMapFragment fragment = (SupportMapFragment) getChildFragmentManager().
                    findFragmentById(R.id.map_fragment);
            if (fragment != null) {
                getChildFragmentManager().beginTransaction().replace(R.id.map_fragment, fragment).commit();
                fragment.getMapAsync(this);
            }
        }
    }

    public static FragmentMap newInstance(BuildingInfoModel buildingInfoModel) {
        FragmentMap fragmentMap = new FragmentMap();
        Bundle args = new Bundle();
        args.putParcelable(BuildingInfoModel.class.getName(), buildingInfoModel);
        fragmentMap.setArguments(args);
        return fragmentMap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        view = inflater.inflate(R.layout.fragment_map, container, false);

        return view;
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        if (buildingInfoModel != null) {
            googleMap.clear();
            // lat and lng are strings. Double.parseDouble throws NumberFormatException for text
            // that is not a number and NullPointerException for null. The title joins address,
            // city and country with a comma and a space, for example "Street 1, City, Country".
            googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                    .position(new LatLng(Double.parseDouble(buildingInfoModel.lat),
                            Double.parseDouble(buildingInfoModel.lng)))
                    .title(buildingInfoModel.address + ", " + buildingInfoModel.city +
                            ", " + buildingInfoModel.country));
            // Zoom level 15 is centred on the same coordinates as the marker.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(buildingInfoModel.lat),
                    Double.parseDouble(buildingInfoModel.lng)), 15));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            buildingInfoModel = getArguments().getParcelable(BuildingInfoModel.class.getName());
        }

        loadFragment();
    }
}
