package app.form

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A field's label: the text of its label view, also shown in its input's hint through [hintRes]. */
class HintLabelDelegate(
    private val labelView: TextView,
    private val inputField: TextView?,
    @StringRes private val hintRes: Int
) : ReadWriteProperty<View, CharSequence?> {
    override fun getValue(thisRef: View, property: KProperty<*>): CharSequence? = labelView.text

    override fun setValue(thisRef: View, property: KProperty<*>, value: CharSequence?) {
        labelView.text = value
        inputField?.hint = thisRef.resources.getString(hintRes, value ?: "")
    }
}
