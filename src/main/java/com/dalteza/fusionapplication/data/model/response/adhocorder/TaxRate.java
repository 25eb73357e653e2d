package com.dalteza.fusionapplication.data.model.response.adhocorder;

import java.io.Serializable;

/** The tax applied to an ad-hoc order; a new TaxRate is no tax. */
public class TaxRate implements Serializable {
    public String name;
    public double rate;
    public boolean inclusive;
    public String taxName;
    public boolean taxInclusive;
    public double taxComponent;
}
