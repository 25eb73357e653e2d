/*
 * Helpers for the Braxos screens: a message with one tappable, colored link, the profile title,
 * the stored Braxos token, two error dialogs and two fragment results. The dialog helpers show
 * nothing when the fragment has no context or activity. The result helpers post a boolean under a
 * fixed request key on the parent fragment manager.
 */
package com.dalteza.fusionapplication.feature.braxos

import android.content.Context
import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.common.base.CbreConfig
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringFragment
import com.dalteza.fusionapplication.utility.UiHelper
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import com.dalteza.fusionapplication.utility.analytics.model.NetworkConnectionAnalytics
import com.google.gson.Gson

/**
 * Pairs the Braxos category with the no-internet settings and try-again event names for
 * network-connection analytics.
 */
val analytics =
    NetworkConnectionAnalytics(
        EventCategory.BRAXOS,
        EventName.BRAXOS_NO_INTERNET_SETTINGS,
        EventName.BRAXOS_NO_INTERNET_TRY_AGAIN
    )

fun createNegativeLinkText(
    resources: Resources,
    caption: String,
    link: String,
    color: Int,
    onSpanClick: () -> Unit
): SpannableString {
    val message = resources.getString(R.string.braxos_negative_link, caption, link)
    // Both spans start at the first occurrence of link, so the formatted message must contain
    // link; otherwise the index is -1 and setSpan throws. If link also appears inside caption,
    // that earlier occurrence is the one styled.
    val targetStartIndex = message.indexOf(link)

    val spannable = object : ClickableSpan() {
        override fun onClick(view: View) {
            onSpanClick.invoke()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = true
        }
    }

    return SpannableString(message).apply {
        // Both spans cover the same range; with link starting at index 16 and 10 characters long,
        // they run from 16 up to 26, and EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
        // out of the link.
        setSpan(spannable, targetStartIndex, targetStartIndex + link.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(ForegroundColorSpan(color), targetStartIndex, targetStartIndex + link.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

fun getMyProfileTitle(context: Context, cbreConfig: CbreConfig): String {
    val myProfileMenu = UiHelper.findMenuByAction(context, "my_profile")

    // The sources are tried in order: the title of the menu entry whose action is my_profile, then
    // the settings title if its key is my_profile, then the fallback title if its fallback key
    // matches, then the bundled string; a null title at any step falls through to the next.
    return myProfileMenu?.title
        ?: cbreConfig.settings.title.takeIf { cbreConfig.settings.key == "my_profile" }
            ?: cbreConfig.settings.fallbackTitle.takeIf { cbreConfig.settings.fallbackKey == "my_profile" }
            ?: context.getString(R.string.my_profile)
}

internal fun getBraxosToken(sharedPrefWrapper: SharedPrefWrapper, gson: Gson): BraxosToken? {
    // Returns null when the Braxos entry is missing or blank; a stored value that is not valid
    // JSON is not caught here, so the Gson exception reaches the caller.
    return sharedPrefWrapper.getString("Braxos")
        ?.takeUnless(String::isBlank)
        ?.let { gson.fromJson(it, BraxosToken::class.java) }
}

internal fun showSomethingWentWrongDialog(fragment: Fragment, listener: CbreModalDialog.ModalListener?) = with(fragment) {
    // Inside run the receiver is the context, so the strings and drawable come from it, while the
    // dialog goes on the fragment's parent fragment manager; the caller's listener is passed on
    // unchanged.
    context?.run {
        val braxosError = CbreModalDialog.createWithDetails(
            title = getString(R.string.common_something_went_wrong),
            subtitle = SpannableString(getString(R.string.common_something_went_wrong_caption)),
            image = ContextCompat.getDrawable(this, R.drawable.ic_braxos_error),
            ctaText = getString(R.string.try_again),
            dismissText = getString(R.string.mobile_access_contact_support),
            listener = listener
        )
        braxosError.show(parentFragmentManager, null)
    }
}

internal fun showNoUserFoundDialog(fragment: Fragment, listener: CbreModalDialog.ModalListener?) = with(fragment) {
    // Uses the activity as receiver because the listener below passes it to analytics and to the
    // support screen; with no activity, no dialog appears.
    activity?.run {
        val message = CbreModalDialog.createWithDetails(
            title = getString(R.string.no_user_found),
            subtitle = SpannableString(getString(R.string.no_user_found_caption)),
            image = ContextCompat.getDrawable(this, R.drawable.ic_braxos_error),
            ctaText = getString(R.string.try_again),
            dismissText = getString(R.string.mobile_access_contact_support),
            listener = object : CbreModalDialog.ModalListener {
                // Cancel and dismiss go straight to the caller's listener, with no analytics.
                override fun onCancel() {
                    listener?.onCancel()
                }

                // The try-again event is recorded before the caller's listener runs.
                override fun onConfirm() {
                    AnalyticsTracker.trackEvent(
                        this@run,
                        EventName.BRAXOS_NO_USER_TRY_AGAIN,
                        EventCategory.BRAXOS
                    )
                    listener?.onConfirm()
                }

                override fun onSecondary() {
                    AnalyticsTracker.trackEvent(
                        this@run,
                        EventName.BRAXOS_NO_USER_CONTACT_SUPPORT,
                        EventCategory.BRAXOS
                    )
                    // Contact support first logs its event, then opens the support screen under
                    // the requestBraxos key, and only then calls the caller's listener.
                    MobileAccessTroubleRegisteringFragment
                        .newInstance(
                            "requestBraxos",
                            title = getString(R.string.mobile_access_contact_support)
                        ).display(this@run)
                    listener?.onSecondary()
                }

                override fun onDismissed() {
                    listener?.onDismissed()
                }
            }
        )
        message.show(parentFragmentManager, null)
    }
}

internal fun setResendPinResult(fragment: Fragment, resendPinChangePhoneNumber: Boolean) {
    // Publishes the flag under the BraxosResendPinBottomSheet key; a listener for that key on the
    // same fragment manager receives it, and a newer result for the key replaces an undelivered
    // one.
    fragment.setFragmentResult(
        "BraxosResendPinBottomSheet",
        bundleOf("resendPinChangePhoneNumber" to resendPinChangePhoneNumber)
    )
}

/**
 * Same pattern as setResendPinResult, with the pinValidated flag under the BraxosPinFragment key.
 */
internal fun setPinValidatedResult(fragment: Fragment, pinValidated: Boolean) = fragment.setFragmentResult(
    "BraxosPinFragment",
    bundleOf("pinValidated" to pinValidated)
)
