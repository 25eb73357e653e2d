package scanconfirmation

/** One service in a loan's history: its request number, status title and date, ready to show. */
data class ScanHistoryItem(val number: String?, val title: String, val date: String?)
