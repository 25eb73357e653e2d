package com.dalteza.fusionapplication.feature.taxi.view.overview.model;

import androidx.annotation.StringRes;

import com.dalteza.fusionapplication.common.base.list.BaseItem;

/** The heading above one group of stands in the taxi overview. */
public class TaxiSectionHeaderItem extends BaseItem {
    @StringRes public final int header;

    public TaxiSectionHeaderItem(@StringRes int header) {
        this.header = header;
    }
}
