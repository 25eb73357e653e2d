package transformations

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import app.format.fixBitmapOrientation
import com.squareup.picasso.Transformation

/** Turns the image upright, as the orientation recorded in the file at [uri] says. */
class PicassoCompassionTransformation(private val uri: Uri, private val context: Context) : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        val output = source.fixBitmapOrientation(context, uri)
        if (output != source) source.recycle()
        return output
    }

    override fun key() = "orientation($uri)"
}
