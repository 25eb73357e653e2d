/*
 * Confirms a successful ID scan and records how many people the visitor brings. The scanned model
 * arrives serialized in the arguments. onCreate wires a ConfirmationInteractor and
 * IdScanConfirmationPresenter, with this fragment acting as the presenter's view. onViewCreated
 * fills in the visitor's details, recent visits and a party-size spinner, and the submit button
 * sends the chosen count to the presenter. The presenter calls back through the BaseView methods
 * to go back, disable the button or show a message.
 */
package com.dalteza.fusionapplication.feature.scanservice.idscanconfirmation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.CustomButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.data.repository.IdScanRepository;
import com.dalteza.fusionapplication.feature.scanservice.idscanner.IDScannerModel;
import com.dalteza.fusionapplication.feature.scanservice.idscanner.RecentVisitsModel;
import com.dalteza.fusionapplication.utility.UiHelper;
import com.dalteza.fusionapplication.utility.AppUtils2;

import java.util.ArrayList;
import java.util.List;

import app.spinner.SpinnerAdapter;

import theme.ThemeModel;

public class IDScanSuccessConfirmationFragment extends CbreFragment implements IdScanConfirmationPresenter.BaseView {
    /**
     * Upper bound of the party-size spinner, which lists "1" through "50".
     */
    private static int MAX_PEOPLE_ALLOWED = 50;
    private IDScannerModel scannerModel;
    private CustomButton submitButton;
    private IdScanConfirmationPresenter presenter;

    @Override
    public void navigateBackToScannerScreen() {
        // Returns to the previous back-stack entry of the hosting activity.
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void disableGrantAccessButton() {
        // submitButton is assigned in onViewCreated, so this callback needs the view to exist
        // already.
        submitButton.setEnabled(false);
    }

    @Override
    public void displayAlert(String message) {
        UiHelper.showMessage(getContext(), message);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ThemeModel themeModel = cbreConfig.getThemeModel();
        FrameLayout frameLayout = view.findViewById(R.id.frame_banner);

        // A positive theme height overrides the banner's layout height; zero or less keeps the
        // height set by the layout.
        if (themeModel.bannerHeight > 0) {
            frameLayout.getLayoutParams().height = (int) themeModel.bannerHeight;
        }

        final Spinner spinner = view.findViewById(R.id.spinner_num_people);
        List<String> numbers = new ArrayList<>();
        for (int i = 1; i <= MAX_PEOPLE_ALLOWED; i++) {
            numbers.add(String.valueOf(i));
        }
        SpinnerAdapter adapter = new SpinnerAdapter(numbers);
        spinner.setAdapter(adapter);

        CustomTextView customerName = view.findViewById(R.id.customer_name);
        customerName.setText(scannerModel.personName);

        CustomTextView customerCompany = view.findViewById(R.id.customer_company);
        customerCompany.setText(scannerModel.personCompany);

        CustomTextView customerBuilding = view.findViewById(R.id.customer_building);
        customerBuilding.setText(scannerModel.personBuilding);

        app.format.ViewExtensionsKt.loadImage((ImageView) view.findViewById(R.id.head_image), scannerModel.avatar);

        CustomTextView recentVisitsList = view.findViewById(R.id.recent_visits_list);

        // Builds one line per visit: the date followed by the "alone" text when exactly one person
        // came, otherwise the party text, a space and the count.
        if (AppUtils2.hasItems(scannerModel.recentVisits)) {
            StringBuilder sb = new StringBuilder();
            int counter = scannerModel.recentVisits.size();
            for (RecentVisitsModel visits : scannerModel.recentVisits) {
                if (visits.numberPeople == 1) {
                    sb.append(visits.dateTimePretty)
                            .append(getStringFromResourceWrapper(R.string.id_scanner_visits_alone));
                } else {
                    sb.append(visits.dateTimePretty)
                            .append(getStringFromResourceWrapper(R.string.id_scanner_visits_party))
                            .append(" ")
                            .append(visits.numberPeople);
                }

                // The counter counts down so that a newline goes between lines but not after the
                // last one; with two visits it goes 2→1 (newline appended), then 1→0 (none
                // appended).
                counter--;
                if (counter != 0)
                    sb.append("\n");
            }
            recentVisitsList.setText(sb);
            recentVisitsList.setVisibility(View.VISIBLE);
        } else {
            // Visibility is not changed here, so the view keeps whatever visibility the layout
            // gives it.
            recentVisitsList.setText(getStringFromResourceWrapper(R.string.id_scanner_no_recent_visits));
        }

        submitButton = view.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener((v) -> {
            // The spinner holds only digit strings, so the parse yields a value from 1 to
            // MAX_PEOPLE_ALLOWED.
            presenter.submitGuestCount(Integer.parseInt((String) spinner.getSelectedItem()));
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_id_scan_confirmation, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, scannerModel stays null; newInstance always sets them.
        if (getArguments() != null) {
            scannerModel = (IDScannerModel) getArguments().getSerializable(IDScannerModel.class.getCanonicalName());
        }
        ConfirmationInteractor interactor = new ConfirmationInteractor(new IdScanRepository(), scannerModel);
        presenter = new IdScanConfirmationPresenter(this, interactor);
    }

    public static IDScanSuccessConfirmationFragment newInstance(IDScannerModel scannerModel) {
        Bundle args = new Bundle();
        // The class's canonical name is the key, and onCreate reads it back with the same key.
        args.putSerializable(IDScannerModel.class.getCanonicalName(), scannerModel);
        IDScanSuccessConfirmationFragment fragment = new IDScanSuccessConfirmationFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
