package barcode

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.google.zxing.integration.android.IntentIntegrator

/** Starts the zxing barcode scanner; a scan started from a fragment returns to that fragment. */
class BarcodeScannerBuilder private constructor(private val integrator: IntentIntegrator) {
    constructor(activity: Activity) : this(IntentIntegrator(activity))

    fun setBeepEnabled(enabled: Boolean) = apply { integrator.setBeepEnabled(enabled) }

    fun setPrompt(prompt: String?) = apply { integrator.setPrompt(prompt) }

    fun start() {
        integrator.initiateScan()
    }

    fun startScan() = start()

    companion object {
        @JvmStatic
        fun create(fragment: Fragment) = BarcodeScannerBuilder(IntentIntegrator.forSupportFragment(fragment))

        /** The scanned text, or null when the result is not a scan's. */
        @JvmStatic
        fun parseResult(requestCode: Int, resultCode: Int, data: Intent?): ScanResult? =
            IntentIntegrator.parseActivityResult(requestCode, resultCode, data)?.let { ScanResult(it.contents) }
    }
}
