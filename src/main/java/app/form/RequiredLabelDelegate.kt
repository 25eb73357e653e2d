/*
 * Stores a required flag and shows it on the label by adding or removing a trailing asterisk in
 * the error color.
 */
package app.form

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.format.HtmlUtils
import com.castellana200.castellana200.R
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class RequiredLabelDelegate(private val labelView: TextView) : ReadWriteProperty<View, Boolean> {

    private var required: Boolean = false
    override fun getValue(thisRef: View, property: KProperty<*>): Boolean {
        return required
    }

    override fun setValue(thisRef: View, property: KProperty<*>, value: Boolean) {
        required = value
        labelView.text = if (value) {
            // Stripping any existing asterisk first means setting true again, as MaxObserver does,
            // never produces two of them.
            val labelText = labelView.text.toString().removeSuffix("*")
            HtmlUtils.concat(
                HtmlUtils.toSpannable(labelText),
                HtmlUtils.colored("*", ContextCompat.getColor(thisRef.context, R.color.error_text))
            )
        } else {
            HtmlUtils.toSpannable(labelView.text.toString().removeSuffix("*"))
        }
    }
}
