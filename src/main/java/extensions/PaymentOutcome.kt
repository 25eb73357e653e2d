package extensions

import android.content.Intent
import com.stripe.android.ApiResultCallback
import com.stripe.android.PaymentIntentResult
import com.stripe.android.Stripe
import com.stripe.android.StripeIntentResult

/** How a payment confirmation started through Stripe ended. */
object PaymentOutcome {
    sealed class Status {
        object Success : Status()
        object Canceled : Status()
        class Failure(val error: Throwable?) : Status()
    }
}

/**
 * Hands the payment outcome carried by an activity result to onResult. False (and no call) when
 * the result is not a payment's.
 */
fun Stripe.handlePaymentResult(requestCode: Int, data: Intent?, onResult: (PaymentOutcome.Status) -> Unit): Boolean {
    if (data == null) return false
    return onPaymentResult(requestCode, data, object : ApiResultCallback<PaymentIntentResult> {
        override fun onSuccess(result: PaymentIntentResult) {
            onResult(
                when (result.outcome) {
                    StripeIntentResult.Outcome.SUCCEEDED -> PaymentOutcome.Status.Success
                    StripeIntentResult.Outcome.CANCELED -> PaymentOutcome.Status.Canceled
                    else -> PaymentOutcome.Status.Failure(null)
                }
            )
        }

        override fun onError(e: Exception) {
            onResult(PaymentOutcome.Status.Failure(e))
        }
    })
}
