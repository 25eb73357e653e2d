package com.dalteza.fusionapplication.feature.taxi.view.overview.model;

import com.dalteza.fusionapplication.common.base.list.BaseItem;

/** The row shown in an overview group that has no stands. */
public class NoLocationItem extends BaseItem {
}
