/*
 * Banner with a title, a label and up to two buttons, whose background tint follows its State.
 * Title and label go through TextDelegate properties, and button taps are passed on to the
 * optional onPositiveClick and onNegativeClick listeners. XML attributes set the first texts,
 * buttons and state when the view is inflated, and setButtons can change the buttons later in
 * code.
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import app.form.TextDelegate
import app.format.hasText
import app.format.setTextOrGone
import app.ui.binding.WarningDialogBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.utility.AppUtils

class InfoLabelView(context: Context, attributeSet: AttributeSet?)
    : FrameLayout(context, attributeSet) {

    private val binding: WarningDialogBinding =
        WarningDialogBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * These delegates back the title and label properties below, so reading or writing them goes
     * through the inflated text views.
     */
    private val titleProperty = TextDelegate(binding.warningTitle)
    private val labelProperty = TextDelegate(binding.warningLabel)

    /**
     * The WARNING initializer sets the field without the setter, so the background is only tinted
     * once something assigns state.
     */
    var state = State.WARNING
        /**
         * Renamed so the JVM setter does not clash with the setState(State) method below.
         */
        @JvmName("assignState") set(value) {
            field = value
            updateBackgroundTint()
        }

    var title by titleProperty
    /**
     * Renamed so the JVM setter does not clash with setLabel below.
     */
    @set:JvmName("assignLabel")
    var label by labelProperty

    /* The same for callers that set the state and label through methods. */
    fun setState(state: State) {
        this.state = state
    }

    fun setLabel(label: CharSequence?) {
        this.label = label
    }

    var onPositiveClick: OnClickListener? = null
    var onNegativeClick: OnClickListener? = null

    /**
     * When no listener is set, the tap does nothing.
     */
    private fun dispatchPositiveClick(view: View) = onPositiveClick?.onClick(view)

    private fun dispatchNegativeClick(view: View) = onNegativeClick?.onClick(view)

    init {
        // If the theme gives a button colour, the label and both buttons use it; otherwise they
        // keep their layout colours.
        AppUtils.appComponent(context).theme().buttonColor?.toInt()?.let {
            binding.warningLabel.setTextColor(it)
            binding.btnNegative.setTextColor(it)
            binding.btnPositive.setTextColor(it)
        }

        binding.btnPositive.setOnClickListener { dispatchPositiveClick(it) }
        binding.btnNegative.setOnClickListener { dispatchNegativeClick(it) }

        // Runs after the click listeners are attached. A state read from XML goes through the
        // setter and tints the background.
        readAttributes(context, attributeSet)
    }

    private fun readAttributes(context: Context, attributeSet: AttributeSet?) {
        // label, title, positive and negative button texts and the initial state
        context.obtainStyledAttributes(attributeSet, R.styleable.InfoLabelView)
                .apply {
                    // These indices are positions in R.styleable.InfoLabelView, so they must
                    // follow the order of the attributes there.
                    label = getText(0)
                    title = getText(4)

                    val buttonText = getString(2)
                    binding.btnPositive.setTextOrGone(buttonText)

                    val negativeText = getString(1)
                    binding.btnNegative.setTextOrGone(negativeText)

                    // The container is shown only when at least one button has text, and
                    // setTextOrGone hides each empty button.
                    binding.buttonContainer.isVisible = buttonText.hasText() || negativeText.hasText()

                    // The -1 default marks a missing attribute and leaves the state as it is. For
                    // example, 2 gives INFO.
                    getInt(3, -1)
                        .takeIf { it >= 0 }?.let {
                            state = State.fromTypeInt(it)
                        }

                    // The TypedArray has to be recycled once reading is done.
                    recycle()
                }
    }

    fun setButtons(
        positive: String, negativeText: String? = null
    ) {
        binding.btnPositive.setTextOrGone(positive)
        binding.btnNegative.setTextOrGone(negativeText)
        // Here the container is always shown, even when both texts are empty.
        binding.buttonContainer.visibility = View.VISIBLE
    }

    private fun updateBackgroundTint() {
        binding.container.backgroundTintList = ColorStateList.valueOf(
            context.getColor(
                when (state) {
                    State.ERROR -> R.color.error_background
                    State.WARNING -> R.color.warning_background
                    State.INFO -> R.color.info_background
                    State.SUCCESS -> R.color.success_background
                }
            )
        )
    }

    enum class State(val typeInt: Int) {
        ERROR(0),
        WARNING(1),
        INFO(2),
        SUCCESS(3);

        companion object {
            /**
             * Values that match no state fall back to INFO. For example, 7 gives INFO.
             */
            fun fromTypeInt(typeInt: Int) = values()
                .find {it.typeInt == typeInt}
                ?: INFO
        }
    }
}
