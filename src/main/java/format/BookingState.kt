package format

import com.dalteza.fusionapplication.data.model.response.sharedspace.BookSpaceResponse
import extensions.StripeAction.PaymentAction

object BookingState {
    /** How a booking stands after the host answered: done, or a payment step left to the screen. */
    abstract class Result : PaymentAction {
        object Success : Result()
    }
}

object PaymentStateHandler {
    private const val STRIPE = "stripe"

    /**
     * A booking with no payment left to confirm on the device is a success; a card payment that
     * needs the customer's action goes through Stripe; any other provider needs a newer app.
     */
    fun handle(state: BookSpaceResponse.PaymentState?, onResult: (BookingState.Result) -> Unit) {
        onResult(
            when {
                state == null || state.clientSecret.isNullOrEmpty() -> BookingState.Result.Success
                !STRIPE.equals(state.provider, ignoreCase = true) -> PaymentAction.UpdateRequired
                else -> PaymentAction.NextAction(
                    state.clientSecret, state.publishableKey.orEmpty(), state.stripeAccountId
                )
            }
        )
    }
}
