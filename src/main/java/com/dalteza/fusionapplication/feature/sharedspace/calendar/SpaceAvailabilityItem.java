package com.dalteza.fusionapplication.feature.sharedspace.calendar;

import java.io.Serializable;

/**
 * One free block of a space on one day: its start and end time (as the backend writes them) and
 * the text the list shows for it.
 */
public class SpaceAvailabilityItem implements Serializable {
    public String startTime;
    public String endTime;
    public String availableBlock;
}
