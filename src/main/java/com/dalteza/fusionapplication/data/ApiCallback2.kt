package com.dalteza.fusionapplication.data

import app.network.ErrorResponse

/** Answer of a repository call, delivered on the main thread. */
interface ApiCallback2<in T> {
    fun onSuccess(data: T?)

    fun onError(errorResponse: ErrorResponse)
}
