package com.dalteza.fusionapplication.feature.sharedspace.model;

import com.dalteza.fusionapplication.data.Timer;

import java.io.Serializable;
import java.util.Date;

/**
 * What the booking form starts from: the chosen day, the free block picked (start and length),
 * the number of attendees, and the start and length the user filtered for.
 */
public class FormInputModel implements Serializable {
    public final Date selectedDate;
    public final Timer availabilityStartTime;
    public final Timer availabilityDuration;
    public final int numAttendees;
    public final Timer filteredStartTime;
    public final Timer filteredDuration;

    public FormInputModel(Date selectedDate, Timer availabilityStartTime, Timer availabilityDuration, int numAttendees,
                          Timer filteredStartTime, Timer filteredDuration) {
        this.selectedDate = selectedDate;
        this.availabilityStartTime = availabilityStartTime;
        this.availabilityDuration = availabilityDuration;
        this.numAttendees = numAttendees;
        this.filteredStartTime = filteredStartTime;
        this.filteredDuration = filteredDuration;
    }
}
