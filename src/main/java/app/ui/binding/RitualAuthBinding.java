/*
 * Binds a screen layout made of a toolbar, a progress bar and a WebView under a LinearLayout root.
 * The one-argument inflate delegates to the three-argument form with no parent, which inflates the
 * layout detached, optionally attaches it, and then runs bind on the new root. bind resolves the
 * three children in order and throws on the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;

public final class RitualAuthBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CbreToolbar toolbar;

  public final ProgressBar progressBar;

  public final WebView webView;

  private RitualAuthBinding(final LinearLayout rootView, final CbreToolbar toolbar,
      final ProgressBar progressBar, final WebView webView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static RitualAuthBinding bind(final View view) {
    int id;
    missingId: {
      // The toolbar field is read from an id whose name differs from the field name, so a missing
      // toolbar is reported under that id's resource name, not as toolbar.
      id = R.id.cbre_toolbar_view;
      final CbreToolbar toolbar = ViewBindings.findChildViewById(view, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.progressBar;
      final ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webView;
      final WebView webView = ViewBindings.findChildViewById(view, id);
      if (webView == null) {
        break missingId;
      }

      return new RitualAuthBinding((LinearLayout) view, toolbar, progressBar, webView);
    }
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static RitualAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root is
    // created without them until it is added somewhere.
    return inflate(inflater, null, false);
  }

  public static RitualAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View root = inflater.inflate(R.layout.activity_ritual_auth, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it; the
    // one-argument inflate passes false, so it never reaches this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
