/*
 * Shows one date label as its own list row, which sets it apart from the transaction rows. bind
 * copies the date string into dateLabel.
 */
package com.dalteza.fusionapplication.feature.winHms

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.view.View
import com.castellana200.castellana200.R
import app.ui.binding.LedgerTransactionDateBinding

data class LedgerTransactionsDateAdapterItem(
    override val itemId: String,
    private val date: String
) : ListItem<LedgerTransactionDateBinding>() {

    override val layoutId: Int = R.layout.row_ledger_transaction_date

    override fun bind(viewBinding: LedgerTransactionDateBinding, position: Int) {
        // The date is shown exactly as given; no formatting happens here.
        viewBinding.dateLabel.text = date
    }

    override fun createBinding(itemView: View): LedgerTransactionDateBinding {
        return LedgerTransactionDateBinding.bind(itemView)
    }
}
