package com.dalteza.fusionapplication.feature.winHms

/** One ledger transaction row: its title, signed amount (debit or credit), description and date. */
data class LedgerTransactionItem(
    val title: String?,
    val debit: String,
    val credit: String,
    val subtitle: String?,
    val detail: String?
) {
    /** The row is grouped and headed by the date it shows. */
    val date: String get() = detail.orEmpty()

    /** A row is either a debit or a credit; the one that is set is the amount shown. */
    val amount: String get() = debit.ifBlank { credit }
}
