/*
 * Base fragment that hosts a WebView. Subclasses call getDataFromArguments, then initializeWebView
 * once the view exists, then loadWebSiteInWebView. Setup reads the URL and flags, builds an
 * authorization header from the user model and configures a client that keeps http and https pages
 * in the view and hands other schemes to an external activity. When the camera flag is set, page
 * permission requests from hosts in domainList are granted at once; other hosts go through a
 * dialog and then the system permission request, and the list is kept across recreation through
 * saved state. Orientation follows the sensor while the view exists and returns to portrait when
 * the view is destroyed.
 */
package com.dalteza.fusionapplication.feature.webview;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.data.model.UserModel;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.ExternalLinkHelper;
import com.dalteza.fusionapplication.utility.PermissionUtilsKt;
import com.dalteza.fusionapplication.utility.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import app.format.ContextUtilsKt;

import dialog.DialogButtonListener;

public abstract class FragmentWebView extends CbreFragment {

    protected String url;
    private boolean setUserAgents;
    /**
     * Stays null until getHeader finds a user model, and is passed as it is to loadUrl.
     */
    private Map<String, String> header;
    /**
     * Created lazily so the bridge is added to the web view only once.
     */
    private WebAppInterface webAppInterface;
    protected WebView webView;
    protected ProgressBar progressBar;
    private boolean isCameraEnabled = false;
    /**
     * Hosts whose page permission requests are granted without asking; a host is added after the
     * system permission is granted for it.
     */
    private ArrayList<String> domainList = new ArrayList<>();

    public FragmentWebView() {
    }

    public FragmentWebView(int resourceId) {
        super(resourceId);
    }

    /**
     * Hook for subclasses; it receives the string a page passes to showQRCode, delivered on the
     * main thread. The default ignores it.
     */
    protected void onWebCallback(String data) {
    }

    /**
     * Needs webView and progressBar to be set. When offline it hides both and shows a dialog, and
     * the false result makes loadWebSiteInWebView skip the load.
     */
    private boolean checkForNetwork() {
        boolean isNetworkConnected = UiHelper.isNetworkConnected(requireActivity());
        if (isNetworkConnected) {
            webView.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            UiHelper.showNoNetworkDialog(getContext());
        }

        return isNetworkConnected;
    }

