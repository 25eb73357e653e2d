package extensions

import format.BookingState

/** What the screen has to do through Stripe before a booking's payment completes. */
object StripeAction {
    interface PaymentAction {
        /** The card needs the customer's confirmation (3-D Secure) for the intent of [clientSecret]. */
        class NextAction(
            val clientSecret: String,
            val publishableKey: String,
            val stripeAccountId: String?,
        ) : BookingState.Result()

        /** The payment asks for something this version of the app cannot do. */
        object UpdateRequired : BookingState.Result()
    }
}
