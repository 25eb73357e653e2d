package com.dalteza.fusionapplication.feature.proxy

import co.proxy.sdk.api.http.ApiCallback

/**
 * The Proxy SDK callbacks ProxyManager passes on: each hands the SDK's outcome to the caller's
 * lambdas. A PIN the SDK rejects is reported as ProxyManager.InvalidPin.
 */
class VerificationCallback<T>(
    private val onSuccess: () -> Unit,
    private val onFailure: (Throwable) -> Unit
) : ApiCallback<T> {
    override fun onSuccess(result: T?) {
        onSuccess.invoke()
    }

    override fun onFailure(error: Throwable?) {
        onFailure.invoke(error ?: IllegalStateException("Verification failed"))
    }
}

class TokenCallback<T>(
    private val onSuccess: () -> Unit,
    private val onFailure: (Throwable) -> Unit
) : ApiCallback<T> {
    override fun onSuccess(result: T?) {
        onSuccess.invoke()
    }

    override fun onFailure(error: Throwable?) {
        onFailure.invoke(error ?: IllegalStateException("Token request failed"))
    }
}

class PinCallback<T>(
    private val onSuccess: () -> Unit,
    private val onFailure: (Throwable) -> Unit
) : ApiCallback<T> {
    override fun onSuccess(result: T?) {
        onSuccess.invoke()
    }

    override fun onFailure(error: Throwable?) {
        onFailure.invoke(error ?: ProxyManager.InvalidPin)
    }
}
