/*
 * Screen for entering a four-character PIN or invitation code and sending it to the view model for
 * verification. The view model's state LiveData drives the UI. Loading shows a spinner. Success
 * opens the proxy cards screen. Failure shows either an inline invalid-PIN card or a modal error
 * dialog. On each resume, an empty field is pre-filled from the invitation code argument, or else,
 * after a short delay, from a four-character clipboard entry.
 */
package com.dalteza.fusionapplication.feature.proxy.authentication

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.common.base.BaseFragment
import app.ui.binding.FragmentMobileAccessPinEntryBinding
import com.dalteza.fusionapplication.feature.proxy.ProxyManager
import com.dalteza.fusionapplication.feature.proxy.cards.ProxyCardsFragment
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import app.format.hideKeyboard
import app.network.Resource
import timber.log.Timber
import java.util.regex.Pattern

@AndroidEntryPoint(BaseFragment::class)
class ProxyAuthenticationFragment : Hilt_ProxyAuthenticationFragment(R.layout.fragment_mobile_access_pin_entry) {

    private val viewModel: ProxyAuthenticationViewModel by viewModels()
    private val binding: FragmentMobileAccessPinEntryBinding by viewBinding(FragmentMobileAccessPinEntryBinding::bind)

    /**
     * Only ProxyManager.InvalidPin shows the inline card with its message. Any other non-null
     * throwable opens a MOBILE_ACCESS_ERROR modal. A null throwable just hides the loading
     * indicator and the card.
     */
    private fun handleError(throwable: Throwable?) {
        hideLoading()
        Timber.e(throwable)

        // The visibility is derived from the type check, so a card left over from an earlier
        // invalid attempt is hidden when a different error arrives.
        binding.invalidPinCard.isVisible = throwable is ProxyManager.InvalidPin

        if (throwable is ProxyManager.InvalidPin) {
            binding.errorText.text = getStringFromResourceWrapper(R.string.mobile_access_unlock_pin_error)
        } else if (throwable != null) {
            CbreModalDialog.newInstance(
                    CbreModalDialog.DisplayMode.MOBILE_ACCESS_ERROR,
                    PinErrorListener(throwable, this)
            ).show(parentFragmentManager, null)
        }
    }

    private fun handleState(state: Resource<Unit>) {
        when (state) {
            is Resource.Success -> handleSuccess()
            is Resource.Error -> handleError(state.throwable)
            is Resource.Loading -> showLoading()
        }
    }

    /**
     * Hiding the card first means a stale error message does not remain if the user comes back to
     * this screen.
     */
    private fun handleSuccess() {
        hideLoading()
        binding.invalidPinCard.isVisible = false
        ProxyCardsFragment.newInstance().display(activity, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment itself is the lifecycle owner here. LiveData delivers only once the
        // fragment is at least STARTED, which comes after onViewCreated, so the handlers can touch
        // the binding.
        viewModel.state.observe(this, ::handleState)
    }

    override fun onResume() {
        super.onResume()
        binding.apply {
            // Pre-filling happens only when the field is blank, so text the user typed, or an
            // earlier pre-fill, is not overwritten on later resumes.
            if (pinEntry.text.toString().isBlank()) {
                val invitationCode = arguments?.getString(INVITATION_CODE)
                if (invitationCode.isNullOrBlank()) {
                    pinEntry.requestFocus()
                    // Offer a four-character code from the clipboard once the screen has settled
                    Handler().postDelayed({
                        // The delayed callback can run after the activity has gone, so it returns
                        // early in that case.
                        if (activity?.isDestroyed == true) return@postDelayed

                        val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                        val clip = clipboard?.primaryClip
                        if (clip != null && clip.itemCount > 0) {
                            val item = clip.getItemAt(0).coerceToText(context)
                            // Pattern.matches must match the whole text. "\w{4}" therefore accepts
                            // exactly four letters, digits or underscores, the same length as the
                            // input filter. For example, "AB12" is filled in, while "AB123" or
                            // "AB-1" is ignored.
                            if (Pattern.matches("\\w{4}", item)) {
                                pinEntry.setText(item)
                                // Puts the cursor after the pasted code.
                                pinEntry.setSelection(item.length)
                            }
                        }
                    }, 100)
                } else {
                    pinEntry.setText(invitationCode)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(Color.WHITE)

        binding.apply {
            pinText.text = getStringFromResourceWrapper(R.string.proxy_pin_verification_description)
            pinEntry.hint = getStringFromResourceWrapper(R.string.proxy_pin_hint)
            // Appending with += keeps any filters the field already has instead of replacing them.
            pinEntry.filters += InputFilter.LengthFilter(4)
            pinEntry.addTextChangedListener(PinTextWatcher(this))
            continueButton.setOnClickListener {
                continueButton.hideKeyboard()
                // The result comes back asynchronously through viewModel.state and handleState.
                viewModel.verifyPin(pinEntry.text.toString())
            }
        }
    }

    companion object {
        /**
         * A null code is stored as-is; onResume treats null or blank as "no invitation" and falls
         * back to the clipboard.
         */
        fun newInstance(invitationCode: String? = null) = ProxyAuthenticationFragment().apply {
            arguments = bundleOf(INVITATION_CODE to invitationCode)
        }

        private const val INVITATION_CODE = "invitation_code"
    }
}
