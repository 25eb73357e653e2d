/*
 * Lists the tenant service requests of one group in a RecyclerView, with the toolbar title built
 * from the group title passed in. The arguments are read in onCreateView and the views are bound
 * in onViewCreated, so initControls can rely on themeModel, tsrListModel and title already being
 * set.
 */
package com.dalteza.fusionapplication.feature.tsr.old;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;

import java.util.ArrayList;

import theme.ThemeModel;

public class FragmentTenantServiceRequest extends CbreFragment {


    /**
     * Root view inflated in onCreateView and kept so initControls can look up child views.
     */
    private View view;
    private ArrayList<TSRListDataModel> tsrListModel;
    private ThemeModel themeModel;
    private String title;
    private RecyclerView rvRequests;
    private TsrFeedbackAdapter adapter;


    private void getDataFromIntent() {
        themeModel = cbreConfig.getThemeModel();
        Bundle arguments = requireArguments();
        // The list is stored as a Serializable, so this cast must match the ArrayList written by
        // newInstance.
        tsrListModel = (ArrayList<TSRListDataModel>) arguments.getSerializable(TSRListDataModel.class.getName());
        title = arguments.getString("title");

    }

    private void initControls() {

        // title fills the format argument of the tsr_requests string, the same pattern
        // TSRListAdapter uses for its row titles.
        cbreToolbar.setTitle(getStringFromResourceWrapper(R.string.tsr_requests,title));


        rvRequests = view.findViewById(R.id.rvRequests);
        // The adapter gets the title and theme along with the list items.
        adapter = new TsrFeedbackAdapter(tsrListModel,title, themeModel);
        rvRequests.setAdapter(adapter);

        AnalyticsTracker.logScreen(getActivity(), ScreenName.TSR_REQUEST_DETAILS.getKey());
    }

    public static FragmentTenantServiceRequest newInstance(ArrayList<TSRListDataModel> tsrListModel, String title) {
        FragmentTenantServiceRequest fragment = new FragmentTenantServiceRequest();
        Bundle args = new Bundle();
        args.putSerializable(TSRListDataModel.class.getName(), tsrListModel);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_tenant_service_request, container, false);

        getDataFromIntent();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initControls();


    }

}
