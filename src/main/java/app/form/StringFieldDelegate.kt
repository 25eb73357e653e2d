package app.form

import android.view.View
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Holds a field's id, kept as the tag of the view that shows the field. */
class StringFieldDelegate(private val view: View) : ReadWriteProperty<View, String?> {
    override fun getValue(thisRef: View, property: KProperty<*>): String? = view.tag as? String

    override fun setValue(thisRef: View, property: KProperty<*>, value: String?) {
        view.tag = value
    }
}
