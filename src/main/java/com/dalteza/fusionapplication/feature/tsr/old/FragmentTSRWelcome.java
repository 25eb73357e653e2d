/*
 * Entry screen of the tenant service request flow, offering to start a new request or to view
 * existing ones. newInstance passes an optional toolbar title through the arguments. onViewCreated
 * reads that title and the theme, then initControlls sets the toolbar title, the service icon and
 * the two themed buttons, and finally the home screen view is logged. The start button opens the
 * first wizard step; the view button opens the request list and logs a viewed event.
 */
package com.dalteza.fusionapplication.feature.tsr.old;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreApplication;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.dalteza.fusionapplication.utility.ResourceHelper;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;

import theme.ThemeModel;

public class FragmentTSRWelcome extends CbreFragment
{
    /**
     * Toolbar title from the arguments. When it is blank, the tenant_request string is used
     * instead.
     */
    private String screenTitle;
    /**
     * Read through the application context cast to CbreApplication, so the app's application class
     * must be CbreApplication or the cast throws ClassCastException. Its button colours are needed
     * by initControlls.
     */
    private ThemeModel themeModel;

    // ================================================================================================
    // Lifecycle
    // ================================================================================================
    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tsr_welcome, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getDataFromIntent has to run before initControlls, which reads both screenTitle and
        // themeModel.
        getDataFromIntent();
        initControlls();
        AnalyticsTracker.trackScreenView(this.getActivity(), ScreenName.TSR_HOME.getKey());
    }

    // ================================================================================================
    // Data passing layer
    // ================================================================================================
    public static FragmentTSRWelcome newInstance(final String screenTitle) {
        FragmentTSRWelcome fragment = new FragmentTSRWelcome();
        Bundle args = new Bundle();
        // Stored under "screen_title", the key getDataFromIntent reads. A null title is allowed,
        // because initControlls falls back to a string resource.
        args.putString("screen_title", screenTitle);
        fragment.setArguments(args);
        return fragment;
    }

    // ================================================================================================
    // Helpers
    // ================================================================================================
    private void getDataFromIntent() {
        themeModel = ((CbreApplication) requireContext().getApplicationContext()).getCbreConfig().getThemeModel();
        screenTitle = requireArguments().getString("screen_title");
    }

    private void initControlls() {
        if (AppUtils2.isNotBlank(this.screenTitle)) {
            this.cbreToolbar.setTitle(this.screenTitle);
        } else {
            this.cbreToolbar.setTitle(getStringFromResourceWrapper(R.string.tenant_request));
        }

        View view = requireView();
        ImageView imageView = view.findViewById(R.id.imgTsr);
        // The icon resource id comes from ResourceHelper. The same id is set on the image view and
        // then handed to the theme tint helper.
        imageView.setImageDrawable(getResources().getDrawable(ResourceHelper.getServiceRequestIcon()));
        AppUtils.tintResourceWithTheme(ResourceHelper.getServiceRequestIcon(), requireContext(), themeModel);
        CustomTextView textView2 = view.findViewById(R.id.btnStartWizard);
        AppUtils.setBackgroundColor(textView2, themeModel.buttonColor);
        textView2.setOnClickListener(v -> {
            this.startTSRWizardOneFragment();
        });
        CustomTextView textView22 = view.findViewById(R.id.btnViewRequest);
        AppUtils.setBackgroundColor(textView22, themeModel.buttonColor);
        textView22.setOnClickListener(v -> {
            this.startListingFragment();
            // Logged with category TSR and no extra parameters, after the list screen has been
            // opened.
            AnalyticsTracker.trackEventWithCategory(getContext(), EventName.TSR_SERVICE_REQUEST_VIEWED.getKey(), EventCategory.TSR.getKey(), null);
        });

    }

    private void startTSRWizardOneFragment() {
        FragmentTSRWizardOne.newInstance().display(requireActivity());
    }

    private void startListingFragment() {
        FragmentTSRRequestList.newInstance().display(requireActivity());
    }
}
