package barcode

/** What a barcode scan read; null contents when the scan was cancelled. */
data class ScanResult(val contents: String?)
