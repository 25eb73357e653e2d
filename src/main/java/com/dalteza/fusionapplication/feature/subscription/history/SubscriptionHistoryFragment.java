/*
 * Shows the user's subscription history as a vertical list, with a progress bar and network error
 * text that a presenter toggles. onCreate builds the presenter and interactor and links them both
 * ways. onViewCreated finds the views and then asks for the history through UiHelper.checkNetwork,
 * passing the load as a callback. The presenter answers through the SubscriptionHistoryView
 * methods here, and a tapped row opens the receipt screen for that entry.
 */
package com.dalteza.fusionapplication.feature.subscription.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.data.repository.SubscriptionRepository;
import com.dalteza.fusionapplication.feature.subscription.receipt.SubscriptionReceiptFragment;
import com.dalteza.fusionapplication.utility.UiHelper;

import java.util.List;

public class SubscriptionHistoryFragment extends CbreFragment implements SubscriptionHistoryPresenter.SubscriptionHistoryView, SubscriptionHistoryAdapter.OnItemClickListener
{
    private SubscriptionHistoryPresenter presenter;

    private RecyclerView rvSubscriptionHistory;

    private ProgressBar progressBar;

    private CustomTextView networkErrorTitle;
    private CustomTextView networkErrorMessage;

    public static SubscriptionHistoryFragment newInstance()
    {
        return new SubscriptionHistoryFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The interactor gets its presenter only after the presenter is built, because the
        // presenter takes the interactor in its constructor. This two-way link lets the interactor
        // report results back.
        SubscriptionHistoryInteractor interactor = new SubscriptionHistoryInteractor(new SubscriptionRepository());
        presenter = new SubscriptionHistoryPresenter(this , interactor);
        interactor.setPresenter(presenter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater , @Nullable ViewGroup container , @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_subscription_history , container , false);
    }

    @Override
    public void onViewCreated(View view , Bundle savedInstanceState)
    {
        super.onViewCreated(view , savedInstanceState);
        // The views are found before the load is requested, because the presenter's callbacks
        // write to these fields.
        initControls(view);
        UiHelper.checkNetwork(getContext() , () -> presenter.loadSubscriptionHistory());
    }

    private void initControls(View root)
    {
        rvSubscriptionHistory = root.findViewById(R.id.rv_subscription_history);
        rvSubscriptionHistory.setLayoutManager(new LinearLayoutManager(getContext() , RecyclerView.VERTICAL , false));

        progressBar = root.findViewById(com.castellana200.castellana200.R.id.progress_bar);

        networkErrorTitle = root.findViewById(R.id.network_err_title);
        networkErrorMessage = root.findViewById(R.id.network_err_msg);
    }

    @Override
    public void showNetworkError()
    {
        // The title and the message of the network error are shown together.
        networkErrorTitle.setVisibility(View.VISIBLE);
        networkErrorMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSubscriptionDetails(List<SubscriptionHistoryItem> subscriptionHistoryItems)
    {
        // Each delivery builds a new adapter, replaces any earlier one on the list and registers
        // this fragment as its click listener.
        SubscriptionHistoryAdapter adapter = new SubscriptionHistoryAdapter(getContext() , subscriptionHistoryItems);
        adapter.setOnItemClickListener(this);
        rvSubscriptionHistory.setAdapter(adapter);
    }

    @Override
    public void hideProgressBar()
    {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showProgressBar()
    {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(SubscriptionHistoryItem obj)
    {
        // The tapped item travels to the receipt screen as that fragment's argument.
        SubscriptionReceiptFragment.newInstance(obj).display(getActivity());
    }
}
