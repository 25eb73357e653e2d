/*
 * A host screen calls authenticate. Without a fresh token it first tries the stored refresh token,
 * and failing that it opens the provider's authorize page with a PKCE challenge. The screen passes
 * that page's result intent to handleAuthorizationResponse, then calls exchangeCodeForToken when
 * needsTokenExchange is true. Refresh and exchange share requestToken, which saves tokens and
 * expiry in per-provider preferences and posts callbacks to the main thread unless dispose was
 * called.
 */
package com.dalteza.fusionapplication.feature.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.Base64
import kotlinx.parcelize.Parcelize
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.security.MessageDigest
import java.security.SecureRandom

/**
 * OAuth 2 sign-in (authorization code with PKCE) with an outside provider, such as a food vendor
 * platform: the provider's sign-in page runs in [AuthorizationActivity], the code is exchanged for
 * tokens, which are kept per provider and refreshed when they expire.
 */
class AuthManager(context: Context, private val profile: ProviderProfile) {

    /** A provider: the name shown, the app's client id, the provider id and its base address. */
    @Parcelize
    class ProviderProfile(
        val name: String?,
        val clientId: String?,
        val providerId: String?,
        val environment: String?
    ) : Parcelable {
        fun cafeName(): String? = name
    }

    interface AuthEventListener {
        fun displayAuthExpired()
        fun displayAuthNetworkError()
        fun processLogoutResult(resultCode: Int)
    }

    private val appContext = context.applicationContext
    /**
     * Uses one preferences file per provider id, so two managers for the same provider share
     * tokens; a null id gives the file auth_null.
     */
    private val prefs = appContext.getSharedPreferences("auth_" + profile.providerId, Context.MODE_PRIVATE)
    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Held only in memory, from handleAuthorizationResponse until exchangeCodeForToken takes it.
     */
    private var pendingCode: String? = null
    private var disposed = false

    private val redirectUri: String get() = appContext.packageName + ".auth://callback"
    private val base: String get() = profile.environment.orEmpty().trimEnd('/')

    fun getAccessToken(): String? = prefs.getString(KEY_ACCESS, null)

    /**
     * With no stored expiry the default 0 makes this true, as it is after resetAuthState.
     */
    fun isAccessTokenExpired(): Boolean = System.currentTimeMillis() >= prefs.getLong(KEY_EXPIRES, 0)

    /**
     * True when a valid token is already held. Otherwise the token is refreshed, or the sign-in
     * page is opened, and false is returned; [onAuthenticated] runs after a refresh.
     */
    fun authenticate(activity: Activity, onAuthenticated: () -> Unit): Boolean {
        if (getAccessToken() != null && !isAccessTokenExpired()) return true
        if (prefs.getString(KEY_REFRESH, null) != null) {
            // The callback runs on the main thread via deliver, and a failed refresh falls back to
            // the sign-in page.
            refreshAccessToken(activity) { token, _ ->
                if (token != null) onAuthenticated() else openSignIn(activity)
            }
            return false
        }
        openSignIn(activity)
        return false
    }

    private fun openSignIn(activity: Activity) {
        // 32 random bytes in URL-safe Base64 without padding give a 43-character verifier; the
        // challenge is the same encoding of its SHA-256 digest.
        val verifier = Base64.encodeToString(ByteArray(32).also { SecureRandom().nextBytes(it) },
            Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        val challenge = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()),
            Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        // Kept in preferences for the later exchange. Each sign-in overwrites it, so only a code
        // from the latest page can be exchanged.
        prefs.edit().putString(KEY_VERIFIER, verifier).apply()
        val uri = Uri.parse("$base/oauth/authorize").buildUpon()
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("client_id", profile.clientId)
            .appendQueryParameter("redirect_uri", redirectUri)
            .appendQueryParameter("code_challenge", challenge)
            .appendQueryParameter("code_challenge_method", "S256")
            .build()
        activity.startActivityForResult(AuthorizationActivity.intent(activity, uri.toString(), redirectUri), AuthActivity.REQUEST_CODE)
    }

