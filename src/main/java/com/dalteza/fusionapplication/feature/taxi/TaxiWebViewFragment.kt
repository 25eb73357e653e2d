/*
 * Shows a web page on a screen locked to landscape, built on the shared web view fragment. create
 * puts the URL into the arguments, and onCreate calls the inherited getDataFromArguments before
 * any view exists. When the view is created, the screen switches to landscape and the main
 * activity's bottom navigation is hidden. The progress indicator and close button are wired, and
 * only then is the web view initialized and loaded. onDestroyView undoes the orientation and
 * navigation changes.
 */
package com.dalteza.fusionapplication.feature.taxi

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.MainActivity
import app.ui.binding.FragmentTaxiWebviewBinding
import com.dalteza.fusionapplication.feature.webview.FragmentWebView
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class TaxiWebViewFragment : FragmentWebView(R.layout.fragment_taxi_webview) {

    private val binding by viewBinding(FragmentTaxiWebviewBinding::bind)

    companion object {
        fun create(url: String): TaxiWebViewFragment {
            return TaxiWebViewFragment().apply {
                arguments = bundleOf(
                    "url" to url
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        getDataFromArguments()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onDestroyView() {
        super.onDestroyView()
        //Back to portrait orientation
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        (activity as? MainActivity)?.setBottomNavigationVisibility(View.VISIBLE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        (activity as? MainActivity)?.setBottomNavigationVisibility(View.GONE)
        // This is set before initializeWebView and loadWebSiteInWebView run, so the inherited
        // progressBar already points at this layout's indicator when those calls execute.
        progressBar = binding.progressIndicator
        binding.progressIndicator.setIndicatorColor(cbreConfig.getColors().primaryColor)
        binding.closeButton.setOnClickListener {
            onBackPressed()
        }
        initializeWebView()
        loadWebSiteInWebView()
    }

    override fun updateOrientation(newOrientation: Int) {
        //Orientation stays locked to landscape on this screen
    }

}
