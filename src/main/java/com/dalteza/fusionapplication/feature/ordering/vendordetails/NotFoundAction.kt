/*
 * Invoked as a fallback, it shows the activity's not-found error message.
 */
package com.dalteza.fusionapplication.feature.ordering.vendordetails

import com.castellana200.castellana200.R

internal class NotFoundAction(private val activity: RitualAuthActivity) : () -> Unit {
    override fun invoke() {
        activity.showError(activity.getString(R.string.activity_not_found_message))
    }
}
