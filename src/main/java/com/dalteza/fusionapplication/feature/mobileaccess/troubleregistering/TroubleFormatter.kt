package com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering

import android.text.TextUtils
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.ResourceWrapper

/**
 * Sealed, so every formatter in the FORMATTERS map is one of the subclasses declared here.
 */
sealed class TroubleFormatter {
    abstract fun format(
        userName: String?,
        emailAddress: String?,
        mobileNumber: String?,
        message: String
    ): String

    class ProxyTroubleFormatter : TroubleFormatter() {

        override fun format(
            userName: String?,
            emailAddress: String?,
            mobileNumber: String?,
            message: String
        ): String {
            // Null profile values become empty strings and are inserted unescaped. Only the user's
            // message is HTML-escaped, for example "a<b" becomes "a&lt;b".
            return ResourceWrapper.getInstance()
                .getString(
                    R.string.proxy_formatter,
                    userName ?: "",
                    emailAddress ?: "",
                    mobileNumber ?: "",
                    TextUtils.htmlEncode(message)
                )
        }
    }
}
