package resource

/**
 * How a network check treats a missing connection: whether the connection is required (the screen
 * closes without one) and what to do when the user opens the network settings.
 */
class ConnectionSettingParam(finishOnNoNetwork: Boolean, actionCallback: ActionCallback?) {
    @JvmField
    val required: Boolean = finishOnNoNetwork

    @JvmField
    val callback: ActionCallback? = actionCallback

    fun interface ActionCallback {
        fun onAction()
    }
}
