package helpers

import com.dalteza.fusionapplication.data.model.response.winHms.WinHmsLedgerDataDetail
import java.util.Locale

/** One ledger transaction as the ledger screen reads it: texts never null, amounts as "12.50" or "" when absent. */
data class LedgerDetail(
    val date: String,
    val title: String,
    val label: String,
    val note: String,
    val debit: String,
    val credit: String,
)

/** Keeps the server's order. */
fun prepareLedgerDetails(details: List<WinHmsLedgerDataDetail>): List<LedgerDetail> = details.map {
    LedgerDetail(
        it.date.orEmpty(), it.title.orEmpty(), it.label.orEmpty(), it.note.orEmpty(),
        it.debit?.let { amount -> String.format(Locale.US, "%.2f", amount) }.orEmpty(),
        it.credit?.let { amount -> String.format(Locale.US, "%.2f", amount) }.orEmpty(),
    )
}
