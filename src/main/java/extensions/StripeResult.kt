package extensions

import android.content.Intent
import com.stripe.android.Stripe

/** How a payment confirmation started through Stripe ended. */
object StripeResult {
    sealed class PaymentResult {
        object Succeeded : PaymentResult()
        object Canceled : PaymentResult()
        class Failed(val error: Throwable?) : PaymentResult()
    }
}

object StripeResultHandler {
    /** Hands the payment outcome carried by an activity result to onResult; other results are ignored. */
    fun handle(stripe: Stripe, requestCode: Int, data: Intent?, onResult: (StripeResult.PaymentResult) -> Unit) {
        stripe.handlePaymentResult(requestCode, data) { status ->
            onResult(
                when (status) {
                    is PaymentOutcome.Status.Success -> StripeResult.PaymentResult.Succeeded
                    is PaymentOutcome.Status.Canceled -> StripeResult.PaymentResult.Canceled
                    is PaymentOutcome.Status.Failure -> StripeResult.PaymentResult.Failed(status.error)
                }
            )
        }
    }
}
