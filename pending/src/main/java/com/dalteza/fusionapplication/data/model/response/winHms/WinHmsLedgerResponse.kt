package com.dalteza.fusionapplication.data.model.response.winHms

import android.content.res.Resources
import android.os.Parcelable

import com.castellana200.castellana200.R

import dh.c_2

import kotlinx.parcelize.Parcelize

@Parcelize
data class WinHmsLedgerResponse(
        @c_2("display_id") val membershipId: String?,
        @c_2("topup_service") val topupServiceId: Int,
        @c_2("balance_float") val balance: Float,
        @c_2("ledger_period") val ledgerDurationInDays: Int?,
        @c_2("details") val details: List<WinHmsLedgerDataDetail>
        ) : Parcelable {

        fun getBalanceDisplay(resources: Resources): String {
                // Zero counts as credit. A negative balance passes its magnitude to balance_debit,
                // e.g. -12.5 is formatted as 12.5.
                return if (this.balance >= 0.0f) {
                        resources.getString(R.string.balance_credit, this.balance)
                } else {
                        resources.getString(R.string.balance_debit, -this.balance)
                }
        }
}
