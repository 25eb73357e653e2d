/*
 * Wraps a button, given as its TextView, in a TextDelegate.
 */
package form

import android.widget.TextView
import app.form.TextDelegate

class ButtonTextDelegate(button: TextView) : TextDelegate(button)
