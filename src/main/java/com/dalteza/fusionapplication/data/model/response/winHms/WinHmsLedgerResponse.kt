/*
 * Carries a ledger as parsed by Gson and formats its balance for display. @Parcelize generates the
 * Parcelable code so the object can be passed in Android bundles.
 */
package com.dalteza.fusionapplication.data.model.response.winHms

import android.content.res.Resources
import android.os.Parcelable

import com.castellana200.castellana200.R

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class WinHmsLedgerResponse(
        @SerializedName("display_id") val membershipId: String?,
        @SerializedName("topup_service") val topupServiceId: Int,
        @SerializedName("balance_float") val balance: Float,
        @SerializedName("ledger_period") val ledgerDurationInDays: Int?,
        @SerializedName("details") val details: List<WinHmsLedgerDataDetail>
        ) : Parcelable {

        /**
         * Zero or above uses the credit string. Below zero, the sign is dropped for the debit
         * string, so -12.5 is passed as 12.5.
         */
        fun getBalanceDisplay(resources: Resources): String {
                return if (this.balance >= 0.0f) {
                        resources.getString(R.string.balance_credit, this.balance)
                } else {
                        resources.getString(R.string.balance_debit, -this.balance)
                }
        }
}
