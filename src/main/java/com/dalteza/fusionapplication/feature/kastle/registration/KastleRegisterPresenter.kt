/*
 * Runs the first registration screen. It pre-fills the user's e-mail, enables Continue only for a
 * well-formed address, then asks Kastle to validate that address. The result code decides the next
 * step: 0 moves on to PIN entry, a recoverable code shows Kastle's message, and any other code
 * goes to the trouble-registering path.
 */
package com.dalteza.fusionapplication.feature.kastle.registration

import android.util.Patterns
import com.dalteza.fusionapplication.common.base.BasePresenter
import com.dalteza.fusionapplication.data.model.UserModel
import com.dalteza.fusionapplication.data.repository.KastleRepository
import com.dalteza.fusionapplication.feature.kastle.KastleUtils

/**
 * Validates the company e-mail with Kastle, which sends the one-time PIN to it.
 */
class KastleRegisterPresenter(
    private val userDetails: UserModel?,
    private val kastleRepository: KastleRepository
) : BasePresenter() {

    interface KastleRegisterView : BasePresenter.BaseView {
        fun enableContinueButton(enabled: Boolean)
        fun navigateToPinEntryFragment()
        fun setEmailId(emailId: String)
        fun showKastleError(error: String)
        fun troubleRegistering(errCode: String)
    }

    private var view: KastleRegisterView? = null
    /**
     * This stays empty until `onEmailChanged` runs. The stored value is always trimmed.
     */
    private var email = ""

    fun attachView(view: KastleRegisterView?) {
        this.view = view
    }

    fun onViewReady() {
        // Blank or missing addresses are skipped, so the field keeps whatever it already shows.
        userDetails?.emailAddress?.takeIf { it.isNotBlank() }?.let { view?.setEmailId(it) }
    }

    fun onEmailChanged(email: String) {
        this.email = email.trim()
        view?.enableContinueButton(Patterns.EMAIL_ADDRESS.matcher(this.email).matches())
    }

    fun onContinueClicked() {
        view?.showLoading()
        KastleUtils.validateUser2(email) { code, message ->
            view?.hideLoading()
            // The order matters. Success is tested before the recoverable check, and every other
            // code falls to `troubleRegistering`. For example, code 12 is passed on as "12" when
            // it is not recoverable.
            when {
                code == 0 -> view?.navigateToPinEntryFragment()
                KastleUtils.isRecoverableErrorCode(code) -> view?.showKastleError(message)
                else -> view?.troubleRegistering(code.toString())
            }
        }
    }

    /**
     * This skips validation, for a user who already received the one-time PIN.
     */
    fun onAlreadyHavePinClicked() {
        view?.navigateToPinEntryFragment()
    }
}
