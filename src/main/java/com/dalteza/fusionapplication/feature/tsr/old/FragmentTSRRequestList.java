/*
 * Fetches the tenant service request groups for the current building and lists them, and tapping a
 * group with entries opens FragmentTenantServiceRequest on that group's list. onViewCreated reads
 * the theme and integration, binds the views, registers with RequestListObservable and only then
 * sends the fetch, so the reply reaches update. update stores the reply in tstModel, which both
 * the adapter and onItemClick read. The observer is removed in onDestroy.
 */
package com.dalteza.fusionapplication.feature.tsr.old;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.managers.ApiManager;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

import observables.RequestListObservable;

import theme.ThemeModel;

public class FragmentTSRRequestList extends CbreFragment implements AdapterView.OnItemClickListener, Observer {

    private ListView list;
    private ProgressBar progressBar;
    /**
     * Holds the latest fetch reply, and onItemClick reads the tapped position from its listTSR.
     */
    private TSRModel tstModel;
    private ThemeModel themeModel;
    private String integration;

    private void addObserver() {
        RequestListObservable.getInstance().addObserver(this);
    }


    private void deleteObserver() {
        RequestListObservable.getInstance().deleteObserver(this);
    }

    private void getDataFromModel() {
        themeModel = cbreConfig.getThemeModel();
        integration = sharedPrefWrapper.getIntegration();
    }

    private void initControls() {
        View view = requireView();
        list = view.findViewById(R.id.list);
        list.setOnItemClickListener(this);
        progressBar = view.findViewById(R.id.progressBar);
    }

    /**
     * Sends the fetch_tsrs request with the building id, with Response as the integration for any
     * value other than Angus. It shows the spinner until update hides it.
     */
    private void makeCallToRequestList() {
        AppUtils.checkNetwork(getActivity(), () -> {
            progressBar.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("integration", integration.equals("Angus") ? "Angus" : "Response");
                jsonObject.put("targetid", cbreConfig.getBuilding().buildingID);
                jsonObject.put("handler", "fetch_tsrs");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiManager.getInstance().fetchTsrs(getActivity(), jsonObject);
        });
    }

    public static FragmentTSRRequestList newInstance() {
        return new FragmentTSRRequestList();
    }

    private void setData(TSRModel tstModel){
        TSRListAdapter tsrListAdapter = new TSRListAdapter(themeModel, tstModel);
        list.setAdapter(tsrListAdapter);
    }

    private void startTenantServiceRequestFragment(ArrayList<TSRListDataModel> listTSRData, String title) {
        FragmentTenantServiceRequest.newInstance(listTSRData, title).display(requireActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_tsr_request_list, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        deleteObserver();
    }

    /**
     * Only the first element of the group's listTSRData is used, and its list must be non-null and
     * non-empty or the tap does nothing. For example, a group whose first entry holds three
     * requests opens the detail screen with those three and the group's title.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (tstModel.listTSR.get(position).listTSRData.get(0).list != null &&
                tstModel.listTSR.get(position).listTSRData.get(0).list.size() > 0) {
            startTenantServiceRequestFragment(tstModel.listTSR.get(position).listTSRData.get(0).list
                    , tstModel.listTSR.get(position).tsrTitle);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDataFromModel();
        initControls();
        addObserver();
        makeCallToRequestList();
        AnalyticsTracker.logScreen(getActivity(), ScreenName.TSR_REQUEST_LIST.getKey());
    }

    /**
     * Hides the spinner and ignores null. The list is shown only when the status is exactly
     * "success", with matching case, and there is at least one group. A success with no groups
     * shows the no-service message, and any other status shows the server message.
     */
    @Override
    public void update(Observable o, Object arg) {

        if (o instanceof RequestListObservable) {
            progressBar.setVisibility(View.GONE);
            if (arg == null) return;
            tstModel = (TSRModel) arg;
            if (tstModel.status.equals("success")) {
                if (tstModel.listTSR != null && tstModel.listTSR.size() > 0) {
                    setData(tstModel);
                } else {
                    showError(getStringFromResourceWrapper(R.string.toast_no_service));
                }
            } else {
                showError(tstModel.message);
            }

        }
    }

}
