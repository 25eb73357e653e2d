package com.dalteza.fusionapplication.feature.splash

import com.dalteza.fusionapplication.data.model.ClientModel
import com.dalteza.fusionapplication.feature.walkthrough.WalkthroughViewModel

/** Where the splash screen goes next. */
sealed class SplashState {
    /** The host is chosen: the client data is loaded with the device location. */
    object MakeApiRequests : SplashState()

    /** A registered user: straight to the main screen. */
    object GoHome : SplashState()

    class Walkthrough(val pages: ArrayList<WalkthroughViewModel>, val clientModel: ClientModel) : SplashState()

    class Client(val clientModel: ClientModel) : SplashState()
}

/** The stored user is no longer known to the backend; the app must register again. */
class Unregistered(message: String?) : Exception(message)
