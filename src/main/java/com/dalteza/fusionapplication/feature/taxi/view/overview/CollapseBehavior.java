package com.dalteza.fusionapplication.feature.taxi.view.overview;

/** How far the map moves up while the overview sheet is dragged: half the sheet's height. */
final class CollapseBehavior {
    private CollapseBehavior() {
    }

    static float computeOffset(int sheetHeight) {
        return sheetHeight / 2f;
    }
}
