/*
 * Kotlin helpers for Android views: they fade views in and out by animating alpha, fill a
 * RecyclerView through an ItemAdapter, load images with Picasso, make HTML links clickable, scroll
 * lists and scroll views to a target, apply theme fonts and cut long text down to a "see more"
 * label. Several take a nullable receiver or view and do nothing when it is null. The top-level
 * functions at the end forward to the extensions, and their JvmName annotations give each one its
 * own JVM method name.
 */
package app.format

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import animation.AnimatorEndListener
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.list.ItemAdapter
import com.dalteza.fusionapplication.common.base.list.ListItem
import com.dalteza.fusionapplication.utility.AppUtils.getFontFamily
import com.dalteza.fusionapplication.utility.AppUtils.getFontWeight
import com.dalteza.fusionapplication.utility.FragmentRouter
import com.dalteza.fusionapplication.utility.getTypeface
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import theme.ThemeModel

/**
 * Alpha is set to 0 while the view is made visible, so no frame shows it opaque. The animation is
 * posted so it starts after this visibility change. Nothing happens when view is null.
 */
fun fadeIn(view: View?, fadeInAnimation: Long = 250, onAnimationEnd: AnimatorEndListener? = null) {
    view?.isVisible = true
    view?.alpha = 0f
    view?.post {
        animateFadeIn(view,fadeInAnimation,onAnimationEnd)
    }
}

/**
 * The listener is set on the view's shared animator, so it replaces any earlier listener, and
 * passing null clears it.
 */
private fun animateFadeIn(view: View, fadeInAnimation: Long, onAnimationEnd: AnimatorEndListener?) {
    view.animate().alpha(1f).setDuration(fadeInAnimation).setListener(onAnimationEnd)
}

/**
 * The view is made visible at full alpha so the fade always starts opaque. It is never hidden
 * here, so leaving it invisible or gone is up to onAnimationEnd.
 */
fun fadeOut(view: View?, fadeOutAnimation: Long, onAnimationEnd: AnimatorEndListener?) {
    view?.isVisible = true
    view?.alpha = 1f
    view?.post {
        animateFadeOut(view,fadeOutAnimation,onAnimationEnd)
    }
}
private fun animateFadeOut(view: View, fadeOutAnimation: Long, onAnimationEnd: AnimatorEndListener?) {
    view.animate().alpha(0f).setDuration(fadeOutAnimation).setListener(onAnimationEnd)
}

/**
 * The first call creates an ItemAdapter. Later calls cast the existing adapter, so an adapter of
 * any other type makes the cast throw ClassCastException.
 */
fun RecyclerView?.setAdapterItems(items: List<ListItem<*>>) {
    this?.run {
        if (adapter == null) {
            adapter = ItemAdapter().apply { updateItems(items) }
        } else {
            (adapter as ItemAdapter).updateItems(items)
        }
    }
}

/**
 * The text is always set, and visibility follows hasText on the same value.
 */
fun TextView?.setTextOrGone(text: CharSequence?) {
    this?.text = text
    this?.isVisible = hasText(text)
}

/**
 * Hilt fragment views get a FragmentContextWrapper as context, so one level of baseContext is
 * unwrapped. Any other context that is not a FragmentRouter gives null.
 */
fun View.findActivity(): FragmentRouter? {
    return when (context) {
        is FragmentRouter -> context as FragmentRouter
        is FragmentContextWrapper -> (context as FragmentContextWrapper).baseContext as? FragmentRouter
        else -> null
    }
}

fun View.findFragmentRouter(): FragmentRouter? = findActivity()

/**
 * Uses this view's window token. The safe cast makes the call do nothing when the service is not
 * an InputMethodManager.
 */
@JvmOverloads
fun View.hideKeyboard(flags: Int = 0) {
    (this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(this.windowToken, flags)
}

@JvmOverloads
fun ImageView.loadImage(
        url: String?,
        @ColorRes placeholderId: Int = R.color.image_placeholder,
        @DrawableRes error: Int = R.drawable.fallback_image,
        onSuccess: Transformation? = null
) {
    (if (url.isNullOrBlank() && error != 0) {
        // A null or blank url with a non-zero error drawable loads that drawable directly, so no
        // request is made for a missing url.
        Picasso.get().load(error)
    } else {
        Picasso.get().load(url.nullIfBlank())
    })
            .run {
                // onSuccess is applied as a Picasso transformation. Resource ids of 0 skip the
                // placeholder and error. fit() waits until the ImageView is measured, then the
                // image is center-cropped to its size.
                onSuccess?.let { this.transform(it) }
                    if (placeholderId != 0) this.placeholder(placeholderId)
                    if (error != 0) this.error(error)
                    this.fit().centerCrop().into(this@loadImage)
            }
}

/**
 * The replacement span covers the same start, end and flags and passes clicks back to the URLSpan.
 * It is added before the old span is removed so the range is never left without a span.
 */
private fun replaceUrlSpan(builder: SpannableStringBuilder, urlSpan: URLSpan) {
    val start = builder.getSpanStart(urlSpan)
    val end = builder.getSpanEnd(urlSpan)
    val flags = builder.getSpanFlags(urlSpan)
    val clickable: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            urlSpan.onClick(widget)
        }
    }
    builder.setSpan(clickable, start, end, flags)
    builder.removeSpan(urlSpan)
}

