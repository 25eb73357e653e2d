/*
 * A padded vertical list of completed custom-field responses, with one CustomFieldResponseView per
 * field and 8dp spacers between them. setResponses rebuilds every row on each call and shows
 * prices on all rows or on none. The overload with a listener builds the rows the same way, then
 * pairs the non-spacer children with the responses in order and makes rows whose value is a URL
 * clickable.
 */
package com.dalteza.fusionapplication.customview.customfields.spaces

import android.content.Context
import android.util.AttributeSet
import android.webkit.URLUtil
import android.widget.LinearLayout
import android.widget.Space
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.data.model.response.customfields.CompletedCustomField
import com.dalteza.fusionapplication.utility.AppUtils
import app.vendor.fields.CustomFieldResponseView

class CustomFieldResponseContainer(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        val padding = AppUtils.dpToPx(16f, context).toInt()
        setPadding(padding, padding, padding, padding)
        setBackgroundColor(ContextCompat.getColor(context, R.color.progress_bar_bg))
    }

    fun setResponses(responses: List<CompletedCustomField>) {
        // Old rows are cleared so that repeated calls do not stack.
        removeAllViews()
        // If one option costs 2.5 and all others cost 0, every row shows prices; a response with
        // null options counts as having no cost.
        val shouldShowPrice =
            responses.any { it.options?.any { choice -> choice.cost != 0f } ?: false }
        responses.forEachIndexed { index, response ->
            val underlinedText = CustomFieldResponseView(context)
            underlinedText.setResponse(response.customField.name, response.value, response.options, shouldShowPrice)
            addView(underlinedText)
            // A spacer follows every row but the last. With 4 responses, indices 0, 1 and 2
            // get one.
            if (index < responses.size - 1) {
                val spacer = Space(context)
                addView(spacer)
                // addView has already given the spacer LinearLayout params, so they are not null;
                // the height is then set and the params assigned back.
                val params = spacer.layoutParams
                params.height = AppUtils.dpToPx(8f, context).toInt()
                spacer.layoutParams = params
            }
        }
    }

    fun interface OnImageClickListener {
        fun onImageClick(url: String)
    }

    /** As above; a response whose value is a URL opens it as an image on a tap. */
    fun setResponses(responses: List<CompletedCustomField>, onImageClick: OnImageClickListener) {
        setResponses(responses)
        // Dropping the spacers lines up the n-th row with the n-th response; zip stops at the
        // shorter sequence.
        children.filter { it !is Space }.zip(responses.asSequence()).forEach { (row, response) ->
            val url = response.value
            // isValidUrl returns false for null, so the !! is reached only with a non-null url.
            if (URLUtil.isValidUrl(url)) row.setOnClickListener { onImageClick.onImageClick(url!!) }
        }
    }
}
