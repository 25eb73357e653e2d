package results

import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * Starts an activity from a fragment and hands its result (result code, data) to a callback. A
 * headless child fragment receives the result and removes itself.
 */
object FragmentResults {

    fun startForResult(
        fragment: Fragment,
        intent: Intent,
        requestCode: Int,
        resultCallback: (resultCode: Int, data: Intent?) -> Unit
    ) {
        val relay = ResultFragment()
        relay.expectedCode = requestCode
        relay.callback = resultCallback
        fragment.childFragmentManager.beginTransaction().add(relay, "results.$requestCode").commitNow()
        @Suppress("DEPRECATION")
        relay.startActivityForResult(intent, requestCode)
    }

    class ResultFragment : Fragment() {
        internal var expectedCode = 0
        internal var callback: ((Int, Intent?) -> Unit)? = null

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            @Suppress("DEPRECATION")
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode != expectedCode) return
            callback?.invoke(resultCode, data)
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
