package com.dalteza.fusionapplication.feature.kastle.new_pin

import android.content.Context
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.BasePresenter
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper
import com.dalteza.fusionapplication.feature.kastle.KastleUserModel
import com.dalteza.fusionapplication.feature.kastle.KastleUtils
import com.dalteza.fusionapplication.feature.kastle.KastleUtils.PinFlow

/**
 * Tracks the two PIN entries, decides when they match and are valid, and on register saves the
 * first pin into the user model and the store, then navigates by flow. View calls are null-safe,
 * so events with no attached view update state but nothing on screen. setPinFlow must run before
 * onRegisterClicked.
 */
class KastleNewPinPresenter(private val userModel: KastleUserModel, private val context: Context) : BasePresenter() {
    interface KastleNewPinView : BasePresenter.BaseView {
        fun displayPinMismatchError(show: Boolean)
        fun enableRegisterButton(enabled: Boolean)
        fun navigateToSuccessScreen()
        fun navigateToKastlePresenceScreen()
        fun setScreenTitle(title: String)
        fun setScreenDescription(description: String)
        fun setButtonText(text: String)
    }

    private var view: KastleNewPinView? = null
    private var firstPin: String? = null
    private var secondPin: String? = null
    private val pinStore : SharedPrefWrapper = SharedPrefWrapper(context)
    private lateinit var pinFlow: PinFlow


    /**
     * A pin must pass KastleUtils.isValidPin and also parse as an Int; text with non-digits or
     * digits beyond Int range throws NumberFormatException and gives false.
     */
    private fun isNumericPin(pin: String): Boolean {
        return KastleUtils.isValidPin(pin) && try {
            pin.toInt().let { true }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            false
        }
    }

    fun onFirstPinChanged(pin: String) {
        firstPin = pin
        // Nothing updates until the second field has been edited; this path can hide the mismatch
        // message but never shows it.
        if (secondPin != null) {
            view?.enableRegisterButton(isNumericPin(pin) && firstPin == secondPin)
            if (firstPin == secondPin) view?.displayPinMismatchError(false)
        }
    }

    fun onSecondPinChanged(pin: String) {
        secondPin = pin
        if (firstPin != null) {
            // Checking only the edited pin is enough, since equality is also required. Example:
            // "1234" and "1234" enable; changing the second to "1235" disables and shows the
            // mismatch.
            view?.enableRegisterButton(isNumericPin(pin) && firstPin == secondPin)
            // The mismatch message is shown only on edits to the second field.
            view?.displayPinMismatchError(firstPin != secondPin)
        }
    }

    fun onRegisterClicked() {
        view?.showLoading()
        // enableRegisterButton(true) is reached only after both fields were edited to equal
        // values, so firstPin is set by then.
        userModel.setPin(firstPin!!)
        pinStore.saveKastleUserModel(userModel)
        view?.hideLoading()
        // Flows other than registration and reset save the pin without navigating.
        when(pinFlow) {
            PinFlow.REGISTRATION_PINFLOW ->
                view?.navigateToSuccessScreen()

            PinFlow.RESET_PINFLOW -> {
                pinStore.saveResetPinState(KastleUtils.ResetPinState.RESETPIN_DONE)
                view?.navigateToKastlePresenceScreen()
            }

            else -> {

            }
        }
    }

    fun attachView(view: KastleNewPinView?) {
        this.view = view
    }

    fun setPinFlow(flow: PinFlow) {
        pinFlow = flow

        // Only the reset flow replaces the title, description and button texts; they reach the
        // screen only if a view is attached at this point.
        val resources = context.resources
        when (flow) {
            PinFlow.RESET_PINFLOW -> {
                view?.setScreenTitle(resources.getString(R.string.kastle_set_your_new_pin))
                view?.setScreenDescription(resources.getString(R.string.kastle_set_new_pin_description))
                view?.setButtonText(resources.getString(R.string.kastle_set_new_pin))
            }
            else -> {
            }
        }
    }
}
