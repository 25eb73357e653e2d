/*
 * Lets the user type or paste a 16-character invitation code, shown as four dash-separated groups
 * of four, and submit it for registration. Input filters and two text watchers shape the field:
 * the first watcher records whether the change is a deletion, and the second inserts dashes,
 * clears errors and enables the button only at 19 characters on a device with a secure lock
 * screen. The view model reports progress as Resource values on resultLiveData. Success moves on
 * to the credentials screen, and errors show a dialog or an inline warning. A separate prompt
 * stream opens a second-factor dialog whose choice goes back to the view model.
 */
package com.dalteza.fusionapplication.feature.gallagher.registration

import android.app.KeyguardManager
import android.app.admin.DevicePolicyManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.format.startActivitySimple
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreFragment
import app.ui.binding.FragmentGallagherRegisterBinding
import com.dalteza.fusionapplication.feature.gallagher.credentials.GallagherCredentialsFragment
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringFragment
import com.dalteza.fusionapplication.utility.showTitledMessage
import com.gallagher.security.mobileaccess.SecondFactorAuthenticationType
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import java.util.Locale
import app.network.Resource
import app.ui.text.TextWatcherAdapter
import timber.log.Timber

class GallagherRegistrationFragment : CbreFragment(R.layout.fragment_gallagher_register) {
    lateinit var viewModel: GallagherRegistrationViewModel
    private val binding by viewBinding(FragmentGallagherRegisterBinding::bind)
    /**
     * Written by the first watcher's beforeTextChanged and read by the second watcher's
     * afterTextChanged for the same edit, so the two listeners must stay in this order.
     */
    private var backSpacing = false
    private var screenTitle: String? = null
    /**
     * Refreshed on every onResume and read by the text watcher, so returning from the lock-screen
     * settings can enable registration.
     */
    private var keyguardSecure = false
    /**
     * Holds the code from the most recent registration error and is null until one occurs; it is
     * handed to the trouble-registering screen.
     */
    private var errorCode: String? = null