inline fun TextView?.setDrawables(
        left: Drawable? = null,
        top: Drawable? = null,
        right: Drawable? = null,
        bottom: Drawable? = null
) {
    this?.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
}

@JvmOverloads
fun TextView.applyFont(themeModel: ThemeModel, fontStyle: String? = null) {
    // The weight comes from fontStyle together with the view's current typeface style.
    val fontFamily = getFontFamily(context, themeModel)
    val weight = getFontWeight(resources, fontStyle, getTypeFaceStyle())
    val typeface = getTypeface(context, fontFamily, weight)
    // When no fontStyle is given, the current style (bold or italic) is passed along so it
    // survives the change of typeface.
    if (fontStyle == null) {
        setTypeface(typeface, getTypeFaceStyle())
    } else {
        setTypeface(typeface)
    }
}

fun TextView.setHtmlWithLinks(text: String, onClick: View.OnClickListener? = null) {
    val spanned = text.fromHtml()
    // The trimmed text is used both for the builder and for the span range, so span offsets match
    // the builder.
    val strBuilder = SpannableStringBuilder(spanned.trim())
    val spans = strBuilder.getSpans(0, spanned.trim().length, URLSpan::class.java)
    // Text without links is set as plain trimmed text, and no movement method or click listener is
    // installed.
    if (spans.isEmpty()) {
        this.text = spanned.trim()
        return
    }
    for (urlSpan in spans) {
        replaceUrlSpan(strBuilder, urlSpan)
    }
    // LinkMovementMethod makes the clickable spans react to touch. onClick is attached to the
    // whole view, and null clears it.
    movementMethod = LinkMovementMethod.getInstance()
    setText(strBuilder)
    setOnClickListener(onClick)
}

fun RecyclerView.replaceItemDecoration(decorator: RecyclerView.ItemDecoration) {
    // Removing index 0 once per decoration clears them all, because indices shift after each
    // removal; with 3 decorations, index 0 is removed 3 times.
    repeat(itemDecorationCount) {
        removeItemDecorationAt(0)
    }
    addItemDecoration(decorator)
}

fun RecyclerView.smoothScrollToItem(position: Int) {
    // Does nothing when there is no layout manager.
    this@smoothScrollToItem.layoutManager?.startSmoothScroll(
            // Snaps the target item to the start of the list
            object : LinearSmoothScroller(this.context) {
                // SNAP_TO_START lines the target item up with the start edge on both axes.
                override fun getHorizontalSnapPreference(): Int {
                    return LinearSmoothScroller.SNAP_TO_START
                }
                override fun getVerticalSnapPreference(): Int {
                    return LinearSmoothScroller.SNAP_TO_START
                }
            }.apply { setTargetPosition(position) }
    )
}

fun TextView.getTypeFaceStyle(): Int {
    // Falls back to NORMAL when the view has no typeface.
    return this.typeface?.style ?: Typeface.NORMAL
}


fun TextView.setTextSizeFromDimen(context: Context, @DimenRes textSize: Int) {
    // getDimension already returns pixels, so the PX unit keeps sp or dp values from being scaled
    // a second time.
    setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(textSize))
}

