/*
 * Shows a warning dialog naming two categories, with both names highlighted inside a formatted
 * message. It has a close button and a "don't show again" button that tells a listener before
 * dismissing. newInstance stores the names in the fragment arguments and attaches the listener.
 * onViewCreated copies the arguments into fields before initViews builds the text, so the fields
 * must be filled first.
 */
package com.dalteza.fusionapplication.feature.ordering.vendormenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreDialogFragment
import app.ui.binding.DialogCategoryWarningBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.format.addMarkedSegment
import app.format.fromHtml
import app.format.markSegment

class CategoryWarningDialog : CbreDialogFragment() {
    companion object {
        fun newInstance(
            categoryOne: String,
            categoryTwo: String,
            warningListener: CategoryWarningListener,
        ): CategoryWarningDialog {
            return CategoryWarningDialog().apply {
                arguments = bundleOf(
                    "categoryOne" to categoryOne,
                    "categoryTwo" to categoryTwo
                )
                // The listener is kept in a field on this instance, not in the arguments bundle.
                setListener(warningListener)
            }
        }
    }

    private val binding by viewBinding(DialogCategoryWarningBinding::bind)

    private var listener: CategoryWarningListener? = null
    fun setListener(listener: CategoryWarningListener?) {
        this.listener = listener
    }

    private var categoryOne = ""
    private var categoryTwo = ""

    private fun initViews() = with(binding) {
        val message = getStringFromResourceWrapper(R.string.ordering_category_warning, categoryOne, categoryTwo)
        // Mark both category names inside the formatted message
        warningLabel.text = message.markSegment(
            message.indexOf(categoryOne), categoryOne.length
        ).addMarkedSegment(
            message.indexOf(categoryTwo), categoryTwo.length
        )

        closeButton.setOnClickListener { dismiss() }

        dontShowButton.text = fromHtml(getStringFromResourceWrapper(R.string.ordering_dont_show_again))
        // A null listener skips the callback, but the dialog still dismisses.
        dontShowButton.setOnClickListener {
            listener?.onDontShowAgain()
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_category_warning, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments become empty strings, so initViews never gets null names.
        categoryOne = arguments?.getString("categoryOne").orEmpty()
        categoryTwo = arguments?.getString("categoryTwo").orEmpty()
        initViews()
    }
}
