package com.dalteza.fusionapplication.feature.ordering.vendormenu

import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the menu's section tabs in step with the list: shown once the list has scrolled past the
 * first section header, with the section in view selected. A scroll started by a tab tap ends the
 * tap mode once the list comes to rest.
 */
internal class MenuScrollListener(
    @Suppress("unused") binding: Any,
    private val fragment: VendorMenuFragment
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        fragment.determineSelectedTab()
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && fragment.onTabsTapped) {
            fragment.onTabsTapped = false
            fragment.determineSelectedTab()
        }
    }
}
