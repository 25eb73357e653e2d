/*
 * Shows the result of an event attendee scan and lets the user scan the next attendee. The
 * fragment is created with an AfterScanModel in its arguments, and initializeControls fills the
 * toolbar, name, company, photo and custom-field answers from it. The return button or an error
 * dialog opens the barcode scanner, whose contents come back through onActivityResult and go to
 * the view model's sendUserKey. The scan-result LiveData observed in onCreate then drives
 * handleState, which shows loading, rebinds the screen to the new model, or shows an error dialog.
 * afterScanModel is shared state, replaced on each success and read later by click listeners and
 * the error handler.
 */
package com.dalteza.fusionapplication.feature.scanservice.event;

import viewmodel.ViewModelFactory;

import transform.CarGroup;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.castellana200.castellana200.R;

import com.dalteza.fusionapplication.common.MainActivity;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.ImageViewer;
import com.dalteza.fusionapplication.customview.ListSectionHeaderView;
import com.dalteza.fusionapplication.customview.customfields.spaces.CustomFieldResponseContainer;
import com.dalteza.fusionapplication.data.model.response.events.EventAttemptResponse;
import com.dalteza.fusionapplication.data.repository.EventRepository;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.UiHelper;
import com.dalteza.fusionapplication.utility.AppUtils2;

import barcode.BarcodeScannerBuilder;
import barcode.ScanResult;

import app.network.Resource;

import dialog.DialogDismissListener;

public class EventScanResultFragment extends CbreFragment {

    /**
     * Only activity results carrying this request code are parsed as scans in onActivityResult;
     * all other results are ignored.
     */
    private static final int REQUEST_CODE = 49374;

    private EventScanViewModel viewModel;
    private AfterScanModel afterScanModel;
    private View scrollView;
    private ImageViewer imageViewer;

