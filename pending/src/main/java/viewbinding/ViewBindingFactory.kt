package viewbinding

import android.view.View
import androidx.fragment.app.Fragment
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding as fragmentViewBinding

/** The fragment view-binding delegate, for callers that pass the fragment in. */
object ViewBindingFactory {
    fun <T : Any> viewBinding(fragment: Fragment, bind: (View) -> T): FragmentViewBindingDelegate<T> =
        fragment.fragmentViewBinding(bind)

    fun <T : Any> create(fragment: Fragment, bind: (View) -> T): FragmentViewBindingDelegate<T> = viewBinding(fragment, bind)
}
