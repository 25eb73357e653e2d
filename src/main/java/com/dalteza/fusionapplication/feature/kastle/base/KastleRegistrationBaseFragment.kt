package com.dalteza.fusionapplication.feature.kastle.base

import androidx.annotation.LayoutRes
import app.format.hideKeyboard
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.feature.kastle.KastleUtils
import com.dalteza.fusionapplication.feature.kastle.KastleUtils.PinFlow
import com.dalteza.fusionapplication.feature.kastle.base.incomplete_alert.KastleRegistrationCancelAlert

/**
 * Shared by the registration and reset screens: the current PIN flow, the keyboard, and the alert
 * that lets the user leave an unfinished registration (which clears it).
 */
abstract class KastleRegistrationBaseFragment(@LayoutRes layoutId: Int) : CbreFragment(layoutId),
    KastleRegistrationCancelAlert.DialogListener {

    protected var pinFlow: PinFlow? = null
        @JvmName("assignPinFlow") set

    fun setPinFlow(flow: PinFlow?) {
        pinFlow = flow
    }

    fun hideKeyboard() {
        activity?.currentFocus?.hideKeyboard()
    }

    fun showIncompleteRegistrationAlert() {
        val alert = KastleRegistrationCancelAlert(pinFlow ?: PinFlow.REGISTRATION_PINFLOW)
        alert.setDialogListener(this)
        alert.show(childFragmentManager, null)
    }

    override fun onDiscontinueClicked() {
        context?.let { KastleUtils.clearKastleRegistration(it) }
        goToHomeScreen()
    }
}
