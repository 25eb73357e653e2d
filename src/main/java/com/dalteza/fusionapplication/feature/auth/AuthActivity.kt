/*
 * Hosts a provider login or a logout action, depending on the action code in the launching intent.
 * onCreate builds an AuthManager from the provider profile in the intent. With network available
 * it either starts authentication or hands a logout action to the manager. Authorization results
 * come back through onActivityResult, which exchanges the code for a token. Any other result code
 * is routed to processLogoutResult. Subclasses supply the view and loading hooks, which run in a
 * started, ended, then authenticated order.
 */
package com.dalteza.fusionapplication.feature.auth

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreActivity
import com.dalteza.fusionapplication.utility.AppUtils
import timber.log.Timber

/**
 * Base class for implementing provider-specific authentication logic,
 * to make it easier to utilize [AuthManager] agnostically.
 */
abstract class AuthActivity : CbreActivity(), AuthManager.AuthEventListener {

    /**
     * Any result code other than REQUEST_CODE is treated as one of the three logout action codes.
     */
    companion object {
        const val EXTRA_PROVIDER = "provider"
        const val EXTRA_PROVIDER_TYPE = "type"
        const val KEY_AUTH_ACTION = "action"
        const val REQUEST_CODE = 8001
        const val ACTION_LOGOUT_AND_NEED_CHANGE_LOGIN = 8002
        const val ACTION_LOGOUT_AND_NEED_REAUTHENTICATE = 8003
        const val ACTION_LOGOUT_AND_NO_NETWORK_RETURNED = 8004
    }

    /**
     * Assigned at the start of onCreate; onActivityResult, onDestroy and the dialog callbacks all
     * assume it is already set.
     */
    protected lateinit var authManager: AuthManager

    protected val providerProfile by lazy {
        // Read lazily on first use, which is the AuthManager construction in onCreate. The !!
        // throws if the launching intent lacks this extra.
        intent.getParcelableExtra<AuthManager.ProviderProfile>(EXTRA_PROVIDER)!!
    }

    protected val providerType by lazy { intent.getStringExtra(EXTRA_PROVIDER_TYPE)!! }

    /**
     * Without the extra this defaults to REQUEST_CODE, so a plain launch runs the login flow.
     */
    protected val action by lazy { intent.getIntExtra(KEY_AUTH_ACTION, REQUEST_CODE) }

    /**
     * Allows derived activities to hide their views before a non-login action is performed.
     */
    protected abstract fun hideViews()

    /**
     * Initialize each derived class' layout views. This is called in the onCreate()
     * flow after super.onCreate().
     */
    protected abstract fun initLayoutViews()

    /**
     * Allows derived activities to show their views or end any animations/loading state.
     */
    protected abstract fun onAuthenticationEnded()

    /**
     * Allows derived activities to start animations or any loading state.
     */
    protected abstract fun onAuthenticationStarted()

    /**
     * Hook which is called after authentication succeeds.
     */
    protected abstract fun onAuthenticated()

    /**
     * The intent parameter shadows the activity's own intent here, so it refers to the returned
     * result data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        if (requestCode == REQUEST_CODE) {
            // A false return closes the activity with no error dialog. A true return with no token
            // exchange needed does nothing further here.
            if (authManager.handleAuthorizationResponse(intent)) {
                // Continue authentication by exchanging auth code for refresh token.
                if (authManager.needsTokenExchange()) {
                    // Exchange code for token
                    authManager.exchangeCodeForToken(this) { _, error ->
                        onAuthenticationEnded()

                        // onAuthenticationEnded has already run, so loading state stops whether
                        // the exchange succeeded or failed.
                        if (error == null) {
                            onAuthenticated()
                        } else {
                            Timber.e(error, "failed to refresh token")
                            displayAuthNetworkError()
                        }
                    }
                }
            } else {
                finish()
            }
        } else {
            // For example, a requestCode of 8003 relaunches the app and then logs out.
            processLogoutResult(requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        authManager = AuthManager(this, providerProfile)
        initLayoutViews()

        if (AppUtils.isNetworkAvailable(this)) {
            if (action == REQUEST_CODE) {
                // The profile is saved under providerType before authenticating; onLogout removes
                // it with the same key.
                sharedPrefWrapper.saveProviderProfile(providerType, providerProfile)
                // A true return is handled as synchronous completion. A false return shows loading
                // and waits for the callback.
                val success = authManager.authenticate(this) {
                    onAuthenticationEnded()
                    onAuthenticated()
                }

                // Check if this was synchronous, and if so, proceed with authenticated
                if (success) {
                    onAuthenticationEnded()
                    onAuthenticated()
                } else if (!success) {
                    onAuthenticationStarted()
                }
            } else {
                hideViews()
                // Views are hidden first so the screen stays blank while a logout action runs.
                authManager.performAction(this, action)
            }
        } else {
            displayAuthNetworkError()
        }
    }

    override fun onDestroy() {
        // Release the manager before the activity is torn down.
        authManager.dispose()
        super.onDestroy()
    }

    private fun onLogout() {
        // Clears the in-memory auth state and the stored profile, then closes the activity.
        authManager.resetAuthState()
        sharedPrefWrapper.removeProviderProfile(providerType)
        onAuthenticationEnded()
        finish()
    }

    override fun displayAuthExpired() {
        onAuthenticationEnded()
        AppUtils.showMessageDialog(
            this,
            getString(R.string.session_expired),
            null,
            null
        ) { dialog, _ ->
            dialog.dismiss()
            // Reset the current auth state
            authManager.resetAuthState()

            // Retry auth flow
            onAuthenticationStarted()
            // The Boolean result is ignored on retry, so completion here relies only on the
            // callback.
            authManager.authenticate(this) {
                onAuthenticationEnded()
                onAuthenticated()
            }
        }
    }

    override fun displayAuthNetworkError() {
        onAuthenticationEnded()
        AppUtils.showNetworkErrorDialog(this) { dialog, _ ->
            dialog.dismiss()
            // Dismissing the network error always closes the activity.
            finish()
        }
    }

    override fun processLogoutResult(resultCode: Int) {
        when (resultCode) {
            ACTION_LOGOUT_AND_NEED_CHANGE_LOGIN -> onLogout()
            ACTION_LOGOUT_AND_NEED_REAUTHENTICATE -> {
                // Relaunches the app's launch activity with CLEAR_TOP, if the package has one,
                // then logs out.
                val packageManager: PackageManager = baseContext.packageManager
                val intent = packageManager.getLaunchIntentForPackage(baseContext.packageName)
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }
                onLogout()
            }
            // Unlike the other logout cases, this clears session data instead of calling onLogout.
            // So resetAuthState and profile removal do not run here.
            ACTION_LOGOUT_AND_NO_NETWORK_RETURNED -> {
                AppUtils.clearSessionData(this)
                onAuthenticationEnded()
                val packageManager: PackageManager = baseContext.packageManager
                val intent = packageManager.getLaunchIntentForPackage(baseContext.packageName)
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }
                finish()
            }
        }
    }
}
