package com.dalteza.fusionapplication.feature.payment.checkout

import android.os.Parcelable
import com.dalteza.fusionapplication.data.model.request.adhocorder.CaptureFieldsModel
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentType
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/** What a card checkout is for, with the ways of paying it offers. */
sealed class CheckoutInfo : Parcelable {
    abstract val title: String
    abstract val paymentTypes: List<PaymentType>
    abstract val spaceName: String
    abstract val currency: String
    val paymentMethods: List<PaymentType> get() = paymentTypes

    /** A paid space booking: the space, when, for how long, for how many, and the form's answers. */
    @Parcelize
    class SpacesCheckoutInfo(
        override val title: String,
        override val spaceName: String,
        val date: String,
        val startTime: String,
        val durationInMinutes: Int,
        val location: String?,
        val feeAndPeriod: CharSequence?,
        val requiresApproval: Boolean,
        override val currency: String,
        override val paymentTypes: List<PaymentType>,
        val spaceId: String,
        val occupantId: Int,
        val notes: @RawValue ArrayList<CaptureFieldsModel>?,
        val expiryInfo: CharSequence?
    ) : CheckoutInfo() {
        val paymentLabel: String? get() = feeAndPeriod?.toString()
        val reference: String get() = spaceName
    }
}
