package com.dalteza.fusionapplication.common

/**
 * One row of a selection list: a title and an optional subtitle.
 */
data class SelectionItem(val title: String, val subtitle: String?)
