package com.dalteza.fusionapplication.data

import app.network.ErrorResponse

/** Answer of a repository call, delivered on the main thread. */
interface ApiCallback<in T> {
    fun onSuccess(response: T?)

    fun onError(errorResponse: ErrorResponse)
}
