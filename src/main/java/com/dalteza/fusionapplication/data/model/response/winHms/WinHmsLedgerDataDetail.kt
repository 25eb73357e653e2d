package com.dalteza.fusionapplication.data.model.response.winHms

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One ledger transaction; date is "yyyy-MM-dd". */
@Parcelize
data class WinHmsLedgerDataDetail(
    val date: String?,
    val title: String?,
    val label: String?,
    val note: String?,
    val debit: Float?,
    val credit: Float?,
) : Parcelable
