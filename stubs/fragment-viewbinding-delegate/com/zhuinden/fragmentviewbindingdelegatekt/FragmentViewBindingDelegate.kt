// Stand-in for the fragment view-binding delegate (com.zhuinden.fragmentviewbindingdelegatekt): `by viewBinding(X::bind)`
// binds the fragment's view on first read once the view exists, and drops the binding when the fragment's view
// lifecycle (viewLifecycleOwner) is destroyed, so the next view gets a fresh binding.
package com.zhuinden.fragmentviewbindingdelegatekt

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentViewBindingDelegate<T : Any>(
    private val fragment: Fragment,
    private val viewBindingFactory: (View) -> T
) : ReadOnlyProperty<Fragment, T> {
    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        binding?.let { return it }
        val view = fragment.view
            ?: throw IllegalStateException("${property.name} is read before the fragment's view exists or after it is destroyed")
        val viewLifecycle = fragment.viewLifecycleOwner.lifecycle
        if (!viewLifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            throw IllegalStateException("${property.name} is read after the fragment's view is destroyed")
        }
        viewLifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                binding = null
            }
        })
        return viewBindingFactory(view).also { binding = it }
    }
}

fun <T : Any> Fragment.viewBinding(viewBindingFactory: (View) -> T): FragmentViewBindingDelegate<T> =
    FragmentViewBindingDelegate(this, viewBindingFactory)