    companion object {
        /**
         * The invitation code passed as iq is read once in onResume and then removed from the
         * arguments.
         */
        fun create(title: String?, iq: String? = null): GallagherRegistrationFragment {
            val fragment = GallagherRegistrationFragment()
            fragment.arguments = bundleOf(
                "title" to title,
                "invitation_code" to iq
            )
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(
            this,
            GallagherRegistrationViewModelFactory(resourceWrapper)
        ).get(GallagherRegistrationViewModel::class.java)
        // Observers are registered against the fragment itself in onCreate, so they are set up
        // once for each fragment instance.
        viewModel.resultLiveData.observe(this) { handleState(it) }
        viewModel.selectionPromptLiveData.observe(this) {
            hideLoading()
            SecondFactorDialog.create()
                .also { dialog ->
                    dialog.show(parentFragmentManager, null)
                    // The listener is attached after show. FINGERPRINT maps to FINGERPRINT and
                    // PASSCODE maps to PIN, while any other choice only closes the dialog.
                    dialog.secondFactorListener = SecondFactorDialog.SecondFactorListener { choice ->
                        when (choice) {
                            SecondFactorDialog.SecondFactorChoice.FINGERPRINT ->
                                viewModel.selectSecondFactor(SecondFactorAuthenticationType.FINGERPRINT)
                            SecondFactorDialog.SecondFactorChoice.PASSCODE ->
                                viewModel.selectSecondFactor(SecondFactorAuthenticationType.PIN)
                            else -> {}
                        }
                        dialog.dismiss()
                    }
                }
        }
    }

    override fun onResume() {
        super.onResume()
        hideLoading()
        val keyguard = context?.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager

        // A missing keyguard service is treated the same as a lock screen that is not secure.
        keyguardSecure = keyguard != null && keyguard.isKeyguardSecure

        if (keyguardSecure) {
            binding.lockScreenWarning.isGone = true
            binding.etPinEntry.isEnabled = true
        } else {
            binding.lockScreenWarning.isVisible = true
            // Only this branch forces the button off; in the secure branch its state is left to
            // the text watcher's length check.
            binding.registerAccessButton.isEnabled = false
            binding.etPinEntry.isEnabled = false
        }
        // The field is prefilled only while it is blank, so text the user has already typed
        // survives a pause and resume.
        if (binding.etPinEntry.text.toString().isNullOrBlank()) {
            val iq = arguments?.getString("invitation_code")
            // Removing the code means later resumes do not fill it in again.
            arguments?.remove("invitation_code")
            if (iq != null) {
                if (iq.matches(Regex("\\w{4}-\\w{4}-\\w{4}-\\w{4}"))) {
                    binding.etPinEntry.setText(iq)
                } else {
                    // A code that is not already in the full format is fed in one character at a
                    // time, so each step passes through the filters and the dash watcher. For
                    // example, "ABCDEFGH" becomes "ABCD-EFGH".
                    for (char in iq) {
                        binding.etPinEntry.setText("${binding.etPinEntry.text}${char}")
                    }
                }
            } else {
                binding.etPinEntry.requestFocus()
                val pinEntry = binding.etPinEntry
                // Paste an invitation code from the clipboard if it has the expected format
                Handler().postDelayed({
                    if (activity?.isDestroyed == true) return@postDelayed
                    val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                    val clipText = clipboard?.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(context)

                    if (clipText?.matches(Regex("\\w{4}-\\w{4}-\\w{4}-\\w{4}")) == true) {
                        pinEntry.setText(clipText)
                        pinEntry.setSelection(clipText.length)
                    }
                }, 100)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )
        screenTitle = arguments?.getString("title")

        screenTitle?.let { binding.toolbar.setTitle(it) }

        // Presets the warning text; showTextError replaces it with the specific error message.
        binding.warningLabelView.setLabel(getStringFromResourceWrapper(R.string.gallagher_invalid_invitation))

        binding.openSettings.setOnClickListener {
            // Opens the system screen for setting a lock; onResume checks the keyguard again when
            // the user comes back.
            val intent = Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD)
            intent.startActivitySimple(requireContext())
        }

        binding.etPinEntry.addTextChangedListener(object : TextWatcherAdapter() {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                super.beforeTextChanged(s, start, count, after)
                // A change that adds no more characters than it removes counts as a deletion
                backSpacing = (after + start) <= (start + count)
            }
        })

        // The accent colour is applied only when the configuration provides one.
        cbreConfig.colors().accentColor?.toInt()?.let {
            binding.phoneExplanation.setTextColor(it)
            binding.openSettings.setTextColor(it)
        }

        // Characters other than letters, digits and dashes are dropped from each insertion. The
        // 19-character cap fits 16 code characters plus 3 dashes.
        binding.etPinEntry.filters = arrayOf(
            InputFilter { source, _, _, _, _, _ ->
                source.filter { it.isLetterOrDigit() || it == '-' }.toString()
            },
            InputFilter.LengthFilter(19)
        )

        binding.etPinEntry.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                val ss = s.toString()
                // Deleting while an error is shown empties the whole field, not just one
                // character.
                if (backSpacing && binding.warningLabelView.isVisible) {
                    hideTextError()
                    backSpacing = false
                    binding.etPinEntry.setText("", TextView.BufferType.EDITABLE)
                    return
                }
                // Insert a dash after each group of four characters
                if (!backSpacing) {
                    // The lengths 4, 9 and 14 end the first three groups: "ABCD" becomes "ABCD-"
                    // with the cursor at 5. The setText call re-enters this watcher at length 5,
                    // where nothing is added. Deletions skip this step so a dash can be removed.
                    if (ss.length == 4 || ss.length == 9 || ss.length == 14) {
                        binding.etPinEntry.setText("$ss-", TextView.BufferType.EDITABLE)
                        binding.etPinEntry.setSelection(ss.length + 1)
                    }
                }
                // Both the full 19-character length and a secure lock screen are needed to enable
                // the button.
                binding.registerAccessButton.isEnabled =
                    ss.length == 19 && keyguardSecure
                if (binding.warningLabelView.isVisible) {
                    hideTextError()
                }
            }
        })

        binding.registerAccessButton.setOnClickListener {
            // Locale.ROOT keeps the uppercasing the same whatever the device locale is.
            val invitationCode = binding.etPinEntry.text.toString().uppercase(
                Locale.ROOT
            )
            viewModel.register(invitationCode)
        }

        binding.troubleRegisteringButton.setOnClickListener {
            val fragment = MobileAccessTroubleRegisteringFragment.newInstance(
                errorCode
            )
            fragment.display(requireActivity())
        }
    }

    /**
     * Loading shows the spinner, which stays until success, an error, a second-factor prompt or
     * the next onResume hides it.
     */
    private fun handleState(it: Resource<Unit>) =
        when (it) {
            is Resource.Success -> handleSuccess()
            is Resource.Loading -> showLoading()
            is Resource.Error -> handleError(it.exception)
        }

    private fun handleSuccess() {
        hideLoading()
        hideTextError()
        // Clearing the code leaves the field blank, so a later onResume on this screen prefills it
        // again.
        binding.etPinEntry.text?.clear()
        GallagherCredentialsFragment.newInstance(screenTitle).display(requireActivity(), false)
    }

    private fun handleError(throwable: Throwable?) {
        hideLoading()
        Timber.e(throwable)
        // GenericError clears any inline warning and shows a titled dialog, while InvitationError
        // marks the field itself. Any other throwable is only logged.
        when (throwable) {
            is GallagherRegistrationViewModel.GallagherRegistrationError.GenericError -> {
                errorCode = throwable.errorCode
                hideTextError()
                showTitledMessage(
                    requireContext(),
                    getStringFromResourceWrapper(
                        throwable.messageRes
                    ),
                    getStringFromResourceWrapper(
                        throwable.titleRes
                    )
                )
            }
            is GallagherRegistrationViewModel.GallagherRegistrationError.InvitationError -> {
                errorCode = throwable.errorCode
                showTextError(getStringFromResourceWrapper(throwable.messageRes))
            }
        }
    }


    /**
     * Restores the normal field background and text colour, undoing showTextError.
     */
    private fun hideTextError() {
        binding.warningLabelView.isGone = true
        binding.etPinEntry.background = ContextCompat.getDrawable(binding.etPinEntry.context, R.drawable.bg_custom_field_input)
        binding.etPinEntry.setTextColor(ContextCompat.getColor(binding.etPinEntry.context, R.color.text_color))
    }

    /**
     * Sets the warning text before showing the label, and turns the field red with the error
     * background.
     */
    private fun showTextError(error: String) {
        binding.warningLabelView.setLabel(error)
        binding.warningLabelView.isVisible = true
        binding.etPinEntry.background =
            ContextCompat.getDrawable(binding.etPinEntry.context, R.drawable.bg_custom_field_error)
        binding.etPinEntry.setTextColor(ContextCompat.getColor(binding.etPinEntry.context, R.color.error_text))
    }
}
