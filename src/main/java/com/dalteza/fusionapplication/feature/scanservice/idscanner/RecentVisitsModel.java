package com.dalteza.fusionapplication.feature.scanservice.idscanner;

import java.io.Serializable;

/** One earlier visit of the scanned person, and how many people came. */
public class RecentVisitsModel implements Serializable {
    public String dateTimePretty;
    public int numberPeople;
}