    /** Reads the code from the sign-in result; false when the user left or the provider refused. */
    fun handleAuthorizationResponse(intent: Intent?): Boolean {
        // A null intent, no data or no code parameter all give null and false, and any earlier
        // code is replaced.
        pendingCode = intent?.data?.getQueryParameter("code")
        return pendingCode != null
    }

    fun needsTokenExchange(): Boolean = pendingCode != null

    fun exchangeCodeForToken(activity: Activity, callback: (String?, Exception?) -> Unit) {
        // With no code, the callback runs at once on the calling thread rather than through
        // deliver.
        val code = pendingCode ?: return callback(null, IllegalStateException("no authorization code"))
        // Cleared before the request, so a code is sent at most once and a failed exchange needs a
        // new sign-in.
        pendingCode = null
        requestToken(FormBody.Builder()
            .add("grant_type", "authorization_code")
            .add("code", code)
            .add("redirect_uri", redirectUri)
            .add("client_id", profile.clientId.orEmpty())
            .add("code_verifier", prefs.getString(KEY_VERIFIER, "").orEmpty()), callback)
    }

    fun refreshAccessToken(activity: Activity, callback: (String?, Exception?) -> Unit) {
        val refresh = prefs.getString(KEY_REFRESH, null)
            ?: return callback(null, IllegalStateException("no refresh token"))
        requestToken(FormBody.Builder()
            .add("grant_type", "refresh_token")
            .add("refresh_token", refresh)
            .add("client_id", profile.clientId.orEmpty()), callback)
    }

    private fun requestToken(form: FormBody.Builder, callback: (String?, Exception?) -> Unit) {
        val request = okhttp3.Request.Builder().url("$base/oauth/token").post(form.build()).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                deliver { callback(null, e) }
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.use { it.body()?.string() }
                // A non-success status becomes an IOException that carries it, e.g. 400 gives
                // "token request failed: 400"; stored tokens stay as they were.
                if (!response.isSuccessful || body == null) {
                    deliver { callback(null, IOException("token request failed: " + response.code())) }
                    return
                }
                try {
                    val json = JSONObject(body)
                    val token = json.getString("access_token")
                    // A missing refresh_token keeps the stored one. Expiry is now plus expires_in
                    // seconds, defaulting to 3600, so expires_in 1800 at time t gives t +
                    // 1,800,000 ms. Tokens are stored before the callback runs, so getAccessToken
                    // already returns the new one there.
                    prefs.edit()
                        .putString(KEY_ACCESS, token)
                        .putString(KEY_REFRESH, json.optString("refresh_token", prefs.getString(KEY_REFRESH, null)))
                        .putLong(KEY_EXPIRES, System.currentTimeMillis() + json.optLong("expires_in", 3600) * 1000)
                        .apply()
                    deliver { callback(token, null) }
                } catch (e: Exception) {
                    deliver { callback(null, e) }
                }
            }
        })
    }

    private fun deliver(block: () -> Unit) {
        // disposed is checked when the post runs, so callbacks queued before dispose are dropped
        // too.
        mainHandler.post { if (!disposed) block() }
    }

    /** Signs out and reports [action] to the screen, which decides where to go next. */
    fun logout(activity: Activity, action: Int) {
        // Tokens are cleared before the screen hears of it, and a screen that is not an
        // AuthEventListener gets no result.
        resetAuthState()
        (activity as? AuthEventListener)?.processLogoutResult(action)
    }

    /** Actions other than sign-in are the sign-out variants. */
    fun performAction(activity: Activity, action: Int) = logout(activity, action)

    fun resetAuthState() {
        pendingCode = null
        prefs.edit().clear().apply()
    }

    fun dispose() {
        // A request already sent still completes and writes its tokens; only its callback is
        // skipped.
        disposed = true
    }

    private companion object {
        const val KEY_ACCESS = "access_token"
        const val KEY_REFRESH = "refresh_token"
        const val KEY_EXPIRES = "expires_at"
        const val KEY_VERIFIER = "code_verifier"
    }
}
