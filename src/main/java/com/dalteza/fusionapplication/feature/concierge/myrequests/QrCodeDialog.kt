/*
 * Loads a QR code image URL from the fragment arguments into the dialog's image view with Picasso,
 * and closes on the close button. newInstance puts the URL in the arguments, so it survives the
 * dialog being recreated.
 */
package com.dalteza.fusionapplication.feature.concierge.myrequests

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.ui.binding.DialogConciergeQrBinding
import com.castellana200.castellana200.R
import com.squareup.picasso.Picasso

/** Shows a request's QR code (an image the backend serves) for staff to scan. */
class QrCodeDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogConciergeQrBinding.bind(inflater.inflate(R.layout.dialog_concierge_qr, container, false))
        // A missing or blank value skips the load and leaves the image view as the layout defines
        // it.
        arguments?.getString(KEY_QR_CODE)?.takeIf { it.isNotBlank() }?.let {
            Picasso.get().load(it).into(binding.qrCodeView)
        }
        binding.closeBtn.setOnClickListener { dismiss() }
        return binding.root
    }

    companion object {
        private const val KEY_QR_CODE = "qr_code"

        fun newInstance(qrCode: String) = QrCodeDialog().apply { arguments = bundleOf(KEY_QR_CODE to qrCode) }
    }
}
