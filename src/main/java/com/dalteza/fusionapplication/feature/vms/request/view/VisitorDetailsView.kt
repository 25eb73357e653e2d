/*
 * Renders a collapsible form card for one visitor, with name, phone, email and company fields.
 * Tapping the header flips isExpanded and animates the arrow, and while the card is expanded it
 * scrolls the enclosing ScrollView on every animation frame. Tapping the remove label hands this
 * view to listener. Callers use isEmpty and isValid for quiet checks, and getDetails to flag
 * errors and build a VisitorDetails. Both constructors can use binding because Kotlin runs
 * property initializers before a secondary constructor's body.
 */
package com.dalteza.fusionapplication.feature.vms.request.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.formfields.FormFieldValue
import app.ui.binding.VisitorDetailsBinding2 as VisitorDetailsBinding
import app.format.scrollToView

class VisitorDetailsView : FrameLayout {

    constructor(context: Context) : super(context) {
        binding.phoneField.hint =
            resources.getString(R.string.vms_hk_phone_rule)
        binding.headerLayout.setOnClickListener(::toggleExpanded)
        binding.removeLabel.setOnClickListener(::onRemoveClick)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding.phoneField.hint =
            resources.getString(R.string.vms_hk_phone_rule)
        binding.headerLayout.setOnClickListener(::toggleExpanded)
        binding.removeLabel.setOnClickListener(::onRemoveClick)
    }

    private val binding = VisitorDetailsBinding.inflate(LayoutInflater.from(context), this, true)

    var listener: OnRemoveListener? = null

    private fun toggleExpanded(v: View) {
        isExpanded = !isExpanded
        // The isExpanded setter has already put the arrow in its final pose, and this line sets it
        // 180 degrees back so the animation can turn it into place. Expanding goes from 180 to 360
        // and collapsing goes from 0 to 180, which look the same as the setter's 0 and 180.
        binding.arrowImage.rotation = if (isExpanded) 180f else 0f
        // The animator starts by itself on the next frame, and each update frame calls
        // scrollIntoView.
        binding.arrowImage.animate()
            .setDuration(250)
            .rotationBy(180f)
            .setUpdateListener(this::scrollIntoView)
    }

    private fun onRemoveClick(v: View) {
        listener?.onRemove(this)
    }

    // Scrolls the nearest enclosing ScrollView so that this view is shown
    private fun scrollIntoView(animator: ValueAnimator) {
        // Collapsing does not scroll, so only the expanding animation keeps the card in view.
        if (!isExpanded) {
            return
        }
        var viewParent = parent
        // The walk stops before the topmost ancestor, which is never checked, and only the nearest
        // ScrollView is used.
        while (viewParent.parent != null) {
            if (viewParent is ScrollView) {
                viewParent.scrollToView(this)
                return
            }
            viewParent = viewParent.parent
        }
    }

    /**
     * The setter does not run for the default of 1, so the label keeps its layout text until count
     * is assigned.
     */
    var count: Int = 1
        set(value) {
            field = value
            binding.visitorLabel.text = resources.getString(R.string.vms_visitor, value)
        }

    /**
     * The field starts as true without running the setter, so formContainer and the arrow keep
     * their layout state until the first toggle or assignment.
     */
    var isExpanded: Boolean = true
        set(value) {
            field = value
            binding.formContainer.visibility = if (value) View.VISIBLE else View.GONE
            binding.arrowImage.rotation = if (value) 0f else 180f
        }

    fun setRemoveEnabled(b: Boolean) {
        binding.removeLabel.visibility = if (b) View.VISIBLE else View.GONE
    }

    /**
     * Quiet check that shows no errors. All four fields, phone included, must be non-empty.
     */
    fun isValid(): Boolean {
        if (binding.nameField.value.isEmpty()) {
            return false
        }
        if (binding.phoneField.value.isEmpty()) {
            return false
        }
        if (binding.emailField.value.isEmpty()) {
            return false
        }
        if (binding.companyField.value.isEmpty()) {
            return false
        }
        return true
    }

    /** True while the visitor has typed nothing in any of the four fields. */
    fun isEmpty(): Boolean = binding.nameField.value.isEmpty() && binding.phoneField.value.isEmpty() &&
        binding.emailField.value.isEmpty() && binding.companyField.value.isEmpty()

    /**
     * Every field is checked before returning, so all invalid fields show their error at once, and
     * null is returned if any check failed. The phone is not checked here and is optional.
     */
    fun getDetails(): VisitorDetails? {
        var nonError = true
        if (binding.nameField.isInvalid()) {
            binding.nameField.showError()
            nonError = false
        }
        if (binding.emailField.isInvalid()) {
            binding.emailField.showError()
            nonError = false
        }
        if (binding.companyField.isInvalid()) {
            binding.companyField.showError()
            nonError = false
        }
        if (!nonError) {
            return null
        }
        // The safe cast gives null for a phone value that is not a string. The other three fields
        // use hard casts, which assume the checks above leave string values.
        val phone = (binding.phoneField.value as? FormFieldValue.StringValue)?.stringValue
        return VisitorDetails(
            (binding.nameField.value as FormFieldValue.StringValue).stringValue,
            phone,
            (binding.emailField.value as FormFieldValue.StringValue).stringValue,
            (binding.companyField.value as FormFieldValue.StringValue).stringValue
        )
    }

    /**
     * Declared as a fun interface, so a lambda can be assigned to listener.
     */
    fun interface OnRemoveListener {
        fun onRemove(view: VisitorDetailsView)
    }

    /**
     * Result of getDetails, and phoneNumber is its only nullable field.
     */
    data class VisitorDetails(
        val name: String,
        val phoneNumber: String?,
        val emailAddress: String,
        val companyName: String
    )
}
