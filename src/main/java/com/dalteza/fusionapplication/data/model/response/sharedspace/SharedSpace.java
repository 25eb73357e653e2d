/*
 * Holds one shared space as read from a JSON response, with keys mapped by Gson annotations, and
 * turns it into the view items used for browsing and booking. fillBrowseSpaceItem copies the card
 * fields and builds the price line. toBookSpaceItem reuses it on a new BookSpaceItem, then adds
 * booking rules, payment options, policies and a discount note. Prices arrive in hundredths and
 * are shown in units with two decimals.
 */
package com.dalteza.fusionapplication.data.model.response.sharedspace;

import android.text.SpannableString;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.ResourceWrapper;
import com.dalteza.fusionapplication.common.base.ContextWrapper2;
import com.dalteza.fusionapplication.customview.imageslider.ImageSliderViewModel;
import com.dalteza.fusionapplication.data.model.ExternalLinks;
import com.dalteza.fusionapplication.data.model.response.OpenCloseTime;
import com.dalteza.fusionapplication.data.model.response.customfields.CustomField;
import com.dalteza.fusionapplication.data.model.response.policy.PolicyUnit;
import com.dalteza.fusionapplication.feature.sharedspace.book.BookSpaceItem;
import com.dalteza.fusionapplication.feature.sharedspace.browsespace.BrowseSpaceItem;
import com.dalteza.fusionapplication.utility.DateTimeUtil;
import com.dalteza.fusionapplication.utility.AppUtils2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import app.format.HtmlUtils;

public class SharedSpace implements Serializable {

    @SerializedName("id")
    public String id;

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    @SerializedName("short_description")
    public String shortDescription;

    @SerializedName("minimum_booking_minutes")
    public int minimumBookingMinutes;

    @SerializedName("maximum_booking_minutes")
    public int maximumBookingMinutes;

    @SerializedName("booking_cutoff_minutes")
    public int bookingCutoffMinutes;

    @SerializedName("image")
    public List<String> imageURLs;

    @SerializedName("location")
    public String location;

    @SerializedName("seat_capacity")
    public int seatCapacity;

    @SerializedName("features")
    public List<SharedSpaceFeature> features;

    /**
     * Block length from the response; both conversion methods use the length passed to them
     * instead.
     */
    @SerializedName("block_size_minutes")
    public int timeSpanInMinutes;

    @SerializedName("block_cost")
    public String costPerTimeSpanDescription;

    /**
     * Block price in hundredths; getCostPerTimeSpanDollars scales it to two-decimal units, so it
     * must be non-null for toBookSpaceItem.
     */
    @SerializedName("block_cost_float")
    public BigDecimal costPerTimeSpan;

    @SerializedName("block_cost_prediscount")
    public String costPerTimeSpanPreDiscountDescription;

    /**
     * Zero here, at any scale, marks the space as free in the price line; a non-zero pre-discount
     * price still shows a price even if the discounted price is zero.
     */
    @SerializedName("block_cost_prediscount_float")
    public BigDecimal costPerTimeSpanPreDiscount;

    @SerializedName("pay_later")
    public boolean payLater;

    @SerializedName("pay_now")
    public boolean payNow;

    @SerializedName("policy")
    public SharedSpacePolicy policies;

    @SerializedName("require_approval")
    public boolean doesRequireApproval;

    /**
     * Keys are lower-cased when copied into the booking item.
     */
    @SerializedName("opening_hours")
    public Map<String, OpenCloseTime> openingHours;

    @SerializedName("discount_description")
    public String discountDescription;

    @SerializedName("remaining_redemptions")
    public String remainingRedemptions;

    @SerializedName("discount_expiry")
    public String discountExpiry;

    @SerializedName("external_links")
    public ExternalLinks externalLinks;

    @SerializedName("capture_fields")
    public List<CustomField> customFields;

    @SerializedName("taxInclusive")
    public boolean taxInclusive;

    @SerializedName("card_display_only")
    public boolean cardDisplayOnly;

    /**
     * Boxed so a missing key stays null and the 30-day default applies.
     */
    @SerializedName("booking_days_advanced")
    public Integer bookingDaysAdvanced;

