/*
 * Binds a list of service request rows into cards that show tenant, type, category and fault,
 * requester, job details, reference, an optional photo, a recharge label and a feedback button.
 * Tapping a thumbnail opens a full-screen photo popup, and tapping feedback opens
 * FragmentTSRFeedBack with the request id, the row position and the whole list. The popupWindow
 * field is shared state: showPhotoPopup assigns it and onPopupClose dismisses it, so a close must
 * always follow a show. The row holder is an inner class so it can read the theme colours from
 * config when it is built.
 */
package com.dalteza.fusionapplication.feature.tsr.old;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.MainActivity;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.managers.ImageLoader;
import com.dalteza.fusionapplication.utility.AppUtils;

import java.util.ArrayList;

import theme.ThemeModel;

/**
 * TSR adapter
 */

public class TsrFeedbackAdapter extends RecyclerView.Adapter<TsrFeedbackAdapter.TsrRowViewHolder> {

    /**
     * Stored as passed, not copied, so changes the caller makes to this list show up in
     * getItemCount and binding.
     */
    ArrayList<TSRListDataModel> items;
    /**
     * Shown in every row's completeText and handed to the feedback fragment, so all rows belong to
     * one request.
     */
    String requestId;
    ThemeModel config;
    /**
     * Holds only the most recently shown photo popup; each call to showPhotoPopup replaces it.
     */
    PopupWindow popupWindow;

    public TsrFeedbackAdapter(ArrayList<TSRListDataModel> items, String requestId,
                              ThemeModel config) {

        this.items      = items;
        this.requestId    = requestId;
        this.config     = config;

    }

    /**
     * When photo is clicked, show larger image in a popup window
     *
     * @param position Photo position
     * @param view Photo view
     */
    private void onPhotoClick(int position, View view) {

        showPhotoPopup(view.getContext(), position);

    }

    /**
     * When NPS button is clicked, Show feedback fragment
     *
     * @param position Position of NPS clicked
     * @param view NPS view
     */
    private void onNpsClick(int position, View view) {

        openFeedback(view.getContext(), position);

    }

    /**
     * Handle on popup dialog close
     *
     * @param view Popup view
     */
    private void onPopupClose(View view) {

        // Only the dismiss button of the current popup calls this, so popupWindow has already been
        // set by showPhotoPopup.
        popupWindow.dismiss();

    }

    /**
     * Open feedback fragment for specified position
     *
     * @param context Current context
     * @param position Position for feedback
     */
    private void openFeedback(Context context, int position) {

        // The context is cast to MainActivity, so the list must be hosted in that activity, or
        // this throws ClassCastException.
        FragmentTSRFeedBack.newInstance(requestId, position, items).display((MainActivity)context);

    }

