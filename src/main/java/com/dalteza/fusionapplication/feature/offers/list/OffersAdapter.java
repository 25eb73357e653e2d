/*
 * Renders each offer as a list row with an image slider, a summary, an expiry and a redeem button,
 * and opens that offer's detail screen when a redeemable row or its button is tapped. The adapter
 * keeps its own reference to the same list it hands to the base class. The row holder looks up the
 * model in that list by the bound position when a tap happens. The section title given at
 * construction is passed to every detail screen this adapter opens.
 */
package com.dalteza.fusionapplication.feature.offers.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.imageslider.ImageSlider;
import com.dalteza.fusionapplication.feature.offers.OffersModel;
import com.dalteza.fusionapplication.feature.offers.details.OfferDetailsFragment;

import java.util.ArrayList;

import recycler.BaseRecyclerAdapter;
import baselist.BaseViewHolder;

public class OffersAdapter extends BaseRecyclerAdapter<OffersModel> {

    /**
     * Same list given to the base adapter, read here by position when a row or its button is
     * tapped.
     */
    private final ArrayList<OffersModel> offers;
    private final String title;

    /**
     * Package-private, so it is built by the list fragment each time a load result is displayed.
     */
    OffersAdapter(ArrayList<OffersModel> offers, String title) {
        super(offers);
        this.offers = offers;
        this.title = title;
    }

    @NonNull
    @Override
    public OfferViewHolder onCreateViewHolder(@NonNull ViewGroup root, int viewType) {
        return new OfferViewHolder(root);
    }

    private class OfferViewHolder extends BaseViewHolder<OffersModel> {
        private final ImageSlider imageSlider;
        private final CustomTextView descriptionView;
        private final CustomTextView expiryView;
        private final CustomMaterialButton redeemButton;

        private OfferViewHolder(ViewGroup root) {
            // Inflated with attachToRoot false because the RecyclerView attaches row views itself.
            super(LayoutInflater.from(root.getContext()).inflate(R.layout.row_offer, root, false));
            imageSlider = itemView.findViewById(R.id.imageHeaderView);
            descriptionView = itemView.findViewById(R.id.descriptionLabel);
            expiryView = itemView.findViewById(R.id.expiryLabel);
            redeemButton = itemView.findViewById(R.id.redeemBtn);
        }

        /**
         * The context comes from the tapped view and is cast to Activity, so the row must sit
         * inside an Activity context.
         */
        private void showOfferDetails(int position, Context context) {
            OffersModel model = offers.get(position);
            OfferDetailsFragment.newInstance(model, title).display((Activity) context);
        }

        /**
         * Row taps and redeem taps lead to the same detail screen for the offer at the bound
         * position.
         */
        private void onItemClick(int position, View v) {
            showOfferDetails(position, v.getContext());
        }

        private void onRedeemClick(int position, View v) {
            showOfferDetails(position, v.getContext());
        }

        @Override
        public void bind(OffersModel model, int position) {

            imageSlider.setData(model.images, model.offerTitle);
            descriptionView.setText(model.offerSummary);
            expiryView.setText(model.expiry);
            redeemButton.setText(model.redeemButtonDisplay);

            // Holders are reused across rows, so both branches set the enabled state and both
            // listeners. A holder first bound to a redeemable offer and later to a non-redeemable
            // one would otherwise keep opening details.
            if(!model.redeemable) {
                redeemButton.setEnabled(false);
                itemView.setOnClickListener(null);
                redeemButton.setOnClickListener(null);
            } else {
                redeemButton.setEnabled(true);
                // Each lambda captures the position passed to this bind call, not a position read
                // at tap time.
                itemView.setOnClickListener(v -> onItemClick(position, v));
                redeemButton.setOnClickListener(v -> onRedeemClick(position, v));
            }
        }
    }
}
