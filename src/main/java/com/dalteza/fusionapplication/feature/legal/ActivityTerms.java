/*
 * Shows one Policy's web page from its link and, unless opened in READ mode, lets the user accept
 * or decline it. The caller builds the Intent with createIntent, and onCreate reads the Policy and
 * Mode back from its extras before building the views, because the toolbar title and the page URL
 * come from them. Accept or decline sets the policy's accepted flag and sends it through the
 * OrderRepository instance. On success the choice goes back to the caller as the boolean extra
 * "result" with RESULT_OK, and the screen closes. In FORCE_WRITE mode, back presses and declines
 * of a mandatory policy show an alert instead of leaving.
 */
package com.dalteza.fusionapplication.feature.legal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreActivity;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.data.ApiCallback2;
import com.dalteza.fusionapplication.data.policy.Policy;
import com.dalteza.fusionapplication.utility.AppUtils;
import policies.OrderRepository;
import app.network.ErrorResponse;

/**
 * class to show vendor policy and forced upgrade policy.
 */

public class ActivityTerms extends CbreActivity {

    private String title;

    // Policy
    private Policy policy;
    /**
     * READ hides the accept/decline bar; FORCE_WRITE keeps the user on the screen on back presses
     * and when declining a mandatory policy.
     */
    private Mode mode;
    private OrderRepository policyProvider;
    /**
     * Shown while the page loads and while a submit is pending; the WebView and submit callbacks
     * hide it again.
     */
    private ViewGroup progressBar;


    public enum Mode {
        READ, WRITE, FORCE_WRITE
    }

    /**
     * Both extras are read back by these same keys in getDatFromIntent, so the keys must match in
     * both places; Policy and Mode travel as Serializable values.
     */
    public static Intent createIntent(Context context, Policy policy, Mode mode) {
        return new Intent(context, ActivityTerms.class).putExtra("LEGAL_SOURCE_KEY", policy).putExtra("Modifiable_Key", mode);
    }

    @Override
    protected void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        // Must run before initializeView, which reads title, policy and mode.
        getDatFromIntent();
        initializeView();
    }

    private void getDatFromIntent() {
        policyProvider = OrderRepository.getInstance();
        Intent intent = getIntent();
        policy = (Policy) intent.getSerializableExtra("LEGAL_SOURCE_KEY");
        mode = (Mode) intent.getSerializableExtra("Modifiable_Key");
        // The policy extra must be present, since title is taken from it for the toolbar and for
        // the load-failure toast.
        title = policy.title;
    }

    @Override
    public void onBackPressed() {
        // In FORCE_WRITE the screen stays open and the alert is shown; the toolbar back button
        // takes this same path.
        if (mode != Mode.FORCE_WRITE) {
            finish();
        } else {
            showConfirmationDialog();
        }
    }

    private void initializeView() {

        CbreToolbar cbreToolbar = (CbreToolbar) findViewById(R.id.cbre_toolbar_view);
        cbreToolbar.setTitle(title);
        cbreToolbar.setOnBackClickListener(this::onBackPressed);

        // Set the Decline/Accept button color.
        CustomTextView acceptTextView = (CustomTextView) findViewById(R.id.tvAccept);
        AppUtils.setBackgroundColor(acceptTextView, getColor(R.color.btn_agree));
        acceptTextView.setOnClickListener(view -> onSubmit(true));

        CustomTextView declineTextView = (CustomTextView) findViewById(R.id.tvDecline);
        AppUtils.setBackgroundColor(declineTextView, getColor(R.color.btn_decline));
        declineTextView.setOnClickListener(view -> onSubmit(false));

        progressBar = findViewById(com.castellana200.castellana200.R.id.progress_bar);

        WebView webView = findViewById(R.id.term_webview);
        setupWebView(webView);
        webView.loadUrl(policy.link);
        LinearLayout bottomView = (LinearLayout) findViewById(R.id.llBottomView);
        // With the bar hidden in READ mode, onSubmit can only be reached in WRITE or FORCE_WRITE
        // mode.
        if (mode == Mode.READ) {
            bottomView.setVisibility(View.GONE);
        }
    }

    /**
     * Submit the policy based on user action.
     *
     * @param isAccepted - policy Accept or decline state.
     */
    private void onSubmit(boolean isAccepted) {

        // Declining a mandatory policy in FORCE_WRITE sends nothing and leaves the flag unchanged;
        // declining a non-mandatory one is submitted like any other choice.
        if (mode == Mode.FORCE_WRITE && !isAccepted && policy.isMandatory) {
            showConfirmationDialog();
            return;
        }
        // The flag is set on the Policy object before the request is sent and stays set if the
        // request fails.
        policy.setAccepted(isAccepted);
        progressBar.setVisibility(View.VISIBLE);
        policyProvider.submitPolicy(policy, new ApiCallback2<String>() {

            @Override
            public void onError(
                    final ErrorResponse error) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                showShortToast(error.message);
            }

            @Override
            public void onSuccess(final String value) {
                // The result is set before finish so that the caller receives the accept or
                // decline choice.
                setActivityResult(isAccepted);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                finish();
            }
        });
    }


    private void setActivityResult(boolean isAccepted) {
        Intent intent = new Intent();
        intent.putExtra("result", isAccepted);
        setResult(RESULT_OK, intent);
    }

    private void setupWebView(final WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(
                    WebView view,
                    String url) {
                // Every link followed in the page loads in this same WebView and is not handed to
                // another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(
                    WebView view,
                    int errorCode,
                    String description,
                    String failingUrl) {
                // Hides the spinner and names the failed page by the policy title.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                showShortToast(title + " load failed.");
            }

            @Override
            public void onPageStarted(
                    WebView view,
                    String url,
                    Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(
                    WebView view,
                    String url) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showConfirmationDialog() {
        // Shows the force-upgrade alert text with an OK label; no listener is passed.
        AppUtils.showConfirmDialogText(this, null, getString(R.string.policy_force_upgrade_alert), getString(R.string.common_ok), null, true, null);
    }
}
