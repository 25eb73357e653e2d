package app.form

import android.view.View
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Whether a field takes input: the enabled state of its input view. */
class EnableInputDelegate(private val inputView: View) : ReadWriteProperty<View, Boolean> {
    override fun getValue(thisRef: View, property: KProperty<*>): Boolean = inputView.isEnabled

    override fun setValue(thisRef: View, property: KProperty<*>, value: Boolean) {
        inputView.isEnabled = value
    }
}
