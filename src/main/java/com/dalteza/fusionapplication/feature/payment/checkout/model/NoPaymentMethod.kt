package com.dalteza.fusionapplication.feature.payment.checkout.model

/** A paid booking was submitted before a payment method was chosen. */
class NoPaymentMethod : Exception()
