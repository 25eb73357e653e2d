package com.dalteza.fusionapplication.feature.loadingbay.request

/** Why a loading-bay request was refused: the visit quota is used up, or another server error. */
sealed class LoadingBayRequestError(message: String?) : Throwable(message) {
    class GenericError(message: String?) : LoadingBayRequestError(message)
    class MaxQuotaError(message: String?) : LoadingBayRequestError(message)
}
