/*
 * Shows a vendor web page in a WebView and hands the page the user's access token when asked.
 * initLayoutViews inflates the layout and configures the WebView, but the page loads only once
 * onAuthenticated fires. Page scripts call the Android bridge, which moves to the UI thread,
 * checks that the loaded page shares the vendor URL's scheme, host and port, and replies by
 * evaluating JavaScript callbacks.
 */
package com.dalteza.fusionapplication.feature.ordering.vendordetails

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.feature.auth.AuthManager
import com.dalteza.fusionapplication.utility.AppUtils
import app.ui.binding.RitualAuthBinding
import app.format.startActivityOrFallback

@dagger.hilt.android.AndroidEntryPoint(com.dalteza.fusionapplication.feature.auth.AuthActivity::class)
class RitualAuthActivity : Hilt_RitualAuthActivity() {
    /**
     * Read once from the launch intent; a missing extra gives an empty string, and then url is
     * empty too.
     */
    private val vendorUrl: String by lazy { intent.getStringExtra(URL) ?: "" }

    // Adds the embed query parameter unless the vendor URL already carries one
    private val url: String get() = vendorUrl.takeIf { vendorUrl.isNotEmpty() }?.let {
        // Rebuilt piece by piece so the scheme, authority, path, query and fragment keep their
        // original encoding; a query a=1 with fragment top becomes a=1&embed=1 with the same
        // fragment. A URL that already carries embed, with any value, is returned unchanged.
        val vendorUri = it.toUri()
        if (vendorUri.getQueryParameter(EMBED) != null) it
        else Uri.Builder()
            .scheme(vendorUri.scheme)
            .encodedAuthority(vendorUri.encodedAuthority)
            .encodedPath(vendorUri.encodedPath)
            .encodedQuery(vendorUri.encodedQuery)
            .appendQueryParameter(EMBED, "1")
            .encodedFragment(vendorUri.encodedFragment)
            .build()
            .toString()
    } ?: ""

    /**
     * Assigned in initLayoutViews; every other member that reads it relies on that having run
     * first.
     */
    private lateinit var binding: RitualAuthBinding

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        // A static call, so it turns off remote debugging for every WebView in the process, not
        // just this one.
        WebView.setWebContentsDebuggingEnabled(false)

