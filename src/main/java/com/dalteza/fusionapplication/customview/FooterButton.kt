/*
 * Wraps an inflated button with an optional quantity stepper, a secondary button and a border. The
 * count and max setters both call updateState, which keeps the remove and add controls in step
 * with them. The stepper clicks write count and then notify countListener. Attributes are read
 * once during construction. Attaching to a window picks the elevation and border from the view's
 * ancestors. Enabled state and click listeners set on this view go to the inner button.
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewOutlineProvider
import android.view.ViewParent
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import form.ButtonTextDelegate
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.utility.AppUtils
import app.ui.binding.FooterButtonBinding
import attrs.StyleableAttrs

class FooterButton constructor(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    /**
     * Declared before the init block so that initAttributes, which runs there, can already reach
     * the binding.
     */
    private val binding = FooterButtonBinding.inflate(LayoutInflater.from(context), this, true)
    private val textDelegate = ButtonTextDelegate(binding.button)

    val buttonView = binding.button

    /**
     * Reads and writes go through ButtonTextDelegate wrapping the inner button, not through this
     * layout.
     */
    var text: CharSequence? by textDelegate

    var countListener: CountListener? = null

    var count: Int = 0
        set(value) {
            field = value
            binding.countLabel.text = value.toString()
            updateState()
        }

    var max: Int? = null
        set(value) {
            field = value
            updateState()
        }

    init {
        outlineProvider = ViewOutlineProvider.BOUNDS
        initAttributes(attrs)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.FooterButton)
        // Only the string at index 1 and the boolean at index 0 are read; a missing boolean
        // defaults to false and hides the stepper.
        text = typedArray.getString(1)
        binding.controls.visibility =
            if (typedArray.getBoolean(
                    0,
                    false
                )
            ) VISIBLE else GONE
        if (binding.controls.visibility == VISIBLE) {
            // Default count to 1 if we are displaying controls
            count = 1
        }
        typedArray.recycle()

        binding.removeContainer.setOnClickListener {
            // Clamped so the count never drops below 1; at count 1 a tap still reassigns 1 and
            // notifies the listener with 1.
            count = (count - 1).coerceAtLeast(1)
            countListener?.onUpdate(count)
        }
        binding.addContainer.setOnClickListener {
            count = (count + 1)
            countListener?.onUpdate(count)
        }
    }

    private fun updateState() {
        binding.removeContainer.isEnabled = count > 1
        // While max is null the add control's enabled state is left untouched; with max 3, counts
        // 1 and 2 keep it enabled and 3 disables it.
        max?.let { binding.addContainer.isEnabled = count < it }
    }

    fun setSecondaryButton(label: String, onClick: () -> Unit) {
        binding.secondaryButton.text = label
        binding.secondaryButton.visibility = VISIBLE
        binding.secondaryButton.setOnClickListener { onClick() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        var parent: ViewParent? = this.parent
        var inScrollable = false
        // Climbs until an ancestor has no parent of its own; the first scrolling container met
        // ends the search.
        while (parent != null && parent.parent != null) {
            if (parent is ScrollView || parent is NestedScrollView || parent is RecyclerView) {
                inScrollable = true
                break
            }
            parent = parent.parent
        }

        // Inside a scrolling container the footer lies flat with no border; elsewhere it is raised
        // by 8dp and the border shows.
        val elevationDp = if (inScrollable) 0f else 8f
        elevation = AppUtils.dpToPx(elevationDp, context)
        binding.border.visibility = if (elevationDp > 0f) VISIBLE else GONE
    }

    override fun setEnabled(enabled: Boolean) {
        binding.button.isEnabled = enabled
    }

    /**
     * Shows the button in its disabled colour while keeping it enabled,
     * so [FooterButton] still receives clicks
     */
    fun setFakeDisabled(disabled: Boolean) {
        if (disabled) {
            binding.button.setColorKey(resources.getString(R.string.material_btn_color_disabled))
        } else {
            binding.button.setColorKey(null)
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        binding.button.setOnClickListener(l)
    }

    fun interface CountListener {
        fun onUpdate(newCount: Int)
    }

}