// Smoothly scrolls so that the child becomes visible, honouring the fading edges
fun ScrollView.scrollToView(child: View) {
    // The child's drawing rect is turned into the scroll view's content coordinates, so it can be
    // compared with scrollY.
    val region = Rect().apply { child.getDrawingRect(this) }
    offsetDescendantRectToMyCoords(child, region)
    if (childCount == 0) return
    val scrollRange = height
    val scrollY = scrollY
    var yTop = scrollY
    var yBottom = scrollY + scrollRange
    val fadeEdge = verticalFadingEdgeLength

    // Fading edges shrink the visible window, except when the region touches the top or bottom of
    // the content.
    if (region.top > 0) {
        yTop += fadeEdge
    }
    if (region.bottom < getChildAt(0).height) {
        yBottom -= fadeEdge
    }
    var scrollYDelta = 0

    // Region below the window: a region taller than the viewport aligns its top, and any other
    // region aligns its bottom. For example, with scrollY 100, height 400, no fade and region
    // 450..550, yBottom is 500 and the delta is 50, capped by the content left below.
    if (region.bottom > yBottom && region.top > yTop) {
        scrollYDelta = if (region.height() > scrollRange) {
            region.top - yTop
        } else {
            region.bottom - yBottom
        }
        scrollYDelta = Math.min(scrollYDelta, getChildAt(0).bottom - yBottom)
    } else if (region.top < yTop && region.bottom < yBottom) {
        scrollYDelta = if (region.height() > scrollRange) {
            val deltaHeight = yBottom - region.bottom
            0 - deltaHeight
        } else {
            region.top - yTop
        }
        scrollYDelta = Math.max(scrollYDelta, -scrollY)
    }
    if (scrollYDelta != 0)
        this.smoothScrollBy(0, scrollYDelta)
}

inline fun TextView.ellipsizeText(
    textToTruncate: String, maxLines: Int, seeMoreText: String, showSeeMore: Boolean,
    crossinline onClick: () -> Unit) {
    val textView = this

    // Full text with unlimited lines is laid out first, so lineCount reflects the whole text.
    textView.maxLines = Int.MAX_VALUE
    textView.text = textToTruncate

    textView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself so the truncation runs only once per call.
            textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val ellipses = textView.resources.getString(R.string.tsr_ellipses)

            val text: String? = if (textView.lineCount <= maxLines && (!showSeeMore || textView.lineCount != textView.maxLines)) {
                // Text that fits gets the ellipses and the see-more string only when showSeeMore
                // is set. Otherwise text is null and the click listener is cleared.
                if (showSeeMore)
                    textView.text.toString() + ellipses +
                        textView.resources.getString(R.string.tsr_see_more)
                else null
            } else {
                textView.maxLines = maxLines
                // The text is cut at the visible end of the last allowed line, less the room for
                // the suffix, and never below 0. With lineEndIndex 120, 3-character ellipses and a
                // 9-character seeMoreText, 108 characters are kept.
                val lineEndIndex = textView.layout.getLineVisibleEnd(maxLines - 1)
                textView.text.subSequence(0, (lineEndIndex - ellipses.length
                        - seeMoreText.length).coerceAtLeast(0)).toString() + ellipses +
                        seeMoreText
            }

            text?.let {
                // The label is styled and coloured at its first occurrence in the text, through
                // styleRange and colorRange.
                val seeMoreLabel = if (it.endsWith(seeMoreText)) seeMoreText
                    else textView.resources.getString(R.string.tsr_see_more)
                val seeMoreTextIndex = it.indexOf(seeMoreLabel)
                textView.text = colorRange(
                    styleRange(
                        it, seeMoreTextIndex,
                        seeMoreLabel.length), seeMoreTextIndex,
                    seeMoreLabel.length)
                textView.setOnClickListener {
                    onClick.invoke()
                }
            } ?: textView.setOnClickListener(null)
        }
    })
}

/* The same helpers for callers that pass the receiver as the first argument or name other arguments. */

@JvmName("setAdapterItemsOf")
fun setAdapterItems(recyclerView: RecyclerView?, listItems: List<ListItem<*>>) = recyclerView.setAdapterItems(listItems)

@JvmName("replaceItemDecorationOf")
fun replaceItemDecoration(recyclerView: RecyclerView, decorator: RecyclerView.ItemDecoration) =
    recyclerView.replaceItemDecoration(decorator)

@JvmName("hideKeyboardOf")
fun hideKeyboard(view: View, flags: Int = 0) = view.hideKeyboard(flags)

@JvmName("scrollToViewOf")
fun scrollToView(scrollView: ScrollView, child: View) = scrollView.scrollToView(child)

/**
 * Without JvmName this extension would have the same JVM signature as the top-level fadeIn(View?,
 * Long, AnimatorEndListener?).
 */
@JvmName("fadeInView")
fun View?.fadeIn(duration: Long = 250, listener: AnimatorEndListener? = null) = fadeIn(this, duration, listener)

/**
 * Resolves to the View.hideKeyboard extension, because the top-level overload needs a View as its
 * first argument.
 */
fun View.hideSoftInput(flags: Int) = hideKeyboard(flags)
