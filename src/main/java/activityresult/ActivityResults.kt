package activityresult

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import java.util.UUID

/**
 * Starts [intent] for a result and hands [onResult] whether it succeeded and the returned data
 * (an empty intent when there is none). Each call registers its own one-off launcher.
 */
fun Fragment.launch(intent: Intent, onResult: (Boolean, Intent) -> Unit) {
    var launcher: ActivityResultLauncher<Intent>? = null
    launcher = requireActivity().activityResultRegistry.register(
        "launch-" + UUID.randomUUID(),
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        launcher?.unregister()
        onResult(result.resultCode == Activity.RESULT_OK, result.data ?: Intent())
    }
    launcher.launch(intent)
}
