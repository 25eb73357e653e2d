/*
 * Shows the gallery entries of a building model in a RecyclerView. newInstance stores the model in
 * the fragment arguments under the model class's name. onCreateView inflates the layout, and
 * onViewCreated then reads the model back and binds it, so binding always happens after the view
 * exists.
 */
package com.dalteza.fusionapplication.feature.buildinginfo.amenities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.SpacingItemDecoration;
import com.dalteza.fusionapplication.feature.buildinginfo.BuildingInfoModel;

import app.gallery.GalleryAdapter;

public class FragmentGallery extends CbreFragment {
    private void initControls(View view) {
        // Stays null when there are no arguments or nothing is stored under the key. In that case
        // the list is left without an adapter and shows nothing.
        BuildingInfoModel buildingInfoModel = null;

        if (getArguments() != null) {
            buildingInfoModel = (BuildingInfoModel) getArguments().getParcelable(BuildingInfoModel.class.getName());
        }

        if (buildingInfoModel != null) {
            RecyclerView rvGallery = (RecyclerView) view.findViewById(R.id.rvImage);
            rvGallery.addItemDecoration(new SpacingItemDecoration());
            rvGallery.setAdapter(new GalleryAdapter(buildingInfoModel.gallery));
        }
    }

    public static FragmentGallery newInstance(BuildingInfoModel buildingInfoModel) {
        FragmentGallery fragmentGallery = new FragmentGallery();
        Bundle args = new Bundle();
        // The key is the fully qualified class name, and initControls reads it with the same
        // expression, so both must change together.
        args.putParcelable(BuildingInfoModel.class.getName(), buildingInfoModel);
        fragmentGallery.setArguments(args);
        return fragmentGallery;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        view = inflater.inflate(R.layout.fragment_gallery, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initControls(view);
    }
}
