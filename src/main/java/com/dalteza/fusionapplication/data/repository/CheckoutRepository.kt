package com.dalteza.fusionapplication.data.repository

/** Backend access of checkouts; handed to OrderRepository and the checkout interactors. */
class CheckoutRepository
