/*
 * Shows the confirmation screen after a tenant service request is sent, with its wording chosen by
 * the origin string given to newInstance. newInstance stores that string in the arguments, and
 * onViewCreated reads it back into strFrom before initControls uses it, so that read must come
 * first. initControls sets the main message, the secondary text's visibility and the screen-view
 * event from strFrom. The view-request button opens the request list, then logs a click event
 * whose origin comes from the same strFrom.
 */
package com.dalteza.fusionapplication.feature.tsr.old;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;

import theme.ThemeModel;

public class FragmentTSRSuccess extends CbreFragment
{
    /**
     * Origin of the confirmation: an empty string for feedback, or "issue" or "request", matched
     * ignoring case. Any other value leaves the main text as the layout has it, shows the
     * secondary text and logs no screen view.
     */
    private String strFrom;

    // ================================================================================================
    // Lifecycle
    // ================================================================================================
    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tsr_success, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDataFromIntent();
        initControls();
    }

    // ================================================================================================
    // Methods
    // ================================================================================================
    private void configureEventTrack() {
        Bundle bundle = new Bundle();
        // Maps the origin to the same screen key that initControls logged as the screen view, so
        // "Issue" gives TSR_CONFIRMATION_ISSUE. A value that matches none of the three cases sends
        // the event with no origin key in the bundle.
        if (!AppUtils2.isNotBlank(this.strFrom)) {
            bundle.putString(EventParameter.ORIGIN.getKey(), ScreenName.TSR_CONFIRMATION_FEEDBACK.getKey());
        } else if (this.strFrom.equalsIgnoreCase("issue")) {
            bundle.putString(EventParameter.ORIGIN.getKey(), ScreenName.TSR_CONFIRMATION_ISSUE.getKey());
        } else if (this.strFrom.equalsIgnoreCase("request")) {
            bundle.putString(EventParameter.ORIGIN.getKey(), ScreenName.TSR_CONFIRMATION_REQUEST.getKey());
        }
        AnalyticsTracker.trackEventWithBundle(this.getActivity(), EventName.TSR_VIEW_MY_REQUEST.getKey(), bundle);
    }

    // ================================================================================================
    // Data passing layer
    // ================================================================================================
    public static FragmentTSRSuccess newInstance(final String strFrom) {
        // The origin goes in the fragment arguments under "strFrom", the key getDataFromIntent
        // reads, so it is still there when the system recreates the fragment.
        FragmentTSRSuccess fragment = new FragmentTSRSuccess();
        Bundle args = new Bundle();
        args.putString("strFrom", strFrom);
        fragment.setArguments(args);
        return fragment;
    }

    // ================================================================================================
    // Helpers
    // ================================================================================================
    private void getDataFromIntent() {
        this.strFrom = requireArguments().getString("strFrom");
    }

    private void initControls() {
        ThemeModel themeModel = this.cbreConfig.getThemeModel();
        // Tints the verified drawable resource with the building theme, taken from cbreConfig.
        AppUtils.tintResourceWithTheme(R.drawable.verified, requireContext(), themeModel);
        View view = requireView();
        CustomTextView textView = view.findViewById(R.id.dummy_text);
        CustomTextView textView2 = view.findViewById(R.id.tvSecondry);
        // An empty origin means feedback, which has only the main line, so the secondary text is
        // hidden. Issue and request show it under their own message.
        if (this.strFrom.equalsIgnoreCase("")) {
            textView.setText(getStringFromResourceWrapper(R.string.tsr_feedback_success));
            textView2.setVisibility(View.GONE);
            AnalyticsTracker.trackScreenView(this.getActivity(), ScreenName.TSR_CONFIRMATION_FEEDBACK.getKey());
        } else {
            textView2.setVisibility(View.VISIBLE);
            if (this.strFrom.equalsIgnoreCase("issue")) {
                textView.setText(getStringFromResourceWrapper(R.string.tsr_dummy_issue));
                AnalyticsTracker.trackScreenView(this.getActivity(), ScreenName.TSR_CONFIRMATION_ISSUE.getKey());
            } else if (this.strFrom.equalsIgnoreCase("request")) {
                textView.setText(getStringFromResourceWrapper(R.string.tsr_dummy_request));
                AnalyticsTracker.trackScreenView(this.getActivity(), ScreenName.TSR_CONFIRMATION_REQUEST.getKey());
            }
        }
        CustomTextView textView3 = view.findViewById(R.id.btnViewRequest);
        // The handler only navigates here; the analytics event is logged afterwards, inside
        // startListingFragment.
        textView3.setOnClickListener(v -> {
            this.startListingFragment();
        });
        AppUtils.setBackgroundColor(textView3, themeModel.buttonColor);

    }

    private void startListingFragment() {
        FragmentTSRRequestList.newInstance().display(requireActivity());
        configureEventTrack();
    }
}
