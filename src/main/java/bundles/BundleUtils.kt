/*
 * Builds a Bundle from key-value pairs through AndroidX bundleOf.
 */
package bundles

import android.os.Bundle

object BundleUtils {
    fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*pairs)
}
