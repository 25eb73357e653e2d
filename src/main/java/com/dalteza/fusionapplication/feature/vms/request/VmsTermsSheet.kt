/*
 * Shows terms text passed in through the "terms" argument set by newInstance. The close button
 * notifies the registered listener, if any, and then dismisses the sheet.
 */
package com.dalteza.fusionapplication.feature.vms.request

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.CustomBottomSheet
import app.ui.binding.FragmentVmsTermsBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class VmsTermsSheet: CustomBottomSheet() {
    private val binding
        by viewBinding(FragmentVmsTermsBinding::bind)

    /**
     * The listener is held only in this field and not in the arguments; when it is null, closing
     * just dismisses the sheet.
     */
    private var listener: TermsListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_vms_terms, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no terms argument, the sheet dismisses itself at once and never binds its views.
        val terms = arguments?.getString("terms") ?: run {
            dismiss()
            return
        }
        binding.termsView.setText(terms)
        binding.closeBtn.setOnClickListener {
            // The close button is the only place acceptance is reported, and it fires before the
            // sheet closes.
            listener?.onTermsAccepted()
            dismiss()
        }
    }

    fun setListener(listener: TermsListener?) {
        this.listener = listener
    }

    fun interface TermsListener {
        fun onTermsAccepted()
    }

    companion object {
        fun newInstance(terms: String) = VmsTermsSheet().apply {
            arguments = bundleOf("terms" to terms)
        }
    }
}
