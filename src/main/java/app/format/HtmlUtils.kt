/*
 * Forwards each call to the top-level helpers in SpanFormatting or to its own range helpers, so
 * every result is a new SpannableString, or a Spanned for HTML. Many methods differ only in name
 * or argument order, and @JvmStatic lets Java call them without the instance.
 */
package app.format

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.annotation.ColorInt

/**
 * The text helpers of this package as one object, for callers that name them HtmlUtils.x (Java
 * callers among them). "Highlight" and the span helpers set bold over a range given as start and
 * length; a start of -1 (text not found) leaves the text plain.
 */
object HtmlUtils {
    /**
     * Joins the parts in order, keeping any spans each part already carries.
     */
    @JvmStatic
    fun concat(vararg parts: CharSequence): SpannableString = app.format.concat(*parts)

    /**
     * The same as concat with two parts: text first, then other.
     */
    @JvmStatic
    fun appendText(text: CharSequence, other: CharSequence): SpannableString = app.format.concat(text, other)

    @JvmStatic
    fun toSpannable(text: CharSequence): SpannableString = text.toSpannable()

    /**
     * block runs once, right away, and its result is wrapped; build does the same.
     */
    @JvmStatic
    fun buildSpannable(block: () -> CharSequence): SpannableString = app.format.buildSpannable(block)

    @JvmStatic
    fun build(block: () -> CharSequence): SpannableString = app.format.buildSpannable(block)

    /**
     * Parsed in legacy HTML mode with no colour; htmlToSpannable is the same call.
     */
    @JvmStatic
    fun fromHtml(html: String): Spanned = html.fromHtml()

    @JvmStatic
    fun htmlToSpannable(html: String): Spanned = html.fromHtml()

    /**
     * The colour overloads below, whatever their name or argument order, all colour the whole
     * text.
     */
    @JvmStatic
    fun colored(@ColorInt color: Int, text: CharSequence): SpannableString = text.colored(color)

    @JvmStatic
    fun colored(text: CharSequence, @ColorInt color: Int): SpannableString = text.colored(color)

    @JvmStatic
    fun colorize(@ColorInt color: Int, text: CharSequence): SpannableString = text.colored(color)

    @JvmStatic
    fun colorize(text: CharSequence, @ColorInt color: Int): SpannableString = text.colored(color)

    /**
     * Colours only start until start + length. For example, "Pay now" with start 4 and length 3
     * colours "now", and a start of -1 returns the text uncoloured.
     */
    @JvmStatic
    fun colorize(text: CharSequence, @ColorInt color: Int, start: Int, length: Int): SpannableString =
        rangeSpan(text, ForegroundColorSpan(color), start, length)

    @JvmStatic
    fun coloredText(@ColorInt color: Int, text: CharSequence): SpannableString = text.colored(color)

    @JvmStatic
    fun coloredText(text: CharSequence, @ColorInt color: Int): SpannableString = text.colored(color)

    @JvmStatic
    fun colorText(@ColorInt color: Int, text: CharSequence): SpannableString = text.colored(color)

    @JvmStatic
    fun colorText(text: CharSequence, @ColorInt color: Int): SpannableString = text.colored(color)

    @JvmStatic
    fun withColor(text: CharSequence, @ColorInt color: Int): SpannableString = text.colored(color)

    @JvmStatic
    fun tinted(@ColorInt color: Int, text: CharSequence): SpannableString = text.colored(color)

    @JvmStatic
    fun bold(text: CharSequence): SpannableString = text.bold()

    /** An open vendor's status line, in bold. */
    @JvmStatic
    fun toOpenText(text: CharSequence): SpannableString = text.bold()

    /** The "closed" label of a vendor's status line, in bold. */
    @JvmStatic
    fun toClosedText(text: CharSequence): SpannableString = text.bold()

    @JvmStatic
    fun strikeThrough(text: CharSequence): SpannableString = text.strikeThrough()

    /**
     * Strikes through the given range; a negative start leaves the text plain.
     */
    @JvmStatic
    fun strikeThrough(text: CharSequence, start: Int, length: Int): SpannableString =
        rangeSpan(text, StrikethroughSpan(), start, length)

    /**
     * Shared by the ranged colour and strike-through calls. The start must be negative (no span)
     * or lie in the text, and start + length must not pass its end, or setSpan throws.
     */
    private fun rangeSpan(text: CharSequence, span: Any, start: Int, length: Int) = SpannableString(text).apply {
        if (start >= 0) setSpan(span, start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * The underline covers every character, from 0 to the text's length.
     */
    @JvmStatic
    fun asUnderlined(text: CharSequence): SpannableString =
        SpannableString(text).apply { setSpan(UnderlineSpan(), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }

    /**
     * Without a range, highlight bolds the whole text.
     */
    @JvmStatic
    fun highlight(text: CharSequence): SpannableString = text.bold()

    /**
     * highlight, createSpan and styleRange all reach addSpan, so they set the same bold range.
     */
    @JvmStatic
    fun highlight(text: CharSequence, start: Int, length: Int): SpannableString = addSpan(text, start, length)

    @JvmStatic
    fun createSpan(text: CharSequence, start: Int, length: Int): SpannableString = addSpan(text, start, length)

    @JvmStatic
    fun styleRange(text: CharSequence, start: Int, length: Int): SpannableString = app.format.styleRange(text, start, length)

    /**
     * For example, "Find coffee" with start 5 and length 6 bolds "coffee". A start of -1, which
     * indexOf returns for a missing word, sets no span.
     */
    @JvmStatic
    fun addSpan(text: CharSequence, start: Int, length: Int): SpannableString = SpannableString(text).apply {
        if (start >= 0) setSpan(StyleSpan(Typeface.BOLD), start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
