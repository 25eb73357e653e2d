package com.dalteza.fusionapplication.feature.events.checkout

import com.dalteza.fusionapplication.common.base.list.ListItem

/** A row of the event checkout's order summary. */
typealias SummaryListViewModel = ListItem<*>