    private BigDecimal getCostPerTimeSpanDollars() {
        // Divides by 100, keeping two decimals and rounding half up; e.g. 1250 gives 12.50 and
        // 1234.5 gives 12.35.
        return costPerTimeSpan.divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP);
    }

    public BookSpaceItem toBookSpaceItem(int timeSpanInMinutes, String fee) {
        // The cast holds because fillBrowseSpaceItem returns the same object it was given.
        BookSpaceItem bookItem = (BookSpaceItem) fillBrowseSpaceItem(new BookSpaceItem(), timeSpanInMinutes, fee);
        bookItem.seatsCapacity = this.seatCapacity;
        bookItem.blockInMinute = timeSpanInMinutes;
        bookItem.description = this.description;
        bookItem.payNow = this.payNow;
        bookItem.payLater = this.payLater;
        bookItem.costPerBlock = getCostPerTimeSpanDollars();
        bookItem.openingHours = AppUtils2.toLowerCaseKeys(this.openingHours);
        bookItem.minBookingDuration = this.minimumBookingMinutes;
        bookItem.maxBookingDuration = this.maximumBookingMinutes;
        bookItem.doesRequireApproval = this.doesRequireApproval;
        bookItem.customFields = this.customFields;
        // policies must be present; its privacy and terms parts may each be absent, which leaves
        // the matching item field null.
        bookItem.privacyPolicy = (policies.privacy != null) ? policies.privacy.toPolicyItem() : null;
        bookItem.terms = (policies.terms != null) ? policies.terms.toPolicyItem() : null;

        // The discount note needs both the remaining count and the expiry; the highlight starts
        // where the count text first appears in the formatted message.
        if (AppUtils2.isNotBlank(remainingRedemptions) && AppUtils2.isNotBlank(discountExpiry)) {
            String discountRemaining = ResourceWrapper.getInstance().getFormattedString(R.string.spaces_discount_remaining_uses, remainingRedemptions, discountExpiry);
            bookItem.discountExpiryInfo = HtmlUtils.highlight(discountRemaining,
                    discountRemaining.indexOf(remainingRedemptions), remainingRedemptions.length());
        } else {
            bookItem.discountExpiryInfo = null;
        }
        return bookItem;
    }

    BrowseSpaceItem fillBrowseSpaceItem(BrowseSpaceItem item, int timeSpanInMinutes, String fee) {
        // A new slider model is built from the image URL list on each call.
        item.imageSlider = new ImageSliderViewModel(imageURLs);
        item.spaceId = this.id;
        item.title = this.title;
        item.location = this.location;
        item.costPerTimeSpan = this.costPerTimeSpan;
        item.seats = this.seatCapacity;
        ResourceWrapper resourceWrapper = ResourceWrapper.getInstance();
        // compareTo is used rather than equals, so 0 and 0.00 both count as free.
        if (costPerTimeSpanPreDiscount.compareTo(BigDecimal.ZERO) == 0) {
            item.feeAndPeriod = new SpannableString(resourceWrapper.getString(R.string.no_payment_required));
        } else {
            String featureFeeString;
            // The period text comes from the timeSpanInMinutes argument, not the field.
            String period = DateTimeUtil.formatDuration(ContextWrapper2.getInstance().getContext(), timeSpanInMinutes, true);
            featureFeeString = resourceWrapper.getFormattedString(R.string.spaces_cost_per_timeslot, fee, getCostPerTimeSpanDollars(), period);
            // When both a pre-discount price and a discount label are present, the line is rebuilt
            // to hold all three parts. The pre-discount price is given the disabled-button colour
            // and struck through, and the discount label is coloured green. Each span is found by
            // the first indexOf of its text in the final string.
            if (AppUtils2.isNotBlank(costPerTimeSpanPreDiscountDescription) && AppUtils2.isNotBlank(discountDescription)) {
                featureFeeString = resourceWrapper.getFormattedString(R.string.spaces_discounted_cost_per_mins, featureFeeString,
                        costPerTimeSpanPreDiscountDescription, discountDescription);
                item.feeAndPeriod = HtmlUtils.colorize(HtmlUtils.strikeThrough(HtmlUtils.colorize(featureFeeString, resourceWrapper.getColorValue(R.color.button_disabled),
                        featureFeeString.indexOf(costPerTimeSpanPreDiscountDescription), costPerTimeSpanPreDiscountDescription.length()),
                        featureFeeString.indexOf(costPerTimeSpanPreDiscountDescription), costPerTimeSpanPreDiscountDescription.length()),
                        resourceWrapper.getColorValue(R.color.success_green),
                        featureFeeString.indexOf(discountDescription), discountDescription.length());
            } else {
                item.feeAndPeriod = new SpannableString(featureFeeString);
            }
        }

        item.shortDescription = this.shortDescription;
        item.features = this.features;
        item.minimumBookingMinutes = this.minimumBookingMinutes;
        item.maximumBookingMinutes = this.maximumBookingMinutes;
        item.bookingCutoffMinutes = this.bookingCutoffMinutes;
        item.doesRequireApproval = this.doesRequireApproval;
        item.isDisplayOnly = this.cardDisplayOnly;
        // Defaults to 30 days when the response leaves the value out.
        item.bookingDaysAdvanced = this.bookingDaysAdvanced != null ? this.bookingDaysAdvanced : 30;
        item.externalLinks = this.externalLinks;
        return item;
    }
}
