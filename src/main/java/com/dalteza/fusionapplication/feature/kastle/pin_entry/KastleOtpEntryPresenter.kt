/*
 * Holds the state and decisions behind the one-time-code screen: the last typed code, the chosen
 * PIN flow and the attached view. initPinFlow must run before submitOtp or onOtpVerified, since it
 * alone sets the lateinit flow. On submit, registration calls KastleUtils.registerUserWithPin2 and
 * handles the reply inline. Reset goes through the interactor, whose results return via onError
 * and onOtpVerified because the presenter registers as its listener at construction. Every view
 * call is null-safe, so results arriving while no view is attached are dropped.
 */
package com.dalteza.fusionapplication.feature.kastle.pin_entry

import android.content.Context
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.BasePresenter
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper
import com.dalteza.fusionapplication.feature.kastle.KastleUserModel
import com.dalteza.fusionapplication.feature.kastle.KastleUtils
import com.dalteza.fusionapplication.utility.AppUtils2

class KastleOtpEntryPresenter(private val context: Context, private val interactor: KastleOtpInteractor) : BasePresenter(), KastleOtpInteractor.OtpInteractorListener {
    private var sessionManager = SharedPrefWrapper(context)
    private var view: KastleOtpEntryView? = null
    /**
     * Set only by onOtpChanged while a view is attached; submitOtp reads it, so it must have been
     * assigned first.
     */
    private lateinit var oneTimePin: String
    private lateinit var pinFlow: KastleUtils.PinFlow

    /**
     * Registering here ensures interactor results reach this presenter from the first call onward.
     */
    init {
        interactor.setListener(this)
    }

    interface KastleOtpEntryView : BasePresenter.BaseView {
        fun clearKastleError()
        fun displayKastleError(error : String)
        fun enableContinueButton(enable : Boolean)
        fun enableDeviceRegistrationNote(enable : Boolean)
        fun navigateToNewPinEntryScreen(userModel : KastleUserModel?, pinFlow: KastleUtils.PinFlow)
        fun setButtonText(value: String)
        fun setPinVerificationDescription(value: String)
        fun showCancelButton()
        fun hideKeyboard()
    }

    fun attachView(view: KastleOtpEntryView?) {
        this.view = view
    }

    /**
     * An empty string removes any error card. The button is enabled only for non-blank
     * six-character input: "12345" gives false and "123456" gives true.
     */
    fun onOtpChanged(otp: String) {
        if(otp == "")
            view?.clearKastleError()

        // The code is stored only inside this block, so edits made while no view is attached are
        // not recorded.
        view?.run {
            oneTimePin = otp
            enableContinueButton(AppUtils2.isNotBlank(otp) && otp.length == 6)
        }
    }

    fun initPinFlow(pinFlow: KastleUtils.PinFlow) {
        this.pinFlow = pinFlow
        val resources = context.resources
        when(pinFlow) {
            // Registration keeps the layout's default text and buttons.
            KastleUtils.PinFlow.REGISTRATION_PINFLOW -> {

            }
            KastleUtils.PinFlow.RESET_PINFLOW -> {
                view?.run {
                    setPinVerificationDescription(resources.getString(R.string.kastle_reset_pin_otp_description))
                    enableDeviceRegistrationNote(false)
                    setButtonText(resources.getString(R.string.kastle_confirm))
                    showCancelButton()
                }
            }
        }
    }

    /**
     * Loading is shown before either branch, and each reply path hides it again.
     */
    fun submitOtp() {
        view?.hideKeyboard()
        view?.showLoading()
        when(pinFlow) {
            KastleUtils.PinFlow.REGISTRATION_PINFLOW -> {
                KastleUtils.registerUserWithPin2(oneTimePin) { isSuccess, errorDesc, jsonObject ->
                    if (isSuccess == 0 ) {
                        jsonObject?.let { sessionManager.setKastleUserModel(KastleUserModel(it.firstName, it.lastName, it.profileImageUrl, null)) }
                        view?.hideLoading()
                        view?.navigateToNewPinEntryScreen(jsonObject, pinFlow)
                    } else {
                        view?.hideLoading()
                        view?.displayKastleError(errorDesc)
                    }
                }
            }
            KastleUtils.PinFlow.RESET_PINFLOW -> {
                // Completion arrives asynchronously through onError or onOtpVerified rather than
                // here.
                interactor.verifyOtp(oneTimePin)
            }
        }
    }

    override fun onError(errorMessage: String) {
        view?.hideLoading()
        view?.displayKastleError(errorMessage)
    }

    override fun onOtpVerified(isVerified : Boolean) {
        view?.hideLoading()
        // A false result only hides loading and shows no error, so the user stays on this screen.
        if (!isVerified) return
        // Recording the OTP-verified state before navigating lets later reset steps see that this
        // step finished.
        sessionManager.setResetPinState(KastleUtils.ResetPinState.RESETPIN_OTP_VERIFIED)
        view?.navigateToNewPinEntryScreen(sessionManager.getKastleUserModel(), pinFlow)
    }

    companion object
}
