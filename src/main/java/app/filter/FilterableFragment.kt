package app.filter

/**
 * A tab whose list can be filtered; its parent screen shows a filter icon that calls it.
 */
interface FilterableFragment {
    fun onFilterPressed()
}
