package com.dalteza.fusionapplication.feature.kastle.presence

import app.network.ErrorResponse
import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.feature.mobileaccess.model.State
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** Capitalises each word of a reader description: "main lobby" -> "Main Lobby". */
object ReaderTitleFormat : (String) -> CharSequence {
    override fun invoke(word: String): CharSequence =
        word.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
}

/** Capitalises each word of a reader type: "hands free" -> "Hands Free". */
object ReaderTypeFormat : (String) -> CharSequence by ReaderTitleFormat

/** Waits for the reader scan to settle, then clears the loading state the fetch started. */
object ReaderFetch {
    suspend operator fun invoke(delayMillis: Long, presenter: KastlePresencePresenter) {
        delay(delayMillis)
        withContext(Dispatchers.Main) { presenter.view?.hideLoading() }
    }
}

/** Ends the refresh cool-down: the refresh button can be used again. */
object ReaderRefresh {
    operator fun invoke(presenter: KastlePresencePresenter) {
        presenter.view?.enableRefreshReaderButton(true)
    }
}

/** The answer of the user authorisation check: a user the building does not authorise is told so. */
class ReaderViewCallback(private val view: KastlePresencePresenter.View) : ApiCallback2<String> {
    override fun onSuccess(data: String?) = Unit
    override fun onError(errorResponse: ErrorResponse) = view.invalidUser()
}

class BluetoothStateCallback(private val presenter: KastlePresencePresenter) : (State) -> Unit {
    override fun invoke(state: State) = presenter.onBluetoothStateChanged(state)
}

class LocationStateCallback(private val presenter: KastlePresencePresenter) : (Boolean) -> Unit {
    override fun invoke(available: Boolean) = presenter.setLocationServicesAvailable(available)
}
