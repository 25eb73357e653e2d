/*
 * loadMenu walks the menu once and hands the rows and tabs to the view together. Row taps call
 * back into the view through lambdas that read the view field at tap time, so a view set or
 * cleared later is honoured.
 */
package com.dalteza.fusionapplication.feature.ordering.vendormenu

import app.menu.items.SectionHeaderItem
import app.menu.items.VendorInfoItem
import app.ordering.toProductCard
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper
import com.dalteza.fusionapplication.common.base.list.ListItem
import com.dalteza.fusionapplication.data.model.response.ordering.Vendor

/**
 * A vendor's menu: the vendor row, then one header and the product cards of each menu section;
 * one tab per section. Remembers whether the mixed-categories warning was confirmed.
 */
class VendorMenuPresenter(
    private val sharedPrefWrapper: SharedPrefWrapper,
    private val resourceWrapper: ResourceWrapper
) {
    interface VendorMenuView {
        fun presentListItems(items: List<ListItem<*>>)
        fun presentProduct(productId: String)
        fun presentTabs(tabs: List<String>, headerPositions: List<Int>)
        fun presentVendorDetails()
    }

    var view: VendorMenuView? = null
    private var categoryWarningConfirmed = false

    /**
     * Example: a "Drinks" section with two products and a "Food" section with one give rows
     * [vendor, Drinks header, product, product, Food header, product], tabs [Drinks, Food] and
     * headerPositions [1, 4].
     */
    fun loadMenu(vendor: Vendor, currencySymbol: String) {
        val items = mutableListOf<ListItem<*>>(VendorInfoItem { view?.presentVendorDetails() })
        val tabs = mutableListOf<String>()
        val headerPositions = mutableListOf<Int>()
        // A null menu yields only the vendor row and empty tabs.
        vendor.menu.orEmpty().forEach { section ->
            val title = section.menuItemTitle.orEmpty()
            tabs.add(title)
            // Taken before the header is added, so it equals the header's row index.
            headerPositions.add(items.size)
            items.add(SectionHeaderItem(title))
            section.products.forEach { product ->
                items.add(product.toProductCard(currencySymbol) { id -> view?.presentProduct(id) })
            }
        }
        view?.presentListItems(items)
        view?.presentTabs(tabs, headerPositions)
    }

    /**
     * True only after onCategoryWarningConfirmed has been called on this instance; the flag is
     * kept in memory only.
     */
    fun isCategoryWarningDisplayed(): Boolean = categoryWarningConfirmed

    fun onCategoryWarningConfirmed() {
        categoryWarningConfirmed = true
    }
}
