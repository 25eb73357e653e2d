/*
 * Collects trouble-registering details and submits them through the view model. onCreate reads the
 * error code and message from the arguments, picks a formatter and observes the request state.
 * onViewCreated fills read-only email and mobile fields from the user model, shows the proxy-card
 * field for only one code, and wires up the submit button. Each state change shows loading,
 * reports an error after hiding loading, or on success opens the request-sent screen with this
 * screen's title.
 */
package com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.ContextWrapper2
import app.ui.binding.FragmentMobileAccessTroubleRegisteringBinding
import com.dalteza.fusionapplication.utility.appComponent
import com.dalteza.fusionapplication.utility.checkNetwork
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber
import app.network.Resource

/**
 * Hilt generates the Hilt_ base class, which extends the CbreFragment class named in the
 * annotation.
 */
@AndroidEntryPoint(com.dalteza.fusionapplication.common.base.CbreFragment::class)
class MobileAccessTroubleRegisteringFragment :
    Hilt_MobileAccessTroubleRegisteringFragment(R.layout.fragment_mobile_access_trouble_registering) {

    companion object {

        // Message formatters keyed by error code
        private val FORMATTERS: Map<String, TroubleFormatter> = mapOf(
            "requestProxyAccess" to TroubleFormatter.ProxyTroubleFormatter()
        )

        /**
         * Every argument defaults to null. Only "requestProxyAccess" has an entry in FORMATTERS,
         * so any other code, or no code, sends the comment text unformatted.
         */
        fun newInstance(
            errorCode: String? = null,
            errorMessage: String? = null,
            title: String? = null
        ): MobileAccessTroubleRegisteringFragment {
            val fragment = MobileAccessTroubleRegisteringFragment()
            fragment.arguments = bundleOf(
                "error_code" to errorCode,
                "error_message" to errorMessage,
                "title" to title
            )
            return fragment
        }

    }

    private val binding: FragmentMobileAccessTroubleRegisteringBinding by viewBinding(FragmentMobileAccessTroubleRegisteringBinding::bind)

    val viewModel by viewModels<MobileAccessTroubleRegisteringViewModel>()

    private var errorCode: String? = null
    private var errorMessage: String? = null
    private var screenTitle: String? = null
    private var formatter: TroubleFormatter? = null

    /**
     * Three states are handled: Success, Loading and Error. An Error without an exception passes
     * null, so loading is hidden and nothing is shown.
     */
    private fun handleState(resource: Resource<Unit>) {
        when (resource) {
            is Resource.Success -> handleData()
            is Resource.Loading -> showLoading()
            is Resource.Error -> handleError(resource.exception?.localizedMessage)
        }
    }

    private fun handleData() {
        hideLoading()
        MobileAccessRequestSentFragment.newInstance(screenTitle).display(requireActivity(), false)
    }

    private fun handleError(message: String?) {
        hideLoading()
        message?.let { Timber.d(it) }
        message?.let { showError(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment, not the view lifecycle, is the owner here. Delivery starts only once the
        // fragment is started, which is after the argument fields below are set.
        viewModel.requestState.observe(this, ::handleState)
        errorCode = arguments?.getString("error_code")
        errorMessage = arguments?.getString("error_message")
        // A null error code finds no formatter.
        formatter = FORMATTERS[errorCode]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )
        // This value is kept in a field because handleData reuses it for the request-sent screen.
        screenTitle = arguments?.getString("title")
        screenTitle?.let {
            cbreToolbar.setTitle(it)
        }
        val userModel = ContextWrapper2.getInstance().getContext().appComponent.userModel()
        binding.companyEmail.enableInput = false
        binding.companyEmail.text = userModel.emailAddress
        binding.mobileNumber.enableInput = false
        binding.mobileNumber.text = userModel.mobileNumber
        // When the field is hidden, its text is still sent below as badgeNumber.
        binding.proxyCardField.isVisible = errorCode == "requestProxyAccess"
        binding.commentField.label = getStringFromResourceWrapper(R.string.mobile_access_comments)
        binding.btnSubmitDetails.setOnClickListener {
            requireContext().checkNetwork {
                // With the proxy formatter, the comment is HTML-escaped and placed in the
                // proxy_formatter string together with the name, email and mobile number. Without
                // a formatter, the raw comment becomes the message.
                val formattedMessage = formatter?.format(
                    userName = userModel.name,
                    emailAddress = binding.companyEmail.text,
                    mobileNumber = binding.mobileNumber.text,
                    message = binding.commentField.getText()
                ) ?: binding.commentField.getText()
                viewModel.submitRequest(
                    message = formattedMessage,
                    errorCode = errorCode,
                    errorMessage = errorMessage,
                    badgeNumber = binding.proxyCardField.text
                )
            }
        }
    }
}
