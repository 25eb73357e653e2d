/*
 * Maps loading bay status strings from JSON to constants and turns each constant into a coloured,
 * localised label.
 */
package com.dalteza.fusionapplication.data.model.response.loadingbay

import android.content.Context
import android.text.SpannableString

import com.castellana200.castellana200.R

import com.google.gson.annotations.SerializedName

import app.format.HtmlUtils

enum class BayStatus(
) {

    @SerializedName("pending")
    PENDING,

    /**
     * The JSON value review maps to this constant, and it is displayed exactly like PENDING.
     */
    @SerializedName("review")
    PENDING_APPROVAL,

    @SerializedName("accepted")
    ACCEPTED,

    @SerializedName("declined")
    DECLINED,

    @SerializedName("cancelled")
    CANCELLED,

    @SerializedName("completed")
    COMPLETED;

    /**
     * Picks the text and the colour in two separate exhaustive when expressions, so a new constant
     * will not compile until both gain a branch. HtmlUtils.colorText then joins the two.
     */
    fun getFormattedText(context: Context): SpannableString {
        val resources = context.resources
        val text = when (this) {
            PENDING, BayStatus.PENDING_APPROVAL -> resources.getString(R.string.loading_bay_status_pending)
            BayStatus.ACCEPTED -> resources.getString(R.string.loading_bay_status_accepted)
            BayStatus.DECLINED -> resources.getString(R.string.loading_bay_status_declined)
            BayStatus.CANCELLED -> resources.getString(R.string.loading_bay_status_cancelled)
            BayStatus.COMPLETED -> resources.getString(R.string.loading_bay_status_completed)
        }

        // Accepted and completed share the complete colour, and declined and cancelled share the
        // cancelled colour.
        val foregroundColor = when (this) {
            PENDING, BayStatus.PENDING_APPROVAL -> context.getColor(R.color.status_pending)
            BayStatus.ACCEPTED -> context.getColor(R.color.status_complete)
            BayStatus.DECLINED -> context.getColor(R.color.status_cancelled)
            BayStatus.CANCELLED -> context.getColor(R.color.status_cancelled)
            BayStatus.COMPLETED -> context.getColor(R.color.status_complete)
        }

        return HtmlUtils.colorText(text, foregroundColor)


    }
}
