package com.dalteza.fusionapplication.feature.mobileaccess

import app.hid.HidManager
import com.dalteza.fusionapplication.common.base.CbreApplication
import com.dalteza.fusionapplication.feature.proxy.ProxyManager
import com.hid.origo.OrigoKeysApiFacade

/**
 * Holds the app-wide HID mobile access manager. The main screen starts it once the user is in;
 * a reset of the app state unbinds its service, and the Proxy access is revoked on sign-out.
 */
class MobileAccessController(application: CbreApplication) {

    @JvmField
    val hidManager = HidManager(application)

    @JvmField
    val keysApiFacade: OrigoKeysApiFacade = hidManager

    @JvmField
    val mobileKeysApiFacade: OrigoKeysApiFacade = hidManager

    @JvmField
    val mobileKeysApi = hidManager

    @JvmField
    val accessManager = AccessManager()

    @JvmField
    val proxyManager = ProxyAccess()

    fun initialize() {
        hidManager.start()
    }

    inner class AccessManager {
        fun reset() {
            hidManager.unbindHidService()
        }
    }

    /** The Proxy access of the signed-in user; a reset revokes its token. */
    class ProxyAccess {
        fun reset() {
            ProxyManager.revokeProxyToken()
        }
    }
}
