/*
 * Runs a one-off browser flow. onCreate loads the sign-in address in a WebView with JavaScript on
 * and watches each navigation the page starts. The first address that begins with the redirect
 * prefix ends the activity with RESULT_OK and that full address as the result data. Callers build
 * the launch Intent with intent() and read the outcome in onActivityResult.
 */
package com.dalteza.fusionapplication.feature.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows a provider's sign-in page and returns, as its result, the address the provider redirects
 * to (which carries the authorization code), or RESULT_CANCELED when the user goes back.
 */
class AuthorizationActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val redirect = intent.getStringExtra(EXTRA_REDIRECT).orEmpty()
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Returning true stops the WebView from loading the redirect itself, while false lets
            // every other page load normally.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                // The match is on the prefix, so the redirect still matches when query parameters
                // are appended, and with no redirect extra nothing is ever intercepted.
                if (redirect.isNotEmpty() && url.startsWith(redirect)) {
                    setResult(RESULT_OK, Intent().setData(Uri.parse(url)))
                    finish()
                    return true
                }
                return false
            }
        }
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra(EXTRA_URL).orEmpty())
    }

    companion object {
        private const val EXTRA_URL = "authorization_url"
        private const val EXTRA_REDIRECT = "redirect_uri"

        /**
         * The extra keys are private, so launch the activity through this factory.
         */
        fun intent(context: Context, url: String, redirect: String): Intent =
            Intent(context, AuthorizationActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_REDIRECT, redirect)
    }
}
