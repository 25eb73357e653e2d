/*
 * Lists a building's directory contacts in a RecyclerView, styled with the theme from the base
 * class's cbreConfig. The model is passed in through the fragment arguments by newInstance. It is
 * read back in onViewCreated, after onCreateView has inflated the layout that holds the list.
 */
package com.dalteza.fusionapplication.feature.buildinginfo.directory;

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

import about.contacts.ContactsAdapter;

public class FragmentAbout extends CbreFragment {
    private void initControls(View view){
        // If the arguments or the stored model are missing, the list gets no adapter and stays
        // empty.
        BuildingInfoModel buildingInfoModel = null;

        if (getArguments() != null) {
            buildingInfoModel = (BuildingInfoModel) getArguments().getParcelable(BuildingInfoModel.class.getName());
        }

        if (buildingInfoModel != null) {
            RecyclerView rvAbout = (RecyclerView) view.findViewById(R.id.rvAbout);
            // Adds spacing between rows. initControls runs once per created view, so each new view
            // gets a single decoration.
            rvAbout.addItemDecoration(new SpacingItemDecoration());
            rvAbout.setAdapter(
                    new ContactsAdapter(buildingInfoModel.listDirectory, cbreConfig.getThemeModel())
            );
        }
    }

    public static FragmentAbout newInstance(BuildingInfoModel buildingInfoModel){
        FragmentAbout fragmentAbout = new FragmentAbout();
        Bundle args = new Bundle();
        // Stored under the class name, which is the key initControls reads.
        args.putParcelable(BuildingInfoModel.class.getName(), buildingInfoModel);
        fragmentAbout.setArguments(args);
        return fragmentAbout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        view = inflater.inflate(R.layout.fragment_about, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initControls(view);
    }
}
