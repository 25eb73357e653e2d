package com.dalteza.fusionapplication.feature.payment.managecards.model

/** The card list either edits the saved cards or picks one for a payment. */
enum class CardEditMode { EDIT, SELECT }
