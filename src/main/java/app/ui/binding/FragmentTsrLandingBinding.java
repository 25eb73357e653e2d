/*
 * Exposes three buttons and an included progress-indicator layout from a FrameLayout-rooted
 * screen. bind looks each one up by id. The progress child is found as a plain View and handed to
 * ProgressIndicatorBinding.bind, so callers reach it through that nested binding. The first
 * missing id, in the order external, issue, request, progress, ends the lookups with a
 * NullPointerException naming it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;

public final class FragmentTsrLandingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomMaterialButton externalBtn;

  @NonNull
  public final CustomMaterialButton issueBtn;

  @NonNull
  public final CustomMaterialButton requestBtn;

  /**
   * A nested binding rather than a view, so callers go through it to reach the included layout's
   * content.
   */
  @NonNull
  public final ProgressIndicatorBinding tsrProgressBar;

  private FragmentTsrLandingBinding(@NonNull FrameLayout rootView,
      @NonNull CustomMaterialButton externalBtn, @NonNull CustomMaterialButton issueBtn,
      @NonNull CustomMaterialButton requestBtn,
      @NonNull ProgressIndicatorBinding tsrProgressBar) {
    this.rootView = rootView;
    this.externalBtn = externalBtn;
    this.issueBtn = issueBtn;
    this.requestBtn = requestBtn;
    this.tsrProgressBar = tsrProgressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTsrLandingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.externalBtn;
      CustomMaterialButton externalBtn = ViewBindings.findChildViewById(rootView, id);
      if (externalBtn == null) {
        break missingId;
      }

      id = R.id.issueBtn;
      CustomMaterialButton issueBtn = ViewBindings.findChildViewById(rootView, id);
      if (issueBtn == null) {
        break missingId;
      }

      id = R.id.requestBtn;
      CustomMaterialButton requestBtn = ViewBindings.findChildViewById(rootView, id);
      if (requestBtn == null) {
        break missingId;
      }

      id = R.id.tsrProgressBar;
      // Typed as a plain View because it is passed to the nested binding's bind rather than stored
      // directly.
      View tsrProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (tsrProgressBar == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind is never given a null view.
      ProgressIndicatorBinding binding_tsrProgressBar = ProgressIndicatorBinding.bind(tsrProgressBar);

      // The cast requires the root to be a FrameLayout and throws ClassCastException otherwise.
      return new FragmentTsrLandingBinding((FrameLayout) rootView, externalBtn, issueBtn, requestBtn,
          binding_tsrProgressBar);
    }
    // id still holds the value set before the failed lookup, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