    /**
     * Shows photo in a larger size in popup window
     *
     * @param context Current context
     * @param position Photo to show
     */
    private void showPhotoPopup(Context context, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the PopupWindow becomes the container, so the root's
        // layout params from XML are not applied.
        View customView = layoutInflater.inflate(R.layout.image_popup, null);

        Button btnDismiss = (Button)customView.findViewById(R.id.btn_cancel);
        final ImageView photoView = customView.findViewById(R.id.photo);

        // Initialize a new instance of popup window
        popupWindow = new PopupWindow(
                customView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true
        );

        // The window is anchored to the activity's decor view, which needs an Activity context;
        // the constructor's true flag makes the popup focusable, so it takes key events such as
        // back.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        ImageLoader modernLoader = new ImageLoader(context);
        // Loads the same photo URL the row thumbnail uses, now into the full-screen view.
        modernLoader.loadImage(photoView, items.get(position).photo, 0, 0);

        // The dismiss button is the explicit way to close the popup and reach onPopupClose.
        btnDismiss.setOnClickListener(v -> onPopupClose(v));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Every view is set on every bind, including the empty and hidden cases, so a recycled holder
     * never keeps values or visibility from an earlier row.
     */
    @Override
    public void onBindViewHolder(TsrRowViewHolder holder, int position) {

        Context context = holder.itemView.getContext();

        holder.tenantText.setText(items.get(position).tenant);
        holder.typeText.setText(items.get(position).type);

        // The marker "_NO_SubCategory_", matched ignoring case, means there is no fault part, so
        // only the category shows; otherwise both are joined, e.g. category "Lighting" and fault
        // "Bulb" give "Lighting - Bulb".
        if(items.get(position).fault.equalsIgnoreCase("_NO_SubCategory_"))
            holder.categoryText.setText(items.get(position).category);
        else
            holder.categoryText.setText(items.get(position).category + " - " + items.get(position).fault);

        holder.requestedByText.setText(context.getString(R.string.tsr_submitted_by,
                items.get(position).requestedBy));
        holder.requestText.setText(items.get(position).jobDetails);
        holder.completeText.setText(requestId);

        // An empty customerRef clears the text instead of leaving the previous row's reference on
        // a reused view.
        if(!items.get(position).customerRef.equalsIgnoreCase(""))
            holder.refText.setText(context.getString(R.string.tsr_ref, items.get(position).customerRef));
        else
            holder.refText.setText("");

        // An empty photo URL hides the thumbnail entirely; any other value is loaded and made
        // tappable.
        if (items.get(position).photo.equalsIgnoreCase(""))
            holder.photoView.setVisibility(View.GONE);
         else {
            holder.photoView.setVisibility(View.VISIBLE);
            ImageLoader modernLoader = new ImageLoader(context);
            modernLoader.loadImage(holder.photoView, items.get(position).photo, 0, 0);
            // The listener captures the position at bind time and uses it to index items when
            // tapped.
            holder.photoView.setOnClickListener(v -> onPhotoClick(position, v));
        }

        // Only the exact string "1" shows the recharge label; any other value hides it.
        if (items.get(position).tenantCharge.equals("1")) {
            holder.rechargeText.setVisibility(View.VISIBLE);
        } else {
            holder.rechargeText.setVisibility(View.GONE);
        }

        // "1", compared ignoring case, shows the feedback button and wires it to open feedback for
        // this row.
        if(items.get(position).requires_nps.equalsIgnoreCase("1")) {
            holder.feedbackText.setVisibility(View.VISIBLE);
            holder.feedbackText.setOnClickListener(v -> onNpsClick(position, v));
        } else
            holder.feedbackText.setVisibility(View.GONE);

    }

    @Override
    public TsrRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = inflater.inflate(R.layout.row_tenant_service_request, parent, false);

        return new TsrRowViewHolder(view);
    }

    /**
     * Colours are applied once, when the holder is created, not on each bind, because they come
     * from the shared theme and do not vary per row.
     */
    public class TsrRowViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView tenantText;
        public CustomTextView typeText;
        public CustomTextView categoryText;
        public CustomTextView requestText;
        public CustomTextView requestedByText;
        public CustomTextView completeText;
        public CustomTextView rechargeText;
        public CustomTextView feedbackText;
        public CustomTextView refText;
        ImageView photoView;

        public TsrRowViewHolder(View parent) {
            super(parent);
            tenantText       = parent.findViewById(R.id.tvTenant);
            typeText         = parent.findViewById(R.id.tvType);
            // Type, complete and recharge labels use the primary colour; the feedback button below
            // uses the secondary colour.
            AppUtils.setBackgroundColor(typeText, config.primaryColor);

            categoryText        = parent.findViewById(R.id.tvCategory);
            requestText      = parent.findViewById(R.id.tvRequest);
            requestedByText        = parent.findViewById(R.id.tvName);
            completeText     = parent.findViewById(R.id.tvComplete);
            AppUtils.setBackgroundColor(completeText, config.primaryColor);

            rechargeText     = parent.findViewById(R.id.tvRecharge);
            AppUtils.setBackgroundColor(rechargeText, config.primaryColor);

            LinearLayout mainLayout = parent.findViewById(R.id.llMainLayout);

            feedbackText     = parent.findViewById(R.id.tvFeedBack);
            AppUtils.setBackgroundColor(feedbackText, config.secondaryColor);

            refText     = parent.findViewById(R.id.tvRef);
            photoView   = parent.findViewById(R.id.photo);

        }
    }
}
