/*
 * Renders one list row that holds a whole group of ledger transactions. bind empties the row's
 * container, then inflates one transaction row for each entry, with a separator tinted by
 * separatorBackgroundColor between neighbouring entries. createBinding wraps the row view so that
 * bind can reach the container.
 */
package com.dalteza.fusionapplication.feature.winHms

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import com.castellana200.castellana200.R
import app.ui.binding.LedgerTransactionRowBinding
import app.ui.binding.TransactionsBinding
import app.format.setTextOrGone

data class LedgerTransactionsAdapterItem(
    override val itemId: String,
    private val transactions: List<LedgerTransactionItem>,
    @ColorInt private val separatorBackgroundColor: Int
) : ListItem<TransactionsBinding>() {

    override val layoutId: Int = R.layout.row_ledger_transactions

    override fun bind(viewBinding: TransactionsBinding, position: Int) {
        // Clearing first is needed because a reused row still holds the children from its previous
        // bind; without it, entries would pile up.
        viewBinding.transactionsContainer.removeAllViews()
        val inflater = LayoutInflater.from(viewBinding.transactionsContainer.context)
        transactions.forEachIndexed { index, item ->
            if (index != 0) {
                // Separators go only before entries after the first, so n transactions give n-1
                // separators; three entries give entry, separator, entry, separator, entry.
                // Passing the container with attachToRoot false lets its layout params be used,
                // while addView does the attaching.
                val separatorView = inflater.inflate(R.layout.row_ledger_transaction_separator, viewBinding.transactionsContainer, false)
                separatorView.setBackgroundColor(separatorBackgroundColor)
                viewBinding.transactionsContainer.addView(separatorView)
            }
            val transactionBinding = LedgerTransactionRowBinding.inflate(inflater)
            transactionBinding.title.setTextOrGone(item.title)
            transactionBinding.caption.setTextOrGone(item.subtitle)
            transactionBinding.debit.setTextOrGone(item.detail)
            transactionBinding.credit.text = item.amount
            viewBinding.transactionsContainer.addView(transactionBinding.root)
        }
    }

    override fun createBinding(itemView: View): TransactionsBinding {
        return TransactionsBinding.bind(itemView)
    }
}
