/*
 * Lists the concierge services for a service id and category taken from the fragment arguments. In
 * onCreate the arguments are read and a presenter is built over an interactor and a new
 * ConciergeRepository. In onViewCreated the empty-state view and list are bound, spacing is added,
 * and the load is started through UiHelper.checkNetwork with the stored id and category. The
 * ConciergeListView methods switch between one shared empty-state view, used for both loading and
 * "no services", and the list, which gets a fresh ConciergeListAdapter for each model.
 */
package com.dalteza.fusionapplication.feature.concierge.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.EmptyStateView;
import com.dalteza.fusionapplication.customview.SpacingItemDecoration;
import com.dalteza.fusionapplication.data.repository.ConciergeRepository;
import com.dalteza.fusionapplication.feature.concierge.ModelConcierge;
import com.dalteza.fusionapplication.utility.UiHelper;

import androidx.appcompat.content.res.AppCompatResources;

public class ConciergeListFragment extends CbreFragment implements ConciergeListPresenter.ConciergeListView {
    private EmptyStateView clEmptyState;
    private RecyclerView rvConcierge;
    private ConciergeListPresenter presenter;
    private String serviceIDToQuery;
    private String category;

    /**
     * Without arguments both fields stay null and are passed to the presenter as null. The keys
     * must match those written in newInstance.
     */
    private void getDataFromModel() {
        // Get the service id and category passed by the parent.
        Bundle bundle = getArguments();

        if(bundle != null) {
            serviceIDToQuery = bundle.getString("service_id");
            category = bundle.getString("category");
        }

    }

    public static ConciergeListFragment newInstance(String serviceId, String category) {
        ConciergeListFragment fragment = new ConciergeListFragment();

        Bundle args = new Bundle();
        args.putString("service_id", serviceId);
        args.putString("category", category);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_concierge, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read before the presenter is built, so the fields are already set when
        // onViewCreated starts the load.
        getDataFromModel();

        ConciergeInteractor interactor = new ConciergeInteractor(new ConciergeRepository());
        presenter = new ConciergeListPresenter(this, interactor);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        clEmptyState = view.findViewById(R.id.empty_services);
        rvConcierge = view.findViewById(R.id.rvConcierge);

        // Added in onViewCreated, so each newly created view gets exactly one decoration on its
        // own RecyclerView.
        rvConcierge.addItemDecoration(new SpacingItemDecoration(0, true));
        // The load uses the id and category read in onCreate, and it runs only through the
        // checkNetwork callback rather than directly.
        UiHelper.checkNetwork(getContext(), () -> presenter.loadServices(serviceIDToQuery, category));
    }

    @Override
    public boolean onBackPressed() {
        // The home item in the bottom navigation is marked before the default back handling runs.
        setBottomNavigationbarHomeChecked();
        return super.onBackPressed();
    }

    @Override
    public void clearDataInView() {
        // Only the adapter is removed; visibility of the list and the empty-state view is left
        // unchanged.
        rvConcierge.setAdapter(null);
    }

    @Override
    public void setDataInView(@NonNull ModelConcierge model) {
        // Each result gets a new adapter built with the theme model, which the adapter uses for
        // the image strip height.
        rvConcierge.setAdapter(new ConciergeListAdapter(cbreConfig.getThemeModel(), model));
        rvConcierge.setVisibility(View.VISIBLE);
        clEmptyState.setVisibility(View.GONE);
    }

    @Override
    public void presentEmptyState() {
        // Reuses the same empty-state view as showLoading, but with the no-services image and
        // title and the loader turned off.
        clEmptyState.setImage(AppCompatResources.getDrawable(requireContext(), R.drawable.ic_no_services));
        clEmptyState.setTitle(getStringFromResourceWrapper(R.string.empty_services));
        clEmptyState.setShowLoader(false);
        clEmptyState.setVisibility(View.VISIBLE);

        rvConcierge.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // Loading is shown through the empty-state view with its loader on, while the list stays
        // hidden until setDataInView.
        clEmptyState.setImage(AppCompatResources.getDrawable(requireContext(), R.drawable.ic_building_empty_state));
        clEmptyState.setTitle(getStringFromResourceWrapper(R.string.common_loading));
        clEmptyState.setShowLoader(true);
        clEmptyState.setVisibility(View.VISIBLE);
        rvConcierge.setVisibility(View.GONE);
    }

    /**
     * The selection goes straight to the presenter. The category field read from the arguments is
     * left unchanged and is used only by the first load in onViewCreated.
     */
    public void onCategorySelected(String category) {
        presenter.onCategorySelected(category);
    }
}
