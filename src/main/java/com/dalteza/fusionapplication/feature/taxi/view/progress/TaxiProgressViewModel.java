package com.dalteza.fusionapplication.feature.taxi.view.progress;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

/**
 * One gauge of a stand (people waiting or taxis available): icon, fill from 0 to 1, the texts of
 * the filter card and the overview, and the colour of the text.
 */
public class TaxiProgressViewModel {
    @DrawableRes public final int icon;
    public final float progress;
    public final String filterStatusDisplay;
    public final String overviewStatusDisplay;
    public final String filterStatusDisplayEnd;
    @ColorRes public final int displayColor;

    public TaxiProgressViewModel(@DrawableRes int icon, float progress, String filterStatusDisplay,
                                 String overviewStatusDisplay, String filterStatusDisplayEnd, @ColorRes int displayColor) {
        this.icon = icon;
        this.progress = progress;
        this.filterStatusDisplay = filterStatusDisplay;
        this.overviewStatusDisplay = overviewStatusDisplay;
        this.filterStatusDisplayEnd = filterStatusDisplayEnd;
        this.displayColor = displayColor;
    }
}
