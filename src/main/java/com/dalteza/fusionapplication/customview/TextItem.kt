package com.dalteza.fusionapplication.customview

/** The settings screens name the plain text row TextItem. */
typealias TextItem = TextAdapterItem
