package app.form

import android.view.View
import android.widget.TextView
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A view property that is the text of one of its text views. */
open class TextDelegate(private val textView: TextView) : ReadWriteProperty<View, CharSequence?> {
    override fun getValue(thisRef: View, property: KProperty<*>): CharSequence? = textView.text

    override fun setValue(thisRef: View, property: KProperty<*>, value: CharSequence?) {
        textView.text = value
    }
}

class LabelDelegate(labelView: TextView) : TextDelegate(labelView)

class LabelTextDelegate(labelView: TextView) : TextDelegate(labelView)
