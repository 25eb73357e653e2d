package com.dalteza.fusionapplication.feature.sharedspace.bookings;

import com.dalteza.fusionapplication.customview.imageslider.ImageSliderViewModel;
import com.dalteza.fusionapplication.data.model.ExternalLinks;
import com.dalteza.fusionapplication.data.model.response.customfields.CompletedCustomField;
import com.dalteza.fusionapplication.data.model.response.sharedspace.SpaceApprovalStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One booking of a space by the user: the space, when, its approval status, the answers given
 * on the booking form, and what the user may still do (cancel before the cut-off, open the door).
 */
public class BookedSpaceItem implements Serializable {
    public String bookId;
    public String spaceId;
    public String title;
    public String location;
    public int seats;
    public ImageSliderViewModel imageSlider;
    public String date;
    public String displayTime;
    public int durationMins;
    public String createDate;
    public String createTime;
    public SpaceApprovalStatus status;
    public boolean canOpenDoor;
    public int cancellationCutoffMinutes;
    public boolean isPastCancellationCutOff;
    public List<CompletedCustomField> customFieldList = new ArrayList<>();
    public ExternalLinks externalLinks;
}