        binding.webView.settings.apply {
            // The version name is appended straight after the resource string, with no separator
            // added here.
            userAgentString = getString(R.string.webview_use_agent) + AppUtils.getVersionName()
            setSupportZoom(true)
            loadsImagesAutomatically = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            javaScriptEnabled = true
            binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            loadWithOverviewMode = true
            useWideViewPort = true
            domStorageEnabled = true
        }
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                binding.progressBar.visibility = View.GONE
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                binding.progressBar.visibility = View.VISIBLE
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // The prefix check is case-sensitive. Any other scheme becomes an intent through
                // AppUtils.getStoreIntent and is started; if no activity handles it,
                // NotFoundAction shows an error. Returning true keeps the WebView from loading it.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    startActivityOrFallback(
                            AppUtils.getStoreIntent(url),
                            this@RitualAuthActivity,
                            NotFoundAction(this@RitualAuthActivity))
                    return true
                }
                return false
            }
        }

        // Page scripts reach it as window.Android until onDestroy removes it.
        binding.webView.addJavascriptInterface(JsBridge(), "Android")
    }

    private fun loadUrl() {
        binding.webView.loadUrl(url)
    }

    override fun hideViews() {
        binding.root.visibility = View.GONE
    }

    override fun initLayoutViews() {
        binding = RitualAuthBinding.inflate(layoutInflater)
        setContentView(binding.root)
        with(binding.toolbar) {
            // The title is set only when action is 8001; otherwise the toolbar keeps its default.
            if (action == 8001) {
                setTitle(providerProfile.cafeName())
            }
            setOnBackClickListener { onBackPressed() }
            setMenuText(getString(R.string.logout))
            setOnMenuClickListener {
                authManager.logout(this@RitualAuthActivity, 8002)
            }
        }
        initWebView()
    }

    override fun onAuthenticated() {
        binding.progressBar.visibility = View.VISIBLE
        loadUrl()
    }

    override fun onAuthenticationEnded() {
        binding.progressBar.visibility = View.GONE
    }

    override fun onAuthenticationStarted() {
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        binding.webView.removeJavascriptInterface("Android")
        super.onDestroy()
    }

    private inner class JsBridge {
        @JavascriptInterface
        fun getRitualAccessToken() {
            // Bridge methods run on a WebView background thread, so the work is posted to the UI
            // thread, where the WebView's URL and evaluateJavascript can be used; calls made while
            // isResumed is false are dropped.
            if (isResumed) {
                binding.webView.post(::pushAccessToken)
            }
        }

        @JavascriptInterface
        fun refreshRitualAccessToken() {
            if (isResumed) {
                binding.webView.post(::pushRefreshedToken)
            }
        }

        /**
         * Compares against vendorUrl, not url. Scheme and host ignore case, but ports must match
         * exactly, and a URL with no explicit port reports -1, so a page at an explicit :443 does
         * not match a vendor URL without one. No loaded page gives false.
         */
        private fun isVendorOrigin(): Boolean {
            val page = binding.webView.url?.toUri() ?: return false
            val vendor = vendorUrl.toUri()
            return page.scheme.equals(vendor.scheme, ignoreCase = true) &&
                page.host.equals(vendor.host, ignoreCase = true) &&
                page.port == vendor.port
        }

        private fun pushAccessToken() {
            if (!isVendorOrigin()) return
            // The token goes into a double-quoted JavaScript string literal as is;
            // onAccessTokenPushed ignores the script's result.
            binding.webView.evaluateJavascript(
                "window.embeddedIntegration.onRitualGetAccessToken(\"${authManager.getAccessToken()}\")",
                ::onAccessTokenPushed,
            )
        }

        private fun onAccessTokenPushed(@Suppress("UNUSED_PARAMETER") s: String) {
        }

        private fun pushRefreshedToken() {
            if (!isVendorOrigin()) return
            // An expired token is refreshed asynchronously first, and an unexpired one is sent at
            // once; both paths call the same page callback.
            if (authManager.isAccessTokenExpired()) {
                authManager.refreshAccessToken(this@RitualAuthActivity) { token, _ ->
                    if (isVendorOrigin()) {
                        binding.webView.evaluateJavascript(
                            "window.embeddedIntegration.onRitualAccessTokenRefreshed(\"$token\")",
                            ::onRefreshedTokenAcknowledged,
                        )
                    }
                }
            } else {
                binding.webView.evaluateJavascript(
                    "window.embeddedIntegration.onRitualAccessTokenRefreshed(\"${authManager.getAccessToken()}\")",
                    ::onRefreshedTokenPushed,
                )
            }
        }

        private fun onRefreshedTokenAcknowledged(@Suppress("UNUSED_PARAMETER") s: String) {
        }

        private fun onRefreshedTokenPushed(@Suppress("UNUSED_PARAMETER") s: String) {
        }
    }

    companion object {
        /**
         * Puts the vendor URL under the key vendorUrl reads, along with the profile, the Ritual
         * type key and the action code.
         */
        fun launch(fragment: Fragment, profile: AuthManager.ProviderProfile, url: String, action: Int) =
                fragment.startActivity(
                    Intent(fragment.context, RitualAuthActivity::class.java)
                            .putExtra("provider", profile)
                            .putExtra(URL, url)
                            .putExtra("type", AppConsts.AUTH_PROVIDER_TYPES.RITUAL.key)
                            .putExtra("action", action)
                )

        private const val EMBED = "embed"
        private const val URL = "url"
    }
}
