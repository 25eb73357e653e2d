/*
 * Delegates a View's Boolean property to a stored flag; every write also sets the label's custom
 * typeface to the bold resource name, or to an empty name when false.
 */
package app.form

import android.view.View
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.CustomTextView
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class LabelBoldDelegate(private val labelView: CustomTextView) :
    ReadWriteProperty<View, Boolean> {
    /**
     * Reads return only this flag, never the label's current typeface.
     */
    private var bold = false
    override fun getValue(thisRef: View, property: KProperty<*>) =
        bold

    override fun setValue(thisRef: View, property: KProperty<*>, value: Boolean) {
        bold = value
        if (bold) {
            labelView.setCustomTypeFace(thisRef.resources.getString(R.string.bold))
        } else if (!bold) {
            labelView.setCustomTypeFace("")
        }
    }

}
