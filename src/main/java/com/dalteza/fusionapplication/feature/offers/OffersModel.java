/*
 * A single offer as a Serializable list item, so it can be passed whole in a fragment Bundle. It
 * carries the offer text, media, links, custom fields and the per-user and total redemption
 * counters. getRedeemButtonLabel turns those counters into a button label.
 */
package com.dalteza.fusionapplication.feature.offers;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.list.BaseItem;
import com.dalteza.fusionapplication.common.base.ResourceProvider;
import com.dalteza.fusionapplication.customview.imageslider.ImageSliderViewModel;
import com.dalteza.fusionapplication.data.model.ExternalLinks;
import com.dalteza.fusionapplication.data.model.response.customfields.CustomField;

import java.util.ArrayList;

public class OffersModel extends BaseItem implements java.io.Serializable {

    public int offerId;
    public String offerTitle;
    public String offerSummary;
    public String offerDetails;
    public String offerTerms;
    public ExternalLinks externalLinks;
    public ImageSliderViewModel images;
    public String offerType;
    public String expiry;
    public boolean redeemable;
    public boolean hasPin;
    public int userRedemptionLimit;
    public int userRedemptionRemaining;
    public int totalRedemptionLimit;
    public int totalRedemptionRemaining;
    public boolean displayRedeemButton;
    public String redeemButtonDisplay;
    public String offerLimitDisplay;
    public ArrayList<CustomField> customFields;

    public String getRedeemButtonLabel(ResourceProvider resources) {
        // The total count is checked first, so it wins. With total 0 and user 2 the label is "all
        // redeemed"; with total 5 and user 0 it is "redeemed"; with both positive it is "redeem".
        if (totalRedemptionRemaining == 0) return resources.getString(R.string.offers_all_redeemed);
        if (userRedemptionRemaining == 0) return resources.getString(R.string.offers_redeemed);
        return resources.getString(R.string.offers_redeem);
    }
}
