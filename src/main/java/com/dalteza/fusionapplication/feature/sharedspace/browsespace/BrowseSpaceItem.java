/*
 * Plain data holder with public fields and no logic. BookSpaceItem extends it with booking
 * details. The browse list receives BookSpaceItem instances typed as this class, because the
 * presenter builds its rows with toBookSpaceItem.
 */
package com.dalteza.fusionapplication.feature.sharedspace.browsespace;

import android.text.SpannableString;

import com.dalteza.fusionapplication.customview.imageslider.ImageSliderViewModel;
import com.dalteza.fusionapplication.data.model.ExternalLinks;
import com.dalteza.fusionapplication.data.model.response.sharedspace.SharedSpaceFeature;

import java.math.BigDecimal;
import java.util.List;

/**
 * One bookable space as the browse list shows it.
 */
public class BrowseSpaceItem {
    public String spaceId;
    public String title;
    public String location;
    public String shortDescription;
    public ImageSliderViewModel imageSlider;
    public BigDecimal costPerTimeSpan;
    public SpannableString feeAndPeriod;
    public int seats;
    public List<SharedSpaceFeature> features;
    public int minimumBookingMinutes;
    public int maximumBookingMinutes;
    public int bookingCutoffMinutes;
    public int bookingDaysAdvanced;
    public boolean doesRequireApproval;
    public boolean isDisplayOnly;
    public ExternalLinks externalLinks;
}
