/*
 * Hosts the offers list screen and acts as the view for its presenter. In onCreate it builds the
 * presenter with an interactor backed by a new repository. In onViewCreated it reads the title and
 * offer id from its arguments, sets the toolbar, prepares the RecyclerView and asks the presenter
 * to load. The presenter then calls back into displayOffersList, displayOneOffer or displayAlert.
 * The title must be read before a list arrives, because every adapter and detail screen receives
 * it.
 */
package com.dalteza.fusionapplication.feature.offers.list;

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
import com.dalteza.fusionapplication.data.repository.OffersRepository;
import com.dalteza.fusionapplication.feature.offers.OffersModel;
import com.dalteza.fusionapplication.feature.offers.details.OfferDetailsFragment;
import com.dalteza.fusionapplication.utility.AppUtils;

import java.util.ArrayList;

public class OffersListFragment extends CbreFragment {

    private RecyclerView recyclerView;
    private OffersAdapter adapter;

    private OffersListPresenter presenter;

    private String title;
    private int offerId;

    /**
     * The keys "title" and "offerid" must match the ones read back in onViewCreated.
     */
    public static OffersListFragment newInstance(String title, int offerId) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("offerid", offerId);

        OffersListFragment fragment = new OffersListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public void displayAlert(String message) {
        AppUtils.showAlert(getContext(), message);
    }

    /**
     * Returns early when the fragment has no context, so a result arriving after detachment is
     * dropped. Each call replaces the adapter with a new one over the given list.
     */
    public void displayOffersList(ArrayList<OffersModel> offers) {
        if(getContext() == null) {
            return;
        }
        adapter = new OffersAdapter(offers, title);
        recyclerView.setAdapter(adapter);
    }

    public void displayOneOffer(OffersModel model) {
        OfferDetailsFragment.newInstance(model, title).display(getActivity(), false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built here so the presenter exists before onViewCreated starts loading.
        OffersInteractor interactor = new OffersInteractor(new OffersRepository());
        presenter = new OffersListPresenter(this, interactor);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offers, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the title stays null and offerId stays 0, and an id of 0 makes the
        // presenter fetch every offer.
        if(args != null) {
            title = args.getString("title");
            offerId = args.getInt("offerid");
        }

        cbreToolbar.setTitle(title);

        recyclerView = view.findViewById(R.id.rv_offers);
        recyclerView.addItemDecoration(new SpacingItemDecoration(true));

        // The stored id picks the request: a positive id fetches that id's offers, and 0 or less
        // fetches all offers.
        AppUtils.runWithContext(getContext(), () -> presenter.loadOffers(offerId));
    }
}
