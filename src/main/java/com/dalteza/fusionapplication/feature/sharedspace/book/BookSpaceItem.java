package com.dalteza.fusionapplication.feature.sharedspace.book;

import android.text.SpannableString;

import com.dalteza.fusionapplication.data.model.response.OpenCloseTime;
import com.dalteza.fusionapplication.data.model.response.customfields.CustomField;
import com.dalteza.fusionapplication.data.policy.Policy;
import com.dalteza.fusionapplication.feature.sharedspace.browsespace.BrowseSpaceItem;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * One space as the booking form needs it: what the browse list shows, plus capacity, booking
 * block and limits, opening hours, payment options, custom fields and policies.
 */
public class BookSpaceItem extends BrowseSpaceItem {
    public String description;
    public int seatsCapacity;
    public int blockInMinute;
    public int minBookingDuration;
    public int maxBookingDuration;
    public BigDecimal costPerBlock;
    public boolean payNow;
    public boolean payLater;
    public Map<String, OpenCloseTime> openingHours;
    public List<CustomField> customFields;
    public Policy privacyPolicy;
    public Policy terms;
    public SpannableString discountExpiryInfo;
}
