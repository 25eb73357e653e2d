/*
 * Binds a web-view screen that has a close button and a linear progress indicator, rooted at a
 * FrameLayout. bind uses nested null checks instead of a labeled block. id is updated before each
 * lookup, so when any check fails, control falls past the ifs with id naming the missing view, and
 * a NullPointerException reports it.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class FragmentTaxiWebviewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final LinearProgressIndicator progressIndicator;
    private FragmentTaxiWebviewBinding(@NonNull FrameLayout root, @NonNull ImageView closeButton,
            @NonNull LinearProgressIndicator progressBar, @NonNull WebView webView) {
        this.root = root;
        this.closeButton = closeButton;
        this.progressIndicator = progressBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentTaxiWebviewBinding bind(@NonNull View view) {
        // Assigned just before each lookup, so it always names the most recent search when the
        // nested ifs are left without returning.
        int id;
        id = R.id.closeBtn;
        ImageView closeButton = ViewBindings.findChildViewById(view, R.id.closeBtn);
        if (closeButton != null) {
            id = R.id.progressBar;
            LinearProgressIndicator progressBar = ViewBindings.findChildViewById(view, R.id.progressBar);
            if (progressBar != null) {
                id = R.id.webView;
                WebView webView = ViewBindings.findChildViewById(view, R.id.webView);
                if (webView != null) {
                    // Only reached when the close button, progress indicator and web view were all
                    // found. The cast requires a FrameLayout root.
                    return new FragmentTaxiWebviewBinding((FrameLayout) view, closeButton, progressBar, webView);
                }
            }
        }
        // For example, if the web view is missing, id was last set to R.id.webView, and that name
        // ends up in the exception text.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
