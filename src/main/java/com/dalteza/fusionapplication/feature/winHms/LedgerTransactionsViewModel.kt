/*
 * Converts a WinHmsLedgerResponse into display strings and list items for the ledger screen. load
 * must run first, because it stores the resources and building data that formatBalance, buildItems
 * and currencySymbol read, and it fills the lateinit display fields. buildItems formats each
 * prepared transaction's amounts, description and date. It then groups the transactions by raw
 * date in first-seen order and emits a date header followed by a card for each group.
 */
package com.dalteza.fusionapplication.feature.winHms

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.ViewModel
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.data.model.BuildingDataModel
import com.dalteza.fusionapplication.data.model.response.winHms.WinHmsLedgerDataDetail
import com.dalteza.fusionapplication.data.model.response.winHms.WinHmsLedgerResponse
import com.dalteza.fusionapplication.utility.DateTimeUtil
import com.dalteza.fusionapplication.utility.appComponent
import helpers.prepareLedgerDetails
import java.util.Locale

class LedgerTransactionsViewModel : ViewModel() {
    private lateinit var buildingDataModel: BuildingDataModel
    private lateinit var resources: Resources

    /**
     * Row limit passed to every card. It stays 0 unless the app config supplies one.
     */
    private var limit = 0

    /**
     * Stays -1 when the response has no duration, and the fragment then leaves out the empty-state
     * body.
     */
    var ledgerDurationInDays = -1
        private set

    lateinit var membershipId: String

    var topupServiceId = -1
        private set

    lateinit var balance: String

    lateinit var balanceLabel: String

    lateinit var items: List<ListItem<*>>

    /**
     * Returns an empty string for a blank or zero amount unless required is set, so a row shows
     * only its non-zero side. Non-blank amounts must parse as Float. For example, sign "-" with
     * "12.50" gives my_ledger_balance filled with the building's currency symbol.
     */
    private fun formatBalance(sign: String, balance: String, required: Boolean = false): String {
        if (balance.isBlank() || (balance.toFloat() == 0f && !required)) {
            return ""
        }
        return resources.getString(R.string.my_ledger_balance, sign, buildingDataModel.currencySymbol, balance)
    }

    private fun buildItems(details: List<WinHmsLedgerDataDetail>): List<ListItem<*>> {
        val items = ArrayList<ListItem<*>>()
        val dateFormat = buildingDataModel.dateFormats

        val grouped = LinkedHashMap<String, MutableList<LedgerTransactionItem>>()
        for (item in prepareLedgerDetails(details)) {
            val list = grouped.getOrPut(item.date) { ArrayList() }
            val gift = item.note

            val debit = formatBalance("-", item.debit)
            var credit = formatBalance("+", item.credit)
            // When both sides are zero, for example debit "0" and credit "0.00", the credit is
            // forced so the row still shows an amount.
            if (debit.isBlank() && credit.isBlank()) {
                credit = formatBalance("+", item.credit, true)
            }
            val title = item.title

            // With both label and note present, the description uses the combined resource. With
            // only one present it is that one, and with neither it is an empty string.
            val description = when {
                item.note.isBlank()
                        || item.label.isBlank() -> if (item.note.isBlank()) {
                    if (item.label.isBlank()) "" else item.label
                } else {
                    gift
                }
                else -> resources.getString(
                    R.string.my_ledger_transaction_description,
                    item.label,
                    gift
                )
            }

            // The input date is parsed as yyyy-MM-dd in the US locale and written in the
            // building's short date pattern in the device locale. Grouping uses the raw date, not
            // this text.
            val itemDate = DateTimeUtil.convertBetweenDateFormat(
                item.date,
                "yyyy-MM-dd",
                Locale.US,
                DateTimeUtil.getShortDatePattern(dateFormat),
                Locale.getDefault()
            )

            list.add(
                LedgerTransactionItem(
                    title,
                    debit,
                    credit,
                    description,
                    itemDate
                )
            )
        }
        // Every group list holds at least one item, because each getOrPut is followed by an add,
        // so first() always finds one. Keys carry the group index, as in date0, card0, date1.
        for ((index, entry) in grouped.entries.withIndex()) {
            val list = entry.value
            items.add(LedgerTransactionsDateAdapterItem("date$index", list.first().date))
            items.add(LedgerTransactionsAdapterItem("card$index", list, limit))
        }
        return items
    }

    fun load(ledgerData: WinHmsLedgerResponse, buildingDataModel: BuildingDataModel, resources: Resources, context: Context) {
        this.buildingDataModel = buildingDataModel
        this.resources = resources
        // Keeps the current limit when the config value is null.
        context.appComponent.appConfig().ledgerTransactionLimit?.let { limit = it }
        membershipId = ledgerData.membershipId ?: ""
        topupServiceId = ledgerData.topupServiceId
        balance = ledgerData.getBalanceDisplay(resources)

        // A zero balance counts as available, and only a negative balance is outstanding.
        balanceLabel = resources.getString(
            if (ledgerData.balance >=0 ) {
                R.string.balance_available
            } else {
                R.string.balance_outstanding
            }
        )
        ledgerDurationInDays = ledgerData.ledgerDurationInDays ?: -1
        items = buildItems(ledgerData.details)
    }

    /**
     * Reading this before load throws, because buildingDataModel is lateinit.
     */
    val currencySymbol: String
        get() = buildingDataModel.currencySymbol
}
