/*
 * Shows a QR code for the user in a modal screen and blocks screenshots while that screen's view
 * exists. onCreate subscribes to the view model's state, and onViewCreated sets the optional
 * title, starts a load behind a network check, wires the refresh button and sets FLAG_SECURE on
 * the activity window. handleState routes each Resource: Loading swaps the QR image for a spinner,
 * Success renders the payload and help controls, and Error either opens the request-access screen
 * or shows a message. onDestroyView clears the screenshot flag and drops the binding.
 */
package com.dalteza.fusionapplication.feature.qrdisplay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.feature.mobileaccess.requestaccess.MobileAccessRequestAccessFragment
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringFragment
import com.dalteza.fusionapplication.utility.UiHelper
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import dagger.hilt.android.AndroidEntryPoint
import data.QrDisplayData
import app.ui.binding.QrDisplayBinding
import app.format.setTextOrGone
import app.network.Resource
import qr.QRCodeBuilder
import timber.log.Timber

@AndroidEntryPoint(ModalFragment::class)
class QrDisplayFragment : Hilt_QrDisplayFragment() {

    private fun handleData(data: QrDisplayData) {
        // The code is drawn square, with the same pixel size for width and height, derived from
        // 250dp on the current screen.
        val size = UiHelper.dpToPx(250f, requireContext()).toInt()
        // Error correction level H and a margin hint of "1" are applied before build() turns the
        // builder into the bitmap set on qrCodeView.
        val codeBuilder = QRCodeBuilder.of(data.qrPayload).setSize(size, size)
            .setErrorCorrection(ErrorCorrectionLevel.H).setHint(EncodeHintType.MARGIN, "1")

        binding.apply {
            qrCodeView.setImageBitmap(codeBuilder.build())
            qrCodeView.visibility = View.VISIBLE
            loadingView.visibility = View.GONE
            refreshBtn.visibility = if (data.canRefresh) View.VISIBLE else View.GONE
            contactButton.visibility = if (data.canContact) View.VISIBLE else View.GONE
            // The divider and the help heading show whenever at least one help action is shown;
            // for example canRefresh=false and canContact=true shows both, and both false hides
            // both.
            divider.visibility = if (data.canRefresh || data.canContact) {
                View.VISIBLE
            } else {
                View.GONE
            }
            helpHeadingLabel.visibility = if (data.canRefresh || data.canContact) {
                View.VISIBLE
            } else {
                View.GONE
            }

            headingLabel.setTextOrGone(data.heading)
            subheadingLabel.setTextOrGone(data.subheading)

            // The registrationId is passed as the error code to the support screen, with the
            // contact-support string as its title.
            contactButton.setOnClickListener {
                MobileAccessTroubleRegisteringFragment.newInstance(
                    errorCode = data.registrationId,
                    title = getStringFromResourceWrapper(R.string.mobile_access_contact_support)
                ).display(requireActivity())
            }
        }
    }

    private fun handleError(e: Throwable?) {
        Timber.e(e)

        // An access denial goes to the request-access screen with its code, instead of the generic
        // error path.
        if (e is QrDisplayViewModel.BuildingAccessDenied) {
            MobileAccessRequestAccessFragment.newInstance(e.code).display(requireActivity(), false)
        } else {
            // The exception may be null, and then a null message is passed to showError.
            showError(e?.localizedMessage)
        }
    }

    private fun handleState(state: Resource<QrDisplayData>) {
        when (state) {
            is Resource.Success -> handleData(state.data)
            is Resource.Loading -> {
                // Only Success reverses this, making the QR visible and hiding the spinner.
                binding.qrCodeView.visibility = View.GONE
                binding.loadingView.visibility = View.VISIBLE
            }
            is Resource.Error -> handleError(state.exception)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer uses the fragment itself as lifecycle owner, so it spans view recreation,
        // while its handlers use binding, which is only valid between onCreateView and
        // onDestroyView.
        viewModel.state().observe(this) { handleState(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = QrDisplayBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // allow screenshots again
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // After this, the binding getter throws until onCreateView inflates again.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is optional; the toolbar keeps its default when the argument is absent.
        arguments?.getString("title")?.let {
            cbreToolbar.setTitle(it)
        }

        UiHelper.checkNetwork(requireContext()) {
            viewModel.load()
        }

        binding.refreshBtn.setOnClickListener {
            UiHelper.checkNetwork(requireContext()) {
                // Refresh passes true to the view model, while the first load uses load() instead.
                viewModel.refresh(true)
            }
        }

        // prevent screenshots
        requireActivity().window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    /**
     * Nullable backing field, so the view can be released when it is destroyed while the fragment
     * lives on.
     */
    private var _binding: QrDisplayBinding? = null
    private val binding: QrDisplayBinding
        get() = _binding!!

    private val viewModel: QrDisplayViewModel by viewModels()

    companion object {
        @JvmStatic
        fun newInstance(title: String): QrDisplayFragment {
            return QrDisplayFragment().apply {
                arguments = bundleOf(
                    "title" to title
                )
            }
        }
    }
}