    private void enableCamera() {
        final WebChromeClient client = new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Hosts are compared exactly, so a subdomain and its parent domain are separate
                // entries.
                String domain = request.getOrigin().getHost();

                if (domainList.contains(domain)) {
                    //pre-granted domain
                    request.grant(request.getResources());
                } else {
                    UiHelper.showConfirmDialogText(requireContext(),
                            null,
                            getStringFromResourceWrapper(R.string.webview_camera_permission, domain),
                            getStringFromResourceWrapper(R.string.allow),
                            getStringFromResourceWrapper(R.string.block),
                            false, new DialogButtonListener() {
                                @Override
                                public void onPositiveClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // Allow moves on to the system permission step; the domain is
                                    // remembered only after that step succeeds.
                                    requestNativePermission(request, domain);
                                }

                                @Override
                                public void onNegativeClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // Block denies only this request and records nothing, so the
                                    // next request from the same host shows the dialog again.
                                    request.deny();
                                }
                            });
                }
            }
        };

        webView.setWebChromeClient(client);
    }

    /**
     * With no user model the method returns early and header keeps its earlier value, which is
     * null on the first call, so the page loads without extra headers.
     */
    private void getHeader() {
        UserModel userModel = cbreConfig.getUserModel();
        if (userModel == null) {
            return;
        }

        header = new HashMap<>();
        header.put("Content-Type", "application/x-www-form-urlencoded");
        header.put("Authorization", userModel.authToken);
    }

    private void requestNativePermission(PermissionRequest request, String domain) {
        FragmentActivity activity = requireActivity();
        String appName = ExternalLinkHelper.getAppName(activity);
        SpannableString message = new SpannableString(getStringFromResourceWrapper(R.string.camera_permission_settings_msg, appName));
        // Bolds the text from index 0 for the length of the app name; for example, a 9-character
        // name bolds characters 0 to 8.
        message.setSpan(new StyleSpan(Typeface.BOLD), 0, appName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // SDK levels above P (28) use PERMISSIONS_CAMERA; level 28 and below use the legacy array.
        String[] permissionArray = Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? AppConsts.PERMISSIONS_CAMERA : AppConsts.PERMISSIONS_CAMERA_LEGACY;

        PermissionUtilsKt.requestPermissionsWithRationale(
                activity,
                sharedPrefWrapper,
                message,
                permissionArray,
                102,
                () -> {
                    // Remembered so that later requests from this host skip the dialog.
                    domainList.add(domain);
                    request.grant(request.getResources());
                    return Unit.INSTANCE;
                });

    }

    /**
     * Flags that are missing from the arguments read as false.
     */
    protected void getDataFromArguments() {
        Bundle bundle = requireArguments();
        url = bundle.getString("url");
        setUserAgents = bundle.getBoolean("set_webview_agents");
        isCameraEnabled = bundle.getBoolean("is_camera_enabled", false);
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void initializeWebView() {
        getHeader();
        // The version name is appended directly to the resource string. The result is applied only
        // when set_webview_agents is true.
        String userAgent = getStringFromResourceWrapper(R.string.webview_use_agent) + AppUtils.getVersionName();
        View rootView = requireView();
        webView = rootView.findViewById(R.id.webView);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setLoadsImagesAutomatically(true);

        if (setUserAgents) {
            webView.getSettings().setUserAgentString(userAgent);
        }

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);

        // The page start and finish callbacks toggle progressBar, so a subclass must assign it
        // before this method runs.
        webView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            public void onPageFinished(WebView webView, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only http and https stay in the view; any other scheme, such as mailto, is
                // passed to startActivityOrFallback, which calls onActivityNotFound to show an
                // error.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    // Load the URL within the WebView
                    view.loadUrl(url);
                    return false;
                } else {
                    //handle external link
                    ContextUtilsKt.startActivityOrFallback(AppUtils.getStoreIntent(url),requireContext(),
                            this::onActivityNotFound);
                    return true;
                }
            }

            private Unit onActivityNotFound() {
                showError(getStringFromResourceWrapper(R.string.activity_not_found_message));
                return Unit.INSTANCE;
            }
        });

        // Without the flag no chrome client is set, so page permission requests fall to the
        // WebView default.
        if (isCameraEnabled) {
            enableCamera();
        }
    }

    protected void loadWebSiteInWebView() {
        loadWebSiteInWebView(false);
    }

    @Override
    protected boolean onBackPressed() {
        // Blanks the page before the base back handling when the camera flag is on.
        unbind();
        return super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restores the hosts granted before recreation.
            this.domainList = savedInstanceState.getStringArrayList("domain_list");
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //set portrait orientation
        updateOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Every result must be granted, and an empty grantResults also counts as success. For example,
     * [GRANTED, DENIED] stops at the second entry and nothing is added or reloaded.
     */
    public void onRequestCameraPermissionsResult(String[] permissions, int[] grantResults) {
        boolean allSuccess = true;

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allSuccess = false;
                break;
            }
        }

        // getUrl is null before any page has loaded, and in that case the reload is skipped.
        String url = webView.getUrl();
        if (allSuccess && url != null) {
            String domain = Uri.parse(url).getHost();

            if (!domainList.contains(domain)) {
                domainList.add(domain);
            }

            // Reloading lets the page ask again, and now that its host is in domainList the
            // request is granted at once.
            webView.reload();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("domain_list", domainList);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //let the sensor decide the orientation
        updateOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    public void unbind() {
        if (isCameraEnabled) {
            // Loading about:blank unloads the current page; this happens only for camera-enabled
            // instances.
            webView.loadUrl("about:blank");
        }
    }

    protected void updateOrientation(int orientation) {
        requireActivity().setRequestedOrientation(orientation);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void loadWebSiteInWebView(boolean enableWebInterface) {
        if (checkForNetwork()) {
            if (enableWebInterface && webAppInterface == null) {
                webAppInterface = new WebAppInterface();
                webView.addJavascriptInterface(webAppInterface, "android");
            }

            webView.loadUrl(url, header);
        }
    }

    private class WebAppInterface {
        // used to call native functions on the webbrowser context
        private void dispatchWebCallback(String data) {
            onWebCallback(data);
        }

        @JavascriptInterface
        public void showQRCode(final String data) {
            // WebView calls bridge methods on a background thread, so the call is posted to the
            // main looper before the subclass hook can touch views.
            new Handler(Looper.getMainLooper())
                    .post(() -> {
                        dispatchWebCallback(data);
                    });
        }
    }
}
