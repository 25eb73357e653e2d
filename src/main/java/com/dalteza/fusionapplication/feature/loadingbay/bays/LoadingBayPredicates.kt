/*
 * Serializable singleton filters and orders for the loading-bay list. The public vals expose the
 * private objects typed as plain functions and comparators. The filters check `isAvailable`. The
 * name orders compare without regard to case.
 */
package com.dalteza.fusionapplication.feature.loadingbay.bays

import com.dalteza.fusionapplication.feature.loadingbay.bays.model.LoadingBayAdapterItem
import java.io.Serializable

/** The loading-bay list's filters (all, open, closed) and orders (as loaded, by name). */
object LoadingBayPredicates {
    /**
     * Accepts every bay.
     */
    val defaultFilter: (LoadingBayAdapterItem) -> Boolean = All
    val openFilter: (LoadingBayAdapterItem) -> Boolean = Open
    val closedFilter: (LoadingBayAdapterItem) -> Boolean = Closed
    val defaultSortFilter: Comparator<LoadingBayAdapterItem> = AsLoaded
    val descSortFilter: Comparator<LoadingBayAdapterItem> = NameDescending
    val ascSortFilter: Comparator<LoadingBayAdapterItem> = NameAscending

    private object All : (LoadingBayAdapterItem) -> Boolean, Serializable {
        override fun invoke(item: LoadingBayAdapterItem) = true
    }

    private object Open : (LoadingBayAdapterItem) -> Boolean, Serializable {
        /**
         * A bay counts as open exactly when `isAvailable` is true. Closed is the opposite.
         */
        override fun invoke(item: LoadingBayAdapterItem) = item.isAvailable
    }

    private object Closed : (LoadingBayAdapterItem) -> Boolean, Serializable {
        override fun invoke(item: LoadingBayAdapterItem) = !item.isAvailable
    }

    private object AsLoaded : Comparator<LoadingBayAdapterItem>, Serializable {
        /**
         * Every pair compares equal, so a stable sort keeps the order the bays were loaded in.
         */
        override fun compare(a: LoadingBayAdapterItem, b: LoadingBayAdapterItem) = 0
    }

    private object NameAscending : Comparator<LoadingBayAdapterItem>, Serializable {
        /**
         * Case is ignored, so "bay b" sorts after "Bay A".
         */
        override fun compare(a: LoadingBayAdapterItem, b: LoadingBayAdapterItem) = a.name.compareTo(b.name, ignoreCase = true)
    }

    private object NameDescending : Comparator<LoadingBayAdapterItem>, Serializable {
        /**
         * The arguments are swapped compared with NameAscending, which reverses the order.
         */
        override fun compare(a: LoadingBayAdapterItem, b: LoadingBayAdapterItem) = b.name.compareTo(a.name, ignoreCase = true)
    }
}
