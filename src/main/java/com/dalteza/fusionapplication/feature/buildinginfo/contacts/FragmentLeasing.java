/*
 * Shows the leasing contacts of a building in one of two modes. When the model carries key
 * contacts, they are listed in a RecyclerView and the scroll view is hidden. Otherwise the scroll
 * view shows a single contact with a photo, a name, and a tappable email and phone. The model
 * travels through the fragment arguments set by newInstance and is read once the view exists, in
 * onViewCreated.
 */
package com.dalteza.fusionapplication.feature.buildinginfo.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.SpacingItemDecoration;
import com.dalteza.fusionapplication.feature.buildinginfo.BuildingInfoModel;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.ExternalLinkHelper;

import app.format.ViewExtensionsKt;
import app.keycontacts.KeyContactsAdapter;
import theme.ThemeModel;

public class FragmentLeasing extends CbreFragment {
    private void initControls(View view){
        BuildingInfoModel buildingInfoModel = null;

        if (getArguments() != null) {
            buildingInfoModel = getArguments().getParcelable(BuildingInfoModel.class.getName());
        }

        if (buildingInfoModel != null) {
            // The theme comes from the base class's cbreConfig. Its accent colour tints the email
            // and phone buttons, and the adapter receives the whole theme.
            ThemeModel themeModel = cbreConfig.getThemeModel();
            ScrollView svLeasing = view.findViewById(R.id.svLeasing);
            RecyclerView rvKeyContact = view.findViewById(R.id.rvKeyContacts);

            // A null list and an empty list both fall through to the single-contact layout, so one
            // of the two views is always visible and the other gone.
            if (buildingInfoModel.listKeyContacts != null &&
                    buildingInfoModel.listKeyContacts.size() > 0) {
                svLeasing.setVisibility(View.GONE);
                rvKeyContact.setVisibility(View.VISIBLE);
                rvKeyContact.addItemDecoration(new SpacingItemDecoration());
                rvKeyContact.setAdapter(
                        new KeyContactsAdapter(buildingInfoModel.listKeyContacts, themeModel));
            } else {
                svLeasing.setVisibility(View.VISIBLE);
                rvKeyContact.setVisibility(View.GONE);
                // Image loading is delegated to a Kotlin view extension, called from Java through
                // its generated ViewExtensionsKt class.
                ImageView ivPhoto = view.findViewById(R.id.image);
                ViewExtensionsKt.loadImage(ivPhoto, buildingInfoModel.leasingPhoto);

                String eMail = buildingInfoModel.eMail;
                final CustomTextView tvEmail = view.findViewById(R.id.tvEmail);
                // The lambdas capture the address and number read here, so a tap uses the values
                // present when the view was built, not any later change to the model.
                tvEmail.setOnClickListener(v -> AppUtils.sendEmail(eMail, requireContext()));
                AppUtils.setBackgroundColor(tvEmail, themeModel.accentColor);

                String phone = buildingInfoModel.phone;
                CustomTextView tvPhone = view.findViewById(R.id.tvPhone);
                tvPhone.setOnClickListener(v -> ExternalLinkHelper.dialPhone(getActivity(), phone));
                AppUtils.setBackgroundColor(tvPhone, themeModel.accentColor);

                CustomTextView tvName = view.findViewById(R.id.tvName);
                tvName.setText(buildingInfoModel.name);
            }
        }
    }

    public static FragmentLeasing newInstance(BuildingInfoModel buildingInfoModel) {
        FragmentLeasing fragmentLeasing = new FragmentLeasing();
        Bundle args = new Bundle();
        // Uses the same class-name key that initControls reads back.
        args.putParcelable(BuildingInfoModel.class.getName(), buildingInfoModel);
        fragmentLeasing.setArguments(args);
        return fragmentLeasing;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        view = inflater.inflate(R.layout.fragment_fragment_leasing, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initControls(view);
    }
}