    /**
     * The "after_scan" key must match the one onViewCreated reads back.
     */
    public static EventScanResultFragment newInstance(AfterScanModel model) {
        EventScanResultFragment fragment = new EventScanResultFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("after_scan", model);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Runs on first view creation and again after each successful scan, so it only sets texts,
     * visibility and listeners on existing views and never adds new ones.
     */
    private void initializeControls(View view) {
        view.setBackgroundColor(requireContext().getColor(R.color.white));
        cbreToolbar.setTitle(afterScanModel.event.getEventName());

        View returnButton = view.findViewById(R.id.btn_return);
        // The lambda reads afterScanModel when the button is clicked, so after a rescan the prompt
        // uses the newest event name.
        returnButton.setOnClickListener(view15 -> startBarcodeScanner(afterScanModel.event.getEventName()));

        ListSectionHeaderView attendeeHeader = view.findViewById(R.id.attendeeHeader);
        attendeeHeader.setHeader(getStringFromResourceWrapper(R.string.attendee));
        ListSectionHeaderView detailsHeader = view.findViewById(R.id.detailsHeader);
        detailsHeader.setHeader(getStringFromResourceWrapper(R.string.booking_details));

        TextView nameLabel = view.findViewById(R.id.nameLabel);
        nameLabel.setText(afterScanModel.fullName);

        TextView companyLabel = view.findViewById(R.id.companyLabel);
        companyLabel.setText(afterScanModel.company);

        scrollView = view.findViewById(R.id.scrollView);

        final ImageView imageView = view.findViewById(R.id.profileImage);
        // The 3dp value is converted to pixels for the current screen density before it is passed
        // to the transformation.
        final CarGroup transformation = new CarGroup((int) UiHelper.dpToPx(3.0f, requireContext()), 0);
        app.format.ViewExtensionsKt.loadImage(imageView, afterScanModel.imageUrl, R.drawable.ic_profile_placeholder, 0, transformation);

        imageViewer = view.findViewById(R.id.imageViewer);
        // Tapping the small profile photo opens the same URL in the full-screen viewer.
        imageView.setOnClickListener(view15 -> imageViewer.loadImage(afterScanModel.imageUrl));

        CustomFieldResponseContainer responseContainer = view.findViewById(R.id.responseContainer);

        // When there are no custom-field answers, the details header and list are hidden and the
        // empty-state view is shown in their place.
        if (AppUtils2.hasItems(afterScanModel.customFieldList)) {
            responseContainer.setResponses(afterScanModel.customFieldList, url -> imageViewer.loadImage(url));
            responseContainer.setVisibility(View.VISIBLE);
            detailsHeader.setVisibility(View.VISIBLE);
            view.findViewById(R.id.emptyState).setVisibility(View.GONE);
        } else {
            // empty state
            View detailsContainer = view.findViewById(R.id.detailsContainer);
            View emptyState = view.findViewById(R.id.emptyState);
            emptyState.setVisibility(View.VISIBLE);
            responseContainer.setVisibility(View.GONE);
            detailsHeader.setVisibility(View.GONE);
            // The post delays this until after layout so that real heights are known. The empty
            // state then fills the space left below detailsContainer; for example, 1600 px minus a
            // bottom of 900 gives 700 px. The cast requires emptyState's parent to be a
            // LinearLayout.
            scrollView.post(() -> {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emptyState.getLayoutParams();
                params.height = scrollView.getHeight() - detailsContainer.getBottom();
                emptyState.setLayoutParams(params);
            });
        }
    }

    private void handleState(Resource<AfterScanModel> state) {
        if (state instanceof Resource.Success) {
            hideLoading();
            // Replacing the model means later clicks and error dialogs refer to the newly scanned
            // attendee.
            afterScanModel = ((Resource.Success<AfterScanModel>) state).getData();
            AnalyticsTracker.trackEventScan(getContext(), afterScanModel.event);

            // requireView throws IllegalStateException if the fragment has no view when a result
            // arrives.
            View view = requireView();
            initializeControls(view);
        } else if (state instanceof Resource.Loading) {
            showLoading();
        } else if (state instanceof Resource.Error) {
            hideLoading();
            Throwable throwable = ((Resource.Error<AfterScanModel>) state).getError();
            // Only a SendUserKeyError shows a dialog and is tracked; any other error just hides
            // the loading indicator.
            if (throwable instanceof SendUserKeyError) {
                UiHelper.showScanErrorDialog(getContext(), throwable.getMessage(), new DialogDismissListener() {
                    @Override
                    public void onNegativeClick(DialogInterface dialog, int which) {
                        // The negative button reopens the scanner for the same event so the user
                        // can scan again.
                        startBarcodeScanner(afterScanModel.event.getEventName());
                    }
                });
                EventAttemptResponse event = ((SendUserKeyError) throwable).getEvent();
                AnalyticsTracker.trackEventScanError(getContext(), event, throwable.getMessage());
            }
        }
    }

    private void startBarcodeScanner(String title) {
        // Building the scanner from the fragment routes its result back to this fragment's
        // onActivityResult.
        BarcodeScannerBuilder barcodeScanner = BarcodeScannerBuilder.create(this); // fragment
        barcodeScanner.setBeepEnabled(false);
        barcodeScanner.setPrompt(title);
        barcodeScanner.start();
    }

    // region Lifecycle methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is scoped to this fragment and receives its repository, resource wrapper
        // and settings through the factory.
        viewModel = new ViewModelProvider(this, new ViewModelFactory(
                new EventRepository(),
                resourceWrapper,
                cbreConfig.getSettings()))
                .get(EventScanViewModel.class);

        // The observer is registered with the fragment as lifecycle owner, so states are delivered
        // only while the fragment is at least started.
        viewModel.getScanResultData().observe(this, value -> {
            handleState(value);
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scan_result, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE) {
            ScanResult result = BarcodeScannerBuilder.parseResult(requestCode, resultCode, data);
            // A cancelled scan or a missing result leaves the current screen unchanged.
            if (result != null && resultCode == Activity.RESULT_OK) {
                String qrCode = result.getContents();
                // The outcome arrives asynchronously through the observed LiveData into
                // handleState, not as a return value.
                viewModel.sendUserKey(qrCode);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // hide bottom navigation
        FragmentActivity activity = getActivity();
        // Host activities other than MainActivity are not touched.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setBottomNavigationVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        afterScanModel = requireArguments().getParcelable("after_scan");
        // The view model gets the event before any scan can be sent.
        viewModel.event = afterScanModel.event;
        initializeControls(view);
    }

    // endregion


}
