package com.dalteza.fusionapplication.common.base

/**
 * Gives the NFC credential screen the signed-in user and tenant; the credential itself is the
 * app's own, read from the stored configuration.
 */
class AppManager private constructor() {

    private val config: CbreConfig
        get() = (ContextWrapper2.getInstance().appContext as CbreApplication).cbreConfig

    fun userName(): String = "${config.user.firstName} ${config.user.lastName}".trim()

    fun tenantName(): String = config.buildingData.tenant ?: ""

    companion object {
        private val shared by lazy { AppManager() }

        @JvmStatic
        fun getInstance(): AppManager = shared
    }
}
