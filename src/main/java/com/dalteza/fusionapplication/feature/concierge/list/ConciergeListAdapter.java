/*
 * Binds a concierge model's service list to rows, one per entry in concierge.listConcierge. Each
 * row gets a horizontal image strip backed by its own BuildingImageAdapter, plus a title and a
 * description. It also gets a request button, hidden when readOnly is "1", and an external-links
 * view, hidden when there are no links. The request button opens ConciergeRequestFragment with the
 * position and the whole model, then logs an analytics event. Link taps are passed to
 * ExternalLinkHelper with the service title and id. The theme config is shared by the view
 * holders, for the image strip height, and by the nested image adapters.
 */
package com.dalteza.fusionapplication.feature.concierge.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.BuildingImageAdapter;
import com.dalteza.fusionapplication.common.base.CbreActivity;
import com.dalteza.fusionapplication.customview.CustomButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.ExternalLinksView;
import com.dalteza.fusionapplication.data.model.ExternalLinks;
import com.dalteza.fusionapplication.data.model.ExternalLinksFieldsModel;
import com.dalteza.fusionapplication.feature.concierge.ModelConcierge;
import com.dalteza.fusionapplication.feature.concierge.request.ConciergeRequestFragment;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.dalteza.fusionapplication.utility.ExternalLinkHelper;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter;

import theme.ThemeModel;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder has to cast the holder itself.
 */
public class ConciergeListAdapter extends RecyclerView.Adapter {

    ThemeModel config;
    ModelConcierge concierge;

    public ConciergeListAdapter(ThemeModel config, ModelConcierge concierge) {
        this.config = config;
        this.concierge = concierge;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ConciergeViewHolder(inflater.inflate(R.layout.row_concierge, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ConciergeViewHolder.
        ConciergeViewHolder vh = (ConciergeViewHolder) holder;

        // Binding logic
        setupImageList(vh.imageList, position);

        vh.title.setText(concierge.listConcierge.get(position).title);
        vh.description.setText(concierge.listConcierge.get(position).description);
        // Comparing from the literal side also handles a null readOnly, and any value other than
        // "1", null included, shows the button.
        if ("1".equals(concierge.listConcierge.get(position).readOnly)) {
            vh.button.setVisibility(View.GONE);
        } else {
            // Visibility is set again on this branch because a recycled holder may still carry
            // GONE from an earlier read-only row.
            vh.button.setVisibility(View.VISIBLE);
            vh.button.setText(concierge.listConcierge.get(position).buttonText);

            // Set button click action
            vh.button.setOnClickListener(v -> onItemClicked(position, v));
        }

        // External links must be non-null for every entry, since getLinks is called without a
        // check. The view is hidden for an empty list but still given the links.
        ExternalLinks externalLinks = concierge.listConcierge.get(position).externalLinks;
        vh.externalLinksView.setVisibility(AppUtils2.hasItems(externalLinks.getLinks()) ? View.VISIBLE : View.GONE);
        vh.externalLinksView.setLinks(externalLinks, externalLinksModel -> onExternalLinkClicked(holder, position, externalLinksModel));

    }

    @Override
    public int getItemCount() {
        // The row count is the size of listConcierge, so that list must be non-null; an empty list
        // shows no rows.
        return concierge.listConcierge.size();
    }

    /**
     * User chose to request the concierge service.
     */
    private void onItemClicked(int position, View view) {
        // Extract the context from the view.
        Context context = view.getContext();

        // The request screen is opened before the tap is logged, and the service's serviceID is
        // sent as the event value.
        openRequestFragment(context, position);

        // Analytics for this tap event.
        AnalyticsTracker.logEvent(
                context,
                EventName.CONCIERGE_TAPPED.getKey(),
                EventCategory.CONCIERGE.getKey(),
                concierge.listConcierge.get(position).serviceID);
    }

    /**
     * The row's title and serviceID are looked up again by position at tap time and passed with
     * the concierge category keys to ExternalLinkHelper.
     */
    private void onExternalLinkClicked(RecyclerView.ViewHolder holder, int position, ExternalLinksFieldsModel externalLinksModel) {
        ExternalLinkHelper.handleExternalLink(
                holder.itemView.getContext(),
                externalLinksModel,
                EventParameter.SERVICE_TITLE.getKey(),
                concierge.listConcierge.get(position).title,
                EventParameter.CONCIERGE_SERVICES.getKey(),
                EventCategory.CONCIERGE.getKey(),
                concierge.listConcierge.get(position).serviceID,
                null);
    }

    /**
     * This is a non-static inner class so that it can read the adapter's config field when each
     * holder is created.
     */
    private class ConciergeViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView title;
        public CustomButton button;
        public CustomTextView description;
        RecyclerView imageList;
        ExternalLinksView externalLinksView;

        public ConciergeViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tvTitle);
            button = itemView.findViewById(R.id.btnSendRequest);
            description = itemView.findViewById(R.id.tvArticle);

            imageList = itemView.findViewById(R.id.rvImage);
            // The theme's image height overrides the layout only when positive. It is applied once
            // per holder, and requestLayout makes the new height take effect.
            if(config.conciergeImageHeight > 0){
                imageList.getLayoutParams().height = (int) config.conciergeImageHeight;
                imageList.requestLayout();
            }

            externalLinksView = itemView.findViewById(R.id.externalLinksView);
        }
    }

    /**
     * A fresh BuildingImageAdapter and horizontal, non-reversed LinearLayoutManager are set on
     * every bind, so a recycled strip never keeps the images of its previous row.
     */
    private void setupImageList(RecyclerView recyclerView, int position) {
        BuildingImageAdapter adapter = new BuildingImageAdapter(concierge.listConcierge.get(position).listImages, config, recyclerView, false, null);

        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void openRequestFragment(Context context, int position) {
        // The request screen can only be shown from a CbreActivity. With any other context the tap
        // opens nothing, though onItemClicked still logs it.
        if (context instanceof CbreActivity) {
            ConciergeRequestFragment.newInstance(position, concierge).display((CbreActivity) context);
        }
    }
}
