/*
 * Styles and joins text for display: each helper copies its input into a new SpannableString and
 * sets one span over the whole text or over a range, or joins parts with a SpannableStringBuilder.
 * Many functions are other names for the same few operations. The @JvmName ones give Java callers
 * a distinct name where an extension and a top-level function of the same name would otherwise
 * share one JVM signature.
 */
package app.format

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import androidx.annotation.ColorInt
import androidx.core.text.HtmlCompat

/** Text helpers: each returns a SpannableString, so the pieces can be styled and joined. */

fun CharSequence?.hasText(): Boolean = !isNullOrBlank()

/**
 * Null, empty and blank text such as "  " all count as no text.
 */
@JvmName("hasTextOf")
fun hasText(text: CharSequence?): Boolean = text.hasText()

fun text(text: CharSequence): SpannableString = SpannableString(text)

fun CharSequence.toSpannable(): SpannableString = SpannableString(this)

@JvmName("toSpannableOf")
fun toSpannable(text: CharSequence): SpannableString = text.toSpannable()

/**
 * block runs once, at the moment of the call.
 */
fun buildSpannable(block: () -> CharSequence): SpannableString = SpannableString(block())

/**
 * The one place whole-text spans are set: colour, bold and strike-through differ only in the span
 * passed in.
 */
private fun CharSequence.withSpan(span: Any): SpannableString =
    SpannableString(this).apply { setSpan(span, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }

fun CharSequence.colored(@ColorInt color: Int): SpannableString = withSpan(ForegroundColorSpan(color))

fun colored(@ColorInt color: Int, text: CharSequence): SpannableString = text.colored(color)

fun CharSequence.colorize(@ColorInt color: Int): SpannableString = colored(color)

fun colorize(@ColorInt color: Int, text: CharSequence): SpannableString = text.colored(color)

fun CharSequence.bold(): SpannableString = withSpan(StyleSpan(Typeface.BOLD))

fun CharSequence.strikeThrough(): SpannableString = withSpan(StrikethroughSpan())

@JvmName("strikeThroughOf")
fun strikeThrough(text: CharSequence): SpannableString = text.strikeThrough()

fun CharSequence.concat(other: CharSequence): SpannableString = concat(this, other)

/**
 * Parts are appended in order to one builder, which keeps each part's spans, and the result is
 * copied into a SpannableString. No parts give an empty string.
 */
fun concat(vararg parts: CharSequence): SpannableString =
    SpannableString(SpannableStringBuilder().apply { parts.forEach { append(it) } })

/** Renders HTML; a colour, when given, is applied to the whole text. */
@JvmOverloads
fun String.fromHtml(@ColorInt color: Int? = null): Spanned {
    // Legacy mode separates block elements such as paragraphs with blank lines.
    val spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
    // colored copies the parsed text into a new SpannableString, which keeps the spans from the
    // HTML and adds one colour over the whole text.
    return if (color == null) spanned else spanned.colored(color)
}

@JvmName("fromHtmlOf")
fun fromHtml(html: String): Spanned = html.fromHtml()

/**
 * The same as fromHtml with no colour.
 */
fun String.toFormattedText(): Spanned = fromHtml()

/* The same helpers under the other names their callers use. */

fun CharSequence.colorText(@ColorInt color: Int): SpannableString = colored(color)

/**
 * The colour names from here to withTextColor all go to colored and colour the whole text.
 */
fun CharSequence.applyColor(@ColorInt color: Int): SpannableString = colored(color)

fun CharSequence.toColoredText(@ColorInt color: Int): SpannableString = colored(color)

fun CharSequence.withTextColor(@ColorInt color: Int): SpannableString = colored(color)

fun coloredText(@ColorInt color: Int, text: CharSequence): SpannableString = text.colored(color)

fun CharSequence.toBold(): SpannableString = bold()

fun CharSequence.applyStrikeThrough(): SpannableString = strikeThrough()

fun CharSequence.toSpannableString(): SpannableString = toSpannable()

fun normal(text: CharSequence): SpannableString = text.toSpannable()

fun spannable(block: () -> CharSequence): SpannableString = buildSpannable(block)

/**
 * Unlike spannable, the block appends to a builder it is handed, and the built text is copied out
 * once the block returns.
 */
fun buildSpanned(block: SpannableStringBuilder.() -> Unit): SpannableString = SpannableString(SpannableStringBuilder().apply(block))

fun lazySpanned(block: () -> CharSequence): SpannableString = buildSpannable(block)

fun concatSpans(vararg parts: CharSequence): SpannableString = concat(*parts)

fun CharSequence.appendText(text: CharSequence): SpannableString = concat(this, text)

fun CharSequence.append(text: CharSequence): SpannableString = concat(this, text)

/**
 * Declared without operator, so it is called as a.plus(b); a + b does not reach it.
 */
fun SpannableString.plus(other: CharSequence): SpannableString = concat(this, other)

/**
 * Escapes characters such as <, > and & as HTML entities, so user text can be put into markup that
 * goes to fromHtml.
 */
fun String.escapeHtml(): String = android.text.TextUtils.htmlEncode(this)

fun formatHtml(html: String, @ColorInt color: Int): Spanned = html.fromHtml(color)

/** Bold over [length] characters from [start]; a start of -1 (text not found) leaves the text plain. */
fun styleRange(text: CharSequence, start: Int, length: Int): SpannableString = HtmlUtils.addSpan(text, start, length)

/** Marks (bolds) the segment at [start] of [length]; further segments can be added to the result. */
fun CharSequence.markSegment(start: Int, length: Int): SpannableString = HtmlUtils.addSpan(this, start, length)

/**
 * Another name for markSegment.
 */
fun CharSequence.addMarkedSegment(start: Int, length: Int): SpannableString = markSegment(start, length)

/** [length] characters from [start] in the link colour of the view that shows them; a start of -1 leaves the text plain. */
fun colorRange(text: CharSequence, start: Int, length: Int): SpannableString = SpannableString(text).apply {
    // An anonymous CharacterStyle that only changes the colour: nothing in the range becomes
    // clickable.
    if (start >= 0) setSpan(object : CharacterStyle() {
        override fun updateDrawState(paint: TextPaint) {
            // linkColor is read when the text is drawn, so the range follows the link colour of
            // whichever TextView draws it.
            paint.color = paint.linkColor
        }
    }, start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}
