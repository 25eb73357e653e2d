package app.form

import android.content.Context
import android.net.Uri
import androidx.appcompat.widget.AppCompatImageView

/** The thumbnail of an image picked for an image field; a tap removes it. */
class SelectedImageView(context: Context) : AppCompatImageView(context) {
    fun setImage(uri: Uri, onRemove: (Uri) -> Unit) {
        setImageURI(uri)
        setOnClickListener { onRemove(uri) }
    }
}
