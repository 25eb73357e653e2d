package com.dalteza.fusionapplication.feature.proxy.authentication

import android.text.Editable
import androidx.core.view.isVisible
import app.ui.text.TextWatcherAdapter
import com.dalteza.fusionapplication.common.CbreModalDialog
import app.ui.binding.FragmentMobileAccessPinEntryBinding
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringFragment

/**
 * Continue is enabled once the four-character PIN is complete; any edit clears the invalid-PIN card.
 */
class PinTextWatcher(private val binding: FragmentMobileAccessPinEntryBinding) : TextWatcherAdapter() {
    override fun afterTextChanged(s: Editable?) {
        binding.invalidPinCard.isVisible = false
        binding.continueButton.isEnabled = s?.length == 4
    }
}

/**
 * The error modal's secondary action opens the support form with the error that was shown.
 */
class PinErrorListener(
    private val throwable: Throwable,
    private val fragment: ProxyAuthenticationFragment
) : CbreModalDialog.ModalListener {
    override fun onSecondary() {
        MobileAccessTroubleRegisteringFragment.newInstance(
            errorCode = "requestProxyAccess",
            errorMessage = throwable.localizedMessage
        ).display(fragment.requireActivity())
    }
}
